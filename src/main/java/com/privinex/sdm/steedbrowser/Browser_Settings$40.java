package com.privinex.sdm.steedbrowser;

import android.view.View;

/**
 * Shows only the third option panel and saves "3" as the chosen option.
 */
final class Browser_Settings$40 implements View.OnClickListener {
	final Browser_Settings settings;

	Browser_Settings$40(final Browser_Settings settings) {
		this.settings = settings;
	}

	public final void onClick(View view) {
		this.settings.option3Layout.setVisibility(View.VISIBLE);
		this.settings.option2Layout.setVisibility(View.GONE);
		this.settings.option1Layout.setVisibility(View.GONE);
		this.settings.option4Layout.setVisibility(View.GONE);
		this.settings.option5Layout.setVisibility(View.GONE);
		this.settings.option6Layout.setVisibility(View.GONE);
		this.settings.selectedOption = "3";
		// The UPDATE has no WHERE clause, so every row of nwtbsp takes the value. Success is
		// marked before the transaction ends.
		this.settings.database.beginTransaction();
		this.settings.database.execSQL("UPDATE nwtbsp SET sp = '" + this.settings.selectedOption + "' ");
		this.settings.database.setTransactionSuccessful();
		this.settings.database.endTransaction();
	}
}

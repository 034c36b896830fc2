package com.privinex.sdm.steedbrowser;

import android.view.View;

/**
 * Shows only the sixth option panel and saves "6" as the chosen option.
 */
final class Browser_Settings$43 implements View.OnClickListener {
	final Browser_Settings settings;

	Browser_Settings$43(final Browser_Settings settings) {
		this.settings = settings;
	}

	public final void onClick(View view) {
		this.settings.option6Layout.setVisibility(View.VISIBLE);
		this.settings.option2Layout.setVisibility(View.GONE);
		this.settings.option3Layout.setVisibility(View.GONE);
		this.settings.option4Layout.setVisibility(View.GONE);
		this.settings.option5Layout.setVisibility(View.GONE);
		this.settings.option1Layout.setVisibility(View.GONE);
		this.settings.selectedOption = "6";
		// The UPDATE has no WHERE clause, so every row of nwtbsp takes the value. Success is
		// marked before the transaction ends.
		this.settings.database.beginTransaction();
		this.settings.database.execSQL("UPDATE nwtbsp SET sp = '" + this.settings.selectedOption + "' ");
		this.settings.database.setTransactionSuccessful();
		this.settings.database.endTransaction();
	}
}

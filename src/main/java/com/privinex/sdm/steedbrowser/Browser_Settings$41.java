package com.privinex.sdm.steedbrowser;

import android.view.View;

/**
 * Shows only the fourth option panel and saves "4" as the chosen option.
 */
final class Browser_Settings$41 implements View.OnClickListener {
	final Browser_Settings settings;

	Browser_Settings$41(final Browser_Settings settings) {
		this.settings = settings;
	}

	public final void onClick(View view) {
		this.settings.option4Layout.setVisibility(View.VISIBLE);
		this.settings.option2Layout.setVisibility(View.GONE);
		this.settings.option3Layout.setVisibility(View.GONE);
		this.settings.option1Layout.setVisibility(View.GONE);
		this.settings.option5Layout.setVisibility(View.GONE);
		this.settings.option6Layout.setVisibility(View.GONE);
		this.settings.selectedOption = "4";
		// This runs without beginTransaction. The missing WHERE clause sets sp on every row of
		// nwtbsp.
		this.settings.database.execSQL("UPDATE nwtbsp SET sp = '" + this.settings.selectedOption + "' ");
	}
}

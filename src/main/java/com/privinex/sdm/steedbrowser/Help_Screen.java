/*
 * Shows the help screen and turns its taps into stored links, a mail chooser or a toggled about
 * panel. On creation it opens the private SQLite database "odbsdme". It reads the saved theme key
 * from table atheme, or inserts the default key when that table is empty, and colours the title
 * and steed text by that key. The blog, credits and read-more taps write a URL into table
 * nwtbexurl and close the screen. The about row and the Done area toggle the about panel. The
 * database handle opened in onCreate is shared by every listener and closed in onDestroy.
 */
package com.privinex.sdm.steedbrowser;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Help_Screen extends AppCompatActivity {
	LinearLayout blogLayout;
	int blueColor;
	ConstraintLayout doneLayout;
	LinearLayout emailLayout;
	int greenColor;
	/**
	 * Default theme key: it is kept when atheme has a row without a readable first result, and it
	 * is the value written into atheme on first run.
	 */
	String themeKey = "1";
	LinearLayout aboutRow;
	TextView titleView, steedView, creditsView, readMoreView;
	RelativeLayout aboutPanel;
	/**
	 * Opened in onCreate before any listener is attached, so every click handler below can use it;
	 * closed only in onDestroy.
	 */
	private SQLiteDatabase database = null;
	int redColor, pinkColor, purpleColor, tealColor;

	/**
	 * Passing 0, 0 turns off the exit animation for every path that closes this screen through
	 * finish.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	protected void onDestroy() {
		super.onDestroy();
		this.database.close();
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_help__screen);
		this.doneLayout = this.findViewById(R.id.Done);
		this.titleView = this.findViewById(R.id.help_title);
		this.creditsView = this.findViewById(R.id.bysdmapps);
		this.readMoreView = this.findViewById(R.id.readmore);
		this.steedView = this.findViewById(R.id.steed);
		this.aboutPanel = this.findViewById(R.id.twilight_view);
		this.blogLayout = this.findViewById(R.id.check2);
		this.emailLayout = this.findViewById(R.id.check3);
		this.aboutRow = this.findViewById(R.id.check4);
		this.blueColor = Color.rgb(0, 153, 204);
		this.redColor = Color.rgb(255, 57, 40);
		this.greenColor = Color.rgb(85, 139, 47);
		this.pinkColor = Color.rgb(245, 0, 87);
		this.purpleColor = Color.rgb(74, 20, 140);
		this.tealColor = Color.rgb(0, 150, 136);
		// Same database name and mode as History_Screen, so both screens read and write the same
		// atheme and nwtbexurl tables.
		this.database = this.openOrCreateDatabase("odbsdme", android.content.Context.MODE_PRIVATE, null);
		// The row count decides between reading the stored key and seeding the table with the
		// default.
		Cursor countCursor = this.database.rawQuery("SELECT count(*) FROM atheme", null);
		if (countCursor != null && countCursor.moveToFirst()) {
			if (countCursor.getInt(0) > 0) {
				Cursor themeCursor = this.database.rawQuery("SELECT * FROM atheme", null);
				if (themeCursor != null && themeCursor.moveToFirst()) {
					// Only the first returned row is read, so if atheme ever holds several rows
					// the first one wins.
					this.themeKey = themeCursor.getString(themeCursor.getColumnIndex("ath"));
				}
				themeCursor.close();
			} else {
				// first run: store the default theme
				this.database.beginTransaction();
				this.database.execSQL("INSERT INTO atheme(ath) VALUES ('" + this.themeKey + "');");
				this.database.setTransactionSuccessful();
				this.database.endTransaction();
			}
			countCursor.close();
		}

		// Keys "1" to "5" each pick one colour field; any other key, including an unexpected
		// stored value, falls to tealColor.
		if (themeKey.equals("1")) {
			titleView.setTextColor(blueColor);
			steedView.setTextColor(blueColor);
		} else if (themeKey.equals("2")) {
			titleView.setTextColor(redColor);
			steedView.setTextColor(redColor);
		} else if (themeKey.equals("3")) {
			titleView.setTextColor(greenColor);
			steedView.setTextColor(greenColor);
		} else if (themeKey.equals("4")) {
			titleView.setTextColor(pinkColor);
			steedView.setTextColor(pinkColor);
		} else if (themeKey.equals("5")) {
			titleView.setTextColor(purpleColor);
			steedView.setTextColor(purpleColor);
		} else {
			titleView.setTextColor(tealColor);
			steedView.setTextColor(tealColor);
		}
		// Tapping the open panel hides it and restores the white background, the same pair of
		// steps the Done handler uses.
		this.aboutPanel.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				aboutPanel.setVisibility(View.GONE);
				doneLayout.setBackgroundColor(Color.rgb(255, 255, 255));
			}
		});
		this.blogLayout.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				// store the URL to open, then close this screen
				database.beginTransaction();
				// The UPDATE has no WHERE clause, so every row of nwtbexurl gets the URL; if the
				// table is empty nothing is stored.
				database.execSQL("UPDATE nwtbexurl SET exurl = '" + "http://blog.example" + "' ");
				database.setTransactionSuccessful();
				database.endTransaction();
				finish();
			}
		});
		this.emailLayout.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				String[] to = {"support@vendor.example"};
				// ACTION_SENDTO with a bare mailto: URI limits handlers to mail apps; recipient
				// and subject travel as extras.
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:"));
				intent.putExtra(Intent.EXTRA_EMAIL, to);
				intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on Steed Browser 9");
				// Starting only when some activity resolves the intent avoids an
				// ActivityNotFoundException on devices with no mail app.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(Intent.createChooser(intent, "Send Email By"));
				}

			}
		});
		this.aboutRow.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				aboutPanel.setVisibility(View.VISIBLE);
				// The grey background marks that the panel is open; the panel and Done handlers
				// reset it to white.
				doneLayout.setBackgroundColor(Color.rgb(241, 241, 241));
			}
		});
		this.doneLayout.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				// Done acts as a back step: it closes the about panel first and finishes the
				// screen only when the panel is already hidden.
				if (aboutPanel.getVisibility() == View.VISIBLE) {
					aboutPanel.setVisibility(View.GONE);
					doneLayout.setBackgroundColor(Color.rgb(255, 255, 255));
				} else {
					finish();
				}
			}
		});
		this.creditsView.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				database.beginTransaction();
				// Same storing pattern as the blog row: every nwtbexurl row is overwritten, then
				// the screen closes.
				database.execSQL("UPDATE nwtbexurl SET exurl = '" + "https://vendor.example" + "' ");
				database.setTransactionSuccessful();
				database.endTransaction();
				finish();
			}
		});
		this.readMoreView.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				database.beginTransaction();
				// The privacy-policy link is stored the same way before the screen closes.
				database.execSQL("UPDATE nwtbexurl SET exurl = '"
						+ "https://vendor.example/privacy-policy.html" + "' ");
				database.setTransactionSuccessful();
				database.endTransaction();
				finish();
			}
		});
	}
}

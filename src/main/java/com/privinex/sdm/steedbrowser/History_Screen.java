/*
 * Lists browsing history from table hist and lets the user open, delete one or delete all entries.
 * onCreate opens the shared "odbsdme" database, reads or seeds the theme key exactly as
 * Help_Screen does, and colours the title and confirm text. It hides the delete button, then after
 * 500 ms a Runnable on the main thread builds one row per history entry, highest id first. Tapping
 * a row stores its URL in nwtbexurl and finishes. A long press or the delete button opens one
 * shared confirmation overlay. Each prompt replaces the listener on yesLayout, so confirming runs
 * whichever action opened the overlay last.
 */
package com.privinex.sdm.steedbrowser;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class History_Screen extends AppCompatActivity {
    /**
     * Theme colour fields, filled in onCreate and chosen by themeKey.
     */
    int blueColor;
    ConstraintLayout doneLayout;
    ImageView deleteButton;
    /**
     * Opened in onCreate and closed in onDestroy; the delayed loader and every listener use this
     * one handle.
     */
    SQLiteDatabase database = null;
    FrameLayout historyFrame;
    /**
     * Container that receives one row view and one divider view per displayed entry, plus a bottom
     * spacer.
     */
    LinearLayout historyLayout;
    /**
     * Incremented once per cursor row, including "Homepage" rows that get no view.
     */
    int itemCount = 0;
    /**
     * Confirmation overlay shared by the single-entry and delete-all prompts; its text is set just
     * before it is shown.
     */
    RelativeLayout messageView;
    TextView messageText;
    String themeKey = "1";
    /**
     * Confirm target whose click listener is replaced each time a prompt opens.
     */
    ConstraintLayout yesLayout;
    TextView yesButton;
    int redColor, greenColor, pinkColor, purpleColor, tealColor;
    TextView titleView;

    /**
     * Passing 0, 0 turns off the exit animation for every path that closes this screen through
     * finish.
     */
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.database.close();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_history__screen);
        this.messageView = this.findViewById(R.id.message);
        this.yesLayout = this.findViewById(R.id.yes);
        this.messageText = this.findViewById(R.id.txt_message);
        this.yesButton = this.findViewById(R.id.btn_yes);
        this.historyLayout = this.findViewById(R.id.base_history);
        this.historyFrame = this.findViewById(R.id.history);
        this.deleteButton = this.findViewById(R.id.btn_delete);
        this.doneLayout = this.findViewById(R.id.Done);
        this.titleView = this.findViewById(R.id.history_title);
        this.blueColor = Color.rgb(0, 153, 204);
        this.redColor = Color.rgb(255, 57, 40);
        this.greenColor = Color.rgb(85, 139, 47);
        this.pinkColor = Color.rgb(245, 0, 87);
        this.purpleColor = Color.rgb(74, 20, 140);
        this.tealColor = Color.rgb(0, 150, 136);
        // Same database as Help_Screen, so the theme in atheme and the URL in nwtbexurl are shared
        // between the screens.
        this.database = this.openOrCreateDatabase("odbsdme", android.content.Context.MODE_PRIVATE, null);
        // A non-empty atheme is read; an empty one is seeded with the default key "1".
        Cursor countCursor = this.database.rawQuery("SELECT count(*) FROM atheme", null);
        if (countCursor != null && countCursor.moveToFirst()) {
            if (countCursor.getInt(0) > 0) {
                Cursor themeCursor = this.database.rawQuery("SELECT * FROM atheme", null);
                if (themeCursor != null && themeCursor.moveToFirst()) {
                    // Only the first returned row supplies the key.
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

        // Keys other than "1" to "5" fall through to teal.
        if (themeKey.equals("1")) {
            titleView.setTextColor(blueColor);
            yesButton.setTextColor(blueColor);
        } else if (themeKey.equals("2")) {
            titleView.setTextColor(redColor);
            yesButton.setTextColor(redColor);
        } else if (themeKey.equals("3")) {
            titleView.setTextColor(greenColor);
            yesButton.setTextColor(greenColor);
        } else if (themeKey.equals("4")) {
            titleView.setTextColor(pinkColor);
            yesButton.setTextColor(pinkColor);
        } else if (themeKey.equals("5")) {
            titleView.setTextColor(purpleColor);
            yesButton.setTextColor(purpleColor);
        } else {
            titleView.setTextColor(tealColor);
            yesButton.setTextColor(tealColor);
        }
        // The button stays hidden until the loader runs. The Handler is created on the main
        // thread, so the Runnable posted with a 500 ms delay also runs there and may add views
        // directly.
        this.deleteButton.setVisibility(View.INVISIBLE);
        (new Handler()).postDelayed(new Runnable() {
            public final void run() {
                // Shown before the query; if the query throws, it stays visible, and it is hidden
                // again only when hist has no rows.
                deleteButton.setVisibility(View.VISIBLE);
                try {
                    // Highest id first; the do-while below visits every row once.
                    Cursor cursor = database.rawQuery("SELECT *  FROM hist ORDER BY id DESC", null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                String titleText = cursor.getString(cursor.getColumnIndex("title"));
                                // urlText keeps the stored form with ~ and is later matched by the
                                // single-entry delete, so the WHERE clause compares against the
                                // stored text.
                                String urlText = cursor.getString(cursor.getColumnIndex("url"));
                                // restore apostrophes stored as ~
                                String title = titleText.replaceAll("~", "'");
                                // Decoded form used for opening; for example a stored "a~b" opens
                                // as "a'b", while the delete still matches "a~b".
                                final String url = urlText.replaceAll("~", "'");
                                String timeText = cursor.getString(cursor.getColumnIndex("dt"));
                                // "Homepage" entries get no view but are still counted in
                                // itemCount.
                                if (!title.equals("Homepage")) {
                                    final LinearLayout baseLayout = new LinearLayout(History_Screen.this);
                                    baseLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    LinearLayout textLayout = new LinearLayout(History_Screen.this);
                                    textLayout.setOrientation(LinearLayout.VERTICAL);
                                    TextView titleTextView = new TextView(History_Screen.this);
                                    TextView timeTextView = new TextView(History_Screen.this);
                                    // Titles up to 69 characters show whole. An 80-character title
                                    // shows its first 69 characters plus "...", 72 characters in
                                    // all.
                                    if (title.length() <= 69) {
                                        titleTextView.setText(title);
                                    } else {
                                        titleText = title.substring(0, 69);
                                        titleTextView.setText(titleText + "...");
                                    }

                                    titleTextView.setTextColor(Color.rgb(0, 0, 0));
                                    // The stored dt text is shown as it is, prefixed with "On ".
                                    timeTextView.setText("On " + timeText);
                                    Button alphaButton = new Button(History_Screen.this);
                                    // An empty title gives an empty letter.
                                    alphaButton.setText(title.substring(0, Math.min(1, title.length())).toUpperCase());
                                    int buttonColor = Color.rgb(0, 0, 0);
                                    // The colour is keyed on the upper-cased first letter. A
                                    // digit, symbol or empty title matches no case and keeps the
                                    // black default.
                                    switch (alphaButton.getText().toString()) {
                                        case "A":
                                            buttonColor = Color.rgb(220, 20, 60);
                                            break;
                                        case "B":
                                            buttonColor = Color.rgb(0, 128, 128);
                                            break;
                                        case "C":
                                            buttonColor = Color.rgb(75, 0, 130);
                                            break;
                                        case "D":
                                            buttonColor = Color.rgb(0, 199, 140);
                                            break;
                                        case "E":
                                            buttonColor = Color.rgb(176, 23, 31);
                                            break;
                                        case "F":
                                            buttonColor = Color.rgb(255, 69, 0);
                                            break;
                                        case "G":
                                            buttonColor = Color.rgb(24, 116, 205);
                                            break;
                                        case "H":
                                            buttonColor = Color.rgb(0, 0, 238);
                                            break;
                                        case "I":
                                            buttonColor = Color.rgb(0, 250, 154);
                                            break;
                                        case "J":
                                            buttonColor = Color.rgb(0, 255, 0);
                                            break;
                                        case "K":
                                            buttonColor = Color.rgb(39, 71, 93);
                                            break;
                                        case "L":
                                            buttonColor = Color.rgb(139, 58, 58);
                                            break;
                                        case "M":
                                            buttonColor = Color.rgb(0, 139, 69);
                                            break;
                                        case "N":
                                            buttonColor = Color.rgb(39, 64, 139);
                                            break;
                                        case "O":
                                            buttonColor = Color.rgb(0, 199, 140);
                                            break;
                                        case "P":
                                            buttonColor = Color.rgb(255, 20, 147);
                                            break;
                                        case "Q":
                                            buttonColor = Color.rgb(55, 165, 0);
                                            break;
                                        case "R":
                                            buttonColor = Color.rgb(0, 134, 139);
                                            break;
                                        case "S":
                                            buttonColor = Color.rgb(47, 79, 79);
                                            break;
                                        case "T":
                                            buttonColor = Color.rgb(139, 54, 38);
                                            break;
                                        case "U":
                                            buttonColor = Color.rgb(193, 71, 139);
                                            break;
                                        case "V":
                                            buttonColor = Color.rgb(61, 145, 64);
                                            break;
                                        case "W":
                                            buttonColor = Color.rgb(139, 0, 139);
                                            break;
                                        case "X":
                                            buttonColor = Color.rgb(105, 139, 34);
                                            break;
                                        case "Y":
                                            buttonColor = Color.rgb(72, 61, 139);
                                            break;
                                        case "Z":
                                            buttonColor = Color.rgb(142, 56, 142);
                                    }

                                    alphaButton.setTextColor(buttonColor);
                                    // Only the coloured letter shows.
                                    alphaButton.setBackgroundColor(Color.TRANSPARENT);
                                    // The 2-pixel height is used for both the divider and the gap
                                    // between title and time.
                                    AppBarLayout.LayoutParams params1 = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.WRAP_CONTENT, AppBarLayout.LayoutParams.WRAP_CONTENT);
                                    // Each row fills its parent's width and height settings;
                                    // params1 lets the text column size to its content.
                                    AppBarLayout.LayoutParams params2 = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.MATCH_PARENT);
                                    AppBarLayout.LayoutParams params3 = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, 2);
                                    // One divider per row, added after it and removed together
                                    // with it on a single delete.
                                    final LinearLayout line = new LinearLayout(History_Screen.this);
                                    LinearLayout space = new LinearLayout(History_Screen.this);
                                    line.setBackgroundColor(Color.rgb(243, 243, 243));
                                    line.setLayoutParams(params3);
                                    space.setBackgroundColor(Color.TRANSPARENT);
                                    space.setLayoutParams(params3);
                                    textLayout.setLayoutParams(params1);
                                    textLayout.addView(titleTextView);
                                    textLayout.addView(space);
                                    textLayout.addView(timeTextView);
                                    baseLayout.setLayoutParams(params2);
                                    baseLayout.addView(alphaButton);
                                    baseLayout.addView(textLayout);
                                    // The URL is passed as a bound argument, so apostrophes
                                    // restored in url need no quoting. With no WHERE clause every
                                    // nwtbexurl row is overwritten before the screen closes.
                                    baseLayout.setOnClickListener(new View.OnClickListener() {
                                        public final void onClick(View view) {
                                            database.beginTransaction();
                                            database.execSQL("UPDATE nwtbexurl SET exurl = ? ", new Object[]{url});
                                            database.setTransactionSuccessful();
                                            database.endTransaction();
                                            finish();
                                        }
                                    });
                                    baseLayout.setOnLongClickListener(new View.OnLongClickListener() {
                                        public final boolean onLongClick(View view) {
                                            messageView.setVisibility(View.VISIBLE);
                                            messageText.setText(getString(R.string.do_you_delete_url));
                                            // This replaces any confirm action set by an earlier
                                            // prompt; the captured baseLayout and line are the
                                            // views of this row.
                                            yesLayout.setOnClickListener(new View.OnClickListener() {
                                                public final void onClick(View view) {
                                                    if (database != null) {
                                                        database.beginTransaction();
                                                        // This removes every hist row with the same stored
                                                        // URL, but only this row's views leave the screen;
                                                        // other rows showing that URL stay until the screen
                                                        // is rebuilt.
                                                        database.execSQL("DELETE FROM hist WHERE url = ? ", new Object[]{urlText});
                                                        database.setTransactionSuccessful();
                                                        database.endTransaction();
                                                        historyLayout.removeView(baseLayout);
                                                        historyLayout.removeView(line);
                                                    }

                                                    // The toast and the hiding of the overlay run
                                                    // whether or not the delete branch ran.
                                                    Toast.makeText(History_Screen.this, getString(R.string.url_deleted), Toast.LENGTH_SHORT).show();
                                                    messageView.setVisibility(View.GONE);
                                                }
                                            });
                                            // Consumed, so lifting the finger does not also run
                                            // the tap listener above.
                                            return true;
                                        }
                                    });
                                    historyLayout.addView(baseLayout);
                                    historyLayout.addView(line);
                                }

                                ++itemCount;
                            } while (cursor.moveToNext());

                            // bottom spacer below the last entry
                            AppBarLayout.LayoutParams spacerParams = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, 55);
                            // The spacer is added only when the cursor had at least one row, and
                            // it sits after the last divider; its height is 55 px.
                            LinearLayout spacerLayout = new LinearLayout(History_Screen.this);
                            spacerLayout.setLayoutParams(spacerParams);
                            historyLayout.addView(spacerLayout);
                        } else {
                            // An empty hist table hides the delete button again and shows a hint
                            // toast.
                            deleteButton.setVisibility(View.INVISIBLE);
                            Toast.makeText(History_Screen.this, getString(R.string.history_here), Toast.LENGTH_SHORT).show();
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    // Any exception during loading is printed and ends the Runnable; rows already
                    // added stay on screen.
                    System.out.println("Error " + e.getMessage());
                    return;
                }
            }
        }, 500L);
        this.messageView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Tapping the overlay dismisses it without running the confirm action.
                messageView.setVisibility(View.GONE);
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The delete-all prompt reuses the same overlay and rebinds yesLayout to the
                // clear-all action.
                messageView.setVisibility(View.VISIBLE);
                messageText.setText(getString(R.string.want_todelete_allhistory));
                yesLayout.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        if (database != null) {
                            database.beginTransaction();
                            // No WHERE clause: every history row is removed.
                            database.execSQL("DELETE FROM hist");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }

                        // This also removes the bottom spacer, leaving the list container empty.
                        historyLayout.removeAllViews();
                        Toast.makeText(History_Screen.this, getString(R.string.all_history_deleted), Toast.LENGTH_SHORT).show();
                        // The button is hidden because nothing is left to delete; it returns only
                        // when the screen is created again.
                        deleteButton.setVisibility(View.INVISIBLE);
                        messageView.setVisibility(View.GONE);
                    }
                });
            }
        });
        this.doneLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Done always closes the screen, even while the overlay is visible.
                finish();
            }
        });
    }
}

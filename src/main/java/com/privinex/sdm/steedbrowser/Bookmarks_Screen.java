/*
 * Shows the saved bookmarks from a local SQLite database, highest id first, with the title and the
 * confirm text tinted by a stored theme code. Tapping a row writes its URL into nwtbexurl and
 * closes the screen. A long press asks before deleting that URL, and the delete button asks before
 * clearing every bookmark. The list is built 500 ms after onCreate. Every callback shares the one
 * database field, which onDestroy closes. The yes button's listener is replaced each time a prompt
 * opens, so yes always acts on the prompt opened last.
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

public class Bookmarks_Screen extends AppCompatActivity {
    int blueColor;
    /**
     * Incremented for every row read, including the Homepage rows that get no view.
     */
    int bookmarkCount = 0;
    LinearLayout bookmarksList;
    FrameLayout bookmarksFrame;
    ImageView deleteButton;
    ConstraintLayout doneButton;
    SQLiteDatabase database = null;
    RelativeLayout messageLayout;
    TextView messageText;
    TextView titleText;
    /**
     * Default theme code, kept when the theme table has no readable row and written into that
     * table when it is empty.
     */
    String theme = "1";
    int tealColor;
    ConstraintLayout yesButton;
    TextView yesText;
    int greenColor;
    int pinkColor;
    int purpleColor;
    int redColor;

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations removes the closing transition, so the screen disappears at
        // once.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.database.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks__screen);
        this.messageLayout = findViewById(R.id.message);
        this.yesText = findViewById(R.id.btn_yes);
        this.yesButton = findViewById(R.id.yes);
        this.messageText = findViewById(R.id.txt_message);
        this.bookmarksList = findViewById(R.id.base_history);
        this.bookmarksFrame = findViewById(R.id.bookmarks);
        this.deleteButton = findViewById(R.id.btn_delete);
        this.titleText = findViewById(R.id.bk_title);
        this.doneButton = findViewById(R.id.Done);
        // Theme codes 1 to 5 pick blue, red, green, pink and purple in that order; any other code
        // gives teal.
        this.blueColor = Color.rgb(0, 153, 204);
        this.redColor = Color.rgb(255, 57, 40);
        this.greenColor = Color.rgb(85, 139, 47);
        this.pinkColor = Color.rgb(245, 0, 87);
        this.purpleColor = Color.rgb(74, 20, 140);
        this.tealColor = Color.rgb(0, 150, 136);
        // This one handle is used by every callback on this screen.
        this.database = openOrCreateDatabase("odbsdme", MODE_PRIVATE, null);
        // An empty theme table gets one row holding the default code, so later reads find a value;
        // a non-empty table is read instead.
        Cursor c = this.database.rawQuery("SELECT count(*) FROM atheme", null);
        if (c != null && c.moveToFirst()) {
            if (c.getInt(0) > 0) {
                // Only the first row's ath value is used, even if the table holds several rows.
                Cursor c2 = this.database.rawQuery("SELECT * FROM atheme", null);
                if (c2 != null && c2.moveToFirst()) {
                    this.theme = c2.getString(c2.getColumnIndex("ath"));
                }
                c2.close();
            } else {
                this.database.beginTransaction();
                this.database.execSQL("INSERT INTO atheme(ath) VALUES ('" + this.theme + "');");
                this.database.setTransactionSuccessful();
                this.database.endTransaction();
            }
            c.close();
        }
        // The stored value is compared as text, so a code such as "7" or an unexpected string
        // falls through to teal.
        if (this.theme.equals("1")) {
            this.titleText.setTextColor(this.blueColor);
            this.yesText.setTextColor(this.blueColor);
        } else if (this.theme.equals("2")) {
            this.titleText.setTextColor(this.redColor);
            this.yesText.setTextColor(this.redColor);
        } else if (this.theme.equals("3")) {
            this.titleText.setTextColor(this.greenColor);
            this.yesText.setTextColor(this.greenColor);
        } else if (this.theme.equals("4")) {
            this.titleText.setTextColor(this.pinkColor);
            this.yesText.setTextColor(this.pinkColor);
        } else if (this.theme.equals("5")) {
            this.titleText.setTextColor(this.purpleColor);
            this.yesText.setTextColor(this.purpleColor);
        } else {
            this.titleText.setTextColor(this.tealColor);
            this.yesText.setTextColor(this.tealColor);
        }
        // The delete button stays hidden until the list loads and is hidden again if there are no
        // bookmarks.
        this.deleteButton.setVisibility(View.INVISIBLE);
        // The Handler is created on the main thread, so the delayed runnable also runs there and
        // can add views directly.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Shown before the query runs; the empty-table branch below hides it again.
                Bookmarks_Screen.this.deleteButton.setVisibility(View.VISIBLE);
                try {
                    // Descending id order puts the highest ids at the top of the list.
                    Cursor cu = Bookmarks_Screen.this.database.rawQuery("SELECT *  FROM bookm ORDER BY id DESC", null);
                    if (cu == null) {
                        return;
                    }
                    if (cu.moveToFirst()) {
                        do {
                            final String title = cu.getString(cu.getColumnIndex("title"));
                            // Stored titles and URLs hold '~' where an apostrophe should show, and
                            // both are converted back here. Every later use of url in this row
                            // sees the converted text, except the delete, which matches the
                            // stored form.
                            final String url = cu.getString(cu.getColumnIndex("url")).replaceAll("~", "'");
                            final String title2 = title.replaceAll("~", "'");
                            final String dateDone = cu.getString(cu.getColumnIndex("dt"));
                            // A row whose converted title is exactly "Homepage" gets no view, but
                            // it is still counted below.
                            if (!title2.equals("Homepage")) {
                                final LinearLayout bookmarklayout = new LinearLayout(Bookmarks_Screen.this);
                                // The letter beside the text, and the title over the date.
                                bookmarklayout.setOrientation(LinearLayout.HORIZONTAL);
                                final LinearLayout bookmarklayout2 = new LinearLayout(Bookmarks_Screen.this);
                                bookmarklayout2.setOrientation(LinearLayout.VERTICAL);
                                TextView title_bk = new TextView(Bookmarks_Screen.this);
                                TextView date_bk = new TextView(Bookmarks_Screen.this);
                                // Titles longer than 69 characters are cut to their first 69
                                // characters plus "...". For example, an 80-character title shows
                                // as 72 characters.
                                if (title2.length() <= 69) {
                                    title_bk.setText(title2);
                                } else {
                                    title_bk.setText(title2.substring(0, 69) + "...");
                                }
                                title_bk.setTextColor(Color.rgb(0, 0, 0));
                                date_bk.setText("On " + dateDone);
                                Button fletterButton = new Button(Bookmarks_Screen.this);
                                // An empty title gives an empty letter.
                                fletterButton.setText(title2.substring(0, Math.min(1, title2.length())).toUpperCase());
                                int color = Color.rgb(0, 0, 0);
                                // Only the uppercase letters A to Z have colours; digits, symbols,
                                // other letters and an empty letter all leave the colour black.
                                switch (fletterButton.getText().toString()) {
                                    case "A":
                                        color = Color.rgb(220, 20, 60);
                                        break;
                                    case "B":
                                        color = Color.rgb(0, 128, 128);
                                        break;
                                    case "C":
                                        color = Color.rgb(75, 0, 130);
                                        break;
                                    case "D":
                                        color = Color.rgb(0, 199, 140);
                                        break;
                                    case "E":
                                        color = Color.rgb(176, 23, 31);
                                        break;
                                    case "F":
                                        color = Color.rgb(255, 69, 0);
                                        break;
                                    case "G":
                                        color = Color.rgb(24, 116, 205);
                                        break;
                                    case "H":
                                        color = Color.rgb(0, 0, 238);
                                        break;
                                    case "I":
                                        color = Color.rgb(0, 250, 154);
                                        break;
                                    case "J":
                                        color = Color.rgb(0, 255, 0);
                                        break;
                                    case "K":
                                        color = Color.rgb(39, 71, 93);
                                        break;
                                    case "L":
                                        color = Color.rgb(139, 58, 58);
                                        break;
                                    case "M":
                                        color = Color.rgb(0, 139, 69);
                                        break;
                                    case "N":
                                        color = Color.rgb(39, 64, 139);
                                        break;
                                    case "O":
                                        color = Color.rgb(0, 199, 140);
                                        break;
                                    case "P":
                                        color = Color.rgb(255, 20, 147);
                                        break;
                                    case "Q":
                                        color = Color.rgb(55, 165, 0);
                                        break;
                                    case "R":
                                        color = Color.rgb(0, 134, 139);
                                        break;
                                    case "S":
                                        color = Color.rgb(47, 79, 79);
                                        break;
                                    case "T":
                                        color = Color.rgb(139, 54, 38);
                                        break;
                                    case "U":
                                        color = Color.rgb(193, 71, 139);
                                        break;
                                    case "V":
                                        color = Color.rgb(61, 145, 64);
                                        break;
                                    case "W":
                                        color = Color.rgb(139, 0, 139);
                                        break;
                                    case "X":
                                        color = Color.rgb(105, 139, 34);
                                        break;
                                    case "Y":
                                        color = Color.rgb(72, 61, 139);
                                        break;
                                    case "Z":
                                        color = Color.rgb(142, 56, 142);
                                        break;
                                }
                                fletterButton.setTextColor(color);
                                // Only the letter's colour shows.
                                fletterButton.setBackgroundColor(Color.TRANSPARENT);
                                // The divider is full width and 2 px high.
                                AppBarLayout.LayoutParams bkParams = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.WRAP_CONTENT, AppBarLayout.LayoutParams.WRAP_CONTENT);
                                AppBarLayout.LayoutParams bkLayparams = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.MATCH_PARENT);
                                // The same params give both dividers a height of 2 px. The grey
                                // line goes under the whole row, and the transparent line2
                                // separates the title from the date.
                                AppBarLayout.LayoutParams lineParams = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, 2);
                                final LinearLayout line = new LinearLayout(Bookmarks_Screen.this);
                                LinearLayout line2 = new LinearLayout(Bookmarks_Screen.this);
                                line.setBackgroundColor(Color.rgb(243, 243, 243));
                                line.setLayoutParams(lineParams);
                                line2.setBackgroundColor(Color.TRANSPARENT);
                                line2.setLayoutParams(lineParams);
                                // The row is built from the letter on the left and a column on the
                                // right holding title, spacer and date.
                                bookmarklayout2.setLayoutParams(bkParams);
                                bookmarklayout2.addView(title_bk);
                                bookmarklayout2.addView(line2);
                                bookmarklayout2.addView(date_bk);
                                bookmarklayout.setLayoutParams(bkLayparams);
                                bookmarklayout.addView(fletterButton);
                                bookmarklayout.addView(bookmarklayout2);
                                // A tap hands the converted URL to the nwtbexurl table and closes
                                // this screen.
                                bookmarklayout.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public final void onClick(View v) {
                                        Bookmarks_Screen.this.database.beginTransaction();
                                        // With no WHERE clause, every row of nwtbexurl receives
                                        // the URL; if that table is empty, the update changes
                                        // nothing.
                                        Bookmarks_Screen.this.database.execSQL("UPDATE nwtbexurl SET exurl = ? ", new Object[]{url});
                                        Bookmarks_Screen.this.database.setTransactionSuccessful();
                                        Bookmarks_Screen.this.database.endTransaction();
                                        Bookmarks_Screen.this.finish();
                                    }
                                });
                                bookmarklayout.setOnLongClickListener(new View.OnLongClickListener() {

                                    @Override
                                    public final boolean onLongClick(final View v) {
                                        Bookmarks_Screen.this.messageLayout.setVisibility(View.VISIBLE);
                                        Bookmarks_Screen.this.messageText.setText(Bookmarks_Screen.this.getString(R.string.do_you_delete_url));
                                        // Replaces any earlier yes handler with one tied to this
                                        // row's url, row view and divider.
                                        Bookmarks_Screen.this.yesButton.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public final void onClick(View v) {
                                                if (Bookmarks_Screen.this.database != null) {
                                                    Bookmarks_Screen.this.database.beginTransaction();
                                                    // Apostrophes are turned back into '~' to match the
                                                    // stored form. Every bookmark with that URL is
                                                    // deleted, but only this row's views are removed, so
                                                    // other rows with the same URL stay on screen until
                                                    // the list is rebuilt.
                                                    Bookmarks_Screen.this.database.execSQL("DELETE FROM bookm WHERE url = ? ", new Object[]{url.replaceAll("'", "~")});
                                                    Bookmarks_Screen.this.database.setTransactionSuccessful();
                                                    Bookmarks_Screen.this.database.endTransaction();
                                                    Bookmarks_Screen.this.bookmarksList.removeView(bookmarklayout);
                                                    Bookmarks_Screen.this.bookmarksList.removeView(line);
                                                }
                                                // The toast and the closing of the prompt happen
                                                // even when database is null and nothing was
                                                // deleted.
                                                Toast.makeText(Bookmarks_Screen.this, Bookmarks_Screen.this.getString(R.string.url_deleted_bk), Toast.LENGTH_SHORT).show();
                                                Bookmarks_Screen.this.messageLayout.setVisibility(View.GONE);
                                            }
                                        });
                                        // Consumed, so lifting the finger does not also tap the row.
                                        return true;
                                    }
                                });
                                // Each row is followed by its own divider, and the single-delete
                                // handler removes the two views together.
                                Bookmarks_Screen.this.bookmarksList.addView(bookmarklayout);
                                Bookmarks_Screen.this.bookmarksList.addView(line);
                            }
                            Bookmarks_Screen.this.bookmarkCount++;
                        } while (cu.moveToNext());
                        cu.close();
                        // A 55 px empty strip is added only after a non-empty list, as blank space
                        // below the last row.
                        AppBarLayout.LayoutParams frameParams = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, 55);
                        LinearLayout bottomline = new LinearLayout(Bookmarks_Screen.this);
                        bottomline.setLayoutParams(frameParams);
                        Bookmarks_Screen.this.bookmarksList.addView(bottomline);
                        // Returning here skips the empty-list handling below.
                        return;
                    }
                    // Reached only when the query returned no rows: the delete button is hidden
                    // again and a hint toast is shown.
                    cu.close();
                    Bookmarks_Screen.this.deleteButton.setVisibility(View.INVISIBLE);
                    Toast.makeText(Bookmarks_Screen.this, Bookmarks_Screen.this.getString(R.string.bookmarks_here), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    System.out.println("Error " + e.getMessage());
                }
            }
        }, 500);
        // Tapping the prompt's background dismisses it without deleting, but the yes handler that
        // was set stays in place.
        this.messageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                Bookmarks_Screen.this.messageLayout.setVisibility(View.GONE);
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Opens the shared prompt for clearing all bookmarks; its yes handler replaces any
                // single-row handler set earlier.
                Bookmarks_Screen.this.messageLayout.setVisibility(View.VISIBLE);
                Bookmarks_Screen.this.messageText.setText(Bookmarks_Screen.this.getString(R.string.want_todelete_allbookmarks));
                Bookmarks_Screen.this.yesButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View v) {
                        if (Bookmarks_Screen.this.database != null) {
                            Bookmarks_Screen.this.database.beginTransaction();
                            // Deletes every bookmark row, including the Homepage rows that were
                            // never shown.
                            Bookmarks_Screen.this.database.execSQL("DELETE FROM bookm");
                            Bookmarks_Screen.this.database.setTransactionSuccessful();
                            Bookmarks_Screen.this.database.endTransaction();
                        }
                        // Removes every row, divider and the bottom strip; the delete button stays
                        // visible afterwards.
                        Bookmarks_Screen.this.bookmarksList.removeAllViews();
                        Toast.makeText(Bookmarks_Screen.this, Bookmarks_Screen.this.getString(R.string.all_bookmarks_deleted), Toast.LENGTH_SHORT).show();
                        Bookmarks_Screen.this.messageLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Closes the screen without writing anything, so nwtbexurl keeps its previous value.
        this.doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                Bookmarks_Screen.this.finish();
            }
        });
    }
}

/*
 * Lists the saved offline pages recorded in the offl table of the app database, newest first, and
 * lets the user open one, delete one or delete all. onCreate opens the database once into a field
 * that every handler reuses and onDestroy closes; it reads or seeds the colour theme, then builds
 * the list 500 ms later on the main thread. Opening an entry, deleting one and deleting all each
 * end by writing a value into the exurl column of nwtbexurl. The overlay messageLayer with
 * yesButton serves as one shared confirm dialog whose yes handler is replaced each time it is
 * shown.
 */
package com.privinex.sdm.steedbrowser;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class Offline_Browsing extends AppCompatActivity {
    ConstraintLayout doneButton;
    RelativeLayout messageLayer;
    ConstraintLayout yesButton;
    LinearLayout historyList;
    FrameLayout offlineFrame;
    TextView messageText;
    ImageView deleteButton;
    TextView titleText;

    int blueColor,redColor,greenColor,pinkColor,purpleColor,tealColor;
    /**
     * Opened in onCreate and closed in onDestroy; every query and listener below uses this one
     * connection.
     */
    SQLiteDatabase database = null;

    int entryCount = 0;

    /**
     * Theme key read from atheme; "1" is the default, and any value other than "1" to "5" falls
     * through to teal below.
     */
    String themeKey ="1";

    TextView yesLabel;

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the exit animation, whichever path calls finish().
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline__browsing);


        messageLayer = findViewById(R.id.message);
        yesButton = findViewById(R.id.yes);
        messageText = findViewById(R.id.txt_message);
        yesLabel = findViewById(R.id.btn_yes);
        historyList = findViewById(R.id.base_history);
        offlineFrame = findViewById(R.id.offline);
        deleteButton = findViewById(R.id.btn_delete);
        doneButton = findViewById(R.id.Done);
        titleText = findViewById(R.id.offb_title);

        blueColor = Color.rgb(0, 153, 204);
        redColor = Color.rgb(255, 57, 40);
        greenColor = Color.rgb(85, 139, 47);
        pinkColor = Color.rgb(245, 0, 87);
        purpleColor = Color.rgb(74, 20, 140);
        tealColor = Color.rgb(0, 150, 136);

        // The same database file is opened by QR_Scan and Web_to_qr, which share the atheme and
        // nwtbexurl tables with this screen.
        database = openOrCreateDatabase("odbsdme", Context.MODE_PRIVATE, null);

        // Counting first lets an empty atheme table be seeded with the default key instead of
        // leaving it empty for the next launch.
        Cursor cursor = database.rawQuery("SELECT count(*) FROM atheme", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) > 0) { //This is Data Check
                    // When several rows exist, only the first returned row's ath value is used.
                    Cursor themeCursor = database.rawQuery("SELECT * FROM atheme", null);
                    if (themeCursor != null) {
                        if (themeCursor.moveToFirst()) {
                            themeKey = themeCursor.getString(themeCursor.getColumnIndex("ath"));
                        }
                        themeCursor.close();
                    }
                } else { // No theme stored yet: store the default one
                    // Seeds the current default "1"; later launches then find one row and read it
                    // back.
                    database.beginTransaction();
                    String ins = "INSERT INTO atheme(ath) VALUES ('" + themeKey + "');";
                    database.execSQL(ins);
                    database.setTransactionSuccessful();
                    database.endTransaction();
                }
            }
            cursor.close();
        }

        // Example: a stored ath of "3" colours both the title and the yes label green, while "7"
        // or "" land in the teal branch.
        if (themeKey.equals("1")) {
            titleText.setTextColor(blueColor);
            yesLabel.setTextColor(blueColor);
        }
        else if (themeKey.equals("2")) {
            titleText.setTextColor(redColor);
            yesLabel.setTextColor(redColor);
        }
        else if (themeKey.equals("3")) {
            titleText.setTextColor(greenColor);
            yesLabel.setTextColor(greenColor);
        }
        else if (themeKey.equals("4")) {
            titleText.setTextColor(pinkColor);
            yesLabel.setTextColor(pinkColor);
        }
        else if (themeKey.equals("5")) {
            titleText.setTextColor(purpleColor);
            yesLabel.setTextColor(purpleColor);
        }
        else {
            titleText.setTextColor(tealColor);
            yesLabel.setTextColor(tealColor);
        }

        // Hidden until the delayed build below runs, so delete-all is not offered before the list
        // has been queried.
        deleteButton.setVisibility(View.INVISIBLE);


        // A Handler created here is bound to the main looper, so run() executes on the UI thread
        // and may add views directly; the query also runs on that thread.
        final Handler handlerRead = new Handler();
        handlerRead.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Made visible first, then hidden again in the empty branch when the table has no
                // rows.
                deleteButton.setVisibility(View.VISIBLE);
                try {
                    // Descending id puts the most recently saved page at the top of the list.
                    Cursor c = database
                            .rawQuery("SELECT *  FROM offl ORDER BY id DESC", null);
                    if (c != null) {
                        if (c.moveToFirst()) {

                            do {
                                String title = c.getString(c.getColumnIndex("title"));
                                String url = c.getString(c.getColumnIndex("url"));
                                String dt = c.getString(c.getColumnIndex("dt"));
                                String file= c.getString(c.getColumnIndex("filename"));

                                // Apostrophes are stored as '~'. For example, a stored "it~s"
                                // is shown as "it's".
                                String newtitle = title.replaceAll("~","'");

                                // Rows titled "Homepage" get no view but are still counted in
                                // entryCount.
                                if(!newtitle.equals("Homepage")) {

                                    final LinearLayout historyLayout = new LinearLayout(Offline_Browsing.this);
                                    historyLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    LinearLayout historyTxt = new LinearLayout(Offline_Browsing.this);
                                    historyTxt.setOrientation(LinearLayout.VERTICAL);

                                    final TextView historyTitle = new TextView(Offline_Browsing.this);
                                    TextView historyDt = new TextView(Offline_Browsing.this);
                                    // Titles over 69 characters are cut: a 100-character title
                                    // shows its first 69 characters plus "...", 72 in all.
                                    if(newtitle.length() <=69) {
                                        historyTitle.setText(newtitle);
                                    }
                                    else {
                                        historyTitle.setText(newtitle.substring(0, 69) + "...");
                                    }
                                    historyTitle.setTextColor(Color.rgb(77,77,77));
                                    // dt is shown as stored, prefixed with "On ".
                                    historyDt.setText("On "+ dt);
                                    Button letterButton = new Button(Offline_Browsing.this);
                                    // The first character, upper-cased, acts as a letter avatar;
                                    // an empty title gives an empty one.
                                    letterButton.setText(newtitle.substring(0, Math.min(1, newtitle.length())).toUpperCase());

                                    int colorResult;

                                    // Only A to Z get their own colour; digits, punctuation,
                                    // accented or non-Latin letters and the empty avatar of an
                                    // empty title all take the black default.
                                    switch (letterButton.getText().toString()) {

                                        case "A":
                                            colorResult = Color.rgb(220, 20, 60);
                                            break;
                                        case "B":
                                            colorResult = Color.rgb(0, 128, 128);
                                            break;
                                        case "C":
                                            colorResult = Color.rgb(75, 0, 130);
                                            break;
                                        case "D":
                                            colorResult = Color.rgb(0, 199, 140);
                                            break;
                                        case "E":
                                            colorResult = Color.rgb(176, 23, 31);
                                            break;
                                        case "F":
                                            colorResult = Color.rgb(255, 69, 0);
                                            break;
                                        case "G":
                                            colorResult = Color.rgb(24, 116, 205);
                                            break;
                                        case "H":
                                            colorResult = Color.rgb(0, 0, 238);
                                            break;
                                        case "I":
                                            colorResult = Color.rgb(0, 250, 154);
                                            break;
                                        case "J":
                                            colorResult = Color.rgb(0, 255, 0);
                                            break;
                                        case "K":
                                            colorResult = Color.rgb(39, 71, 93);
                                            break;
                                        case "L":
                                            colorResult = Color.rgb(139, 58, 58);
                                            break;
                                        case "M":
                                            colorResult = Color.rgb(0, 139, 69);
                                            break;
                                        case "N":
                                            colorResult = Color.rgb(39, 64, 139);
                                            break;
                                        case "O":
                                            colorResult = Color.rgb(0, 199, 140);
                                            break;
                                        case "P":
                                            colorResult = Color.rgb(255, 20, 147);
                                            break;
                                        case "Q":
                                            colorResult = Color.rgb(55, 165, 0);
                                            break;
                                        case "R":
                                            colorResult = Color.rgb(0, 134, 139);
                                            break;
                                        case "S":
                                            colorResult = Color.rgb(47, 79, 79);
                                            break;
                                        case "T":
                                            colorResult = Color.rgb(139, 54, 38);
                                            break;
                                        case "U":
                                            colorResult = Color.rgb(193, 71, 139);
                                            break;
                                        case "V":
                                            colorResult = Color.rgb(61, 145, 64);
                                            break;
                                        case "W":
                                            colorResult = Color.rgb(139, 0, 139);
                                            break;
                                        case "X":
                                            colorResult = Color.rgb(105, 139, 34);
                                            break;
                                        case "Y":
                                            colorResult = Color.rgb(72, 61, 139);
                                            break;
                                        case "Z":
                                            colorResult = Color.rgb(142, 56, 142);
                                            break;
                                        default:
                                            colorResult = Color.rgb(0, 0, 0);
                                            break;
                                    }
                                    letterButton.setTextColor(colorResult);
                                    // A transparent background makes the button show only its
                                    // coloured letter.
                                    letterButton.setBackgroundColor(Color.TRANSPARENT);

                                    // WRAP_CONTENT for the text column, MATCH_PARENT for the whole
                                    // row, and a full-width strip 2 px high for the divider and
                                    // spacer.
                                    AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);

                                    AppBarLayout.LayoutParams layoutParams2 = new AppBarLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT);

                                    AppBarLayout.LayoutParams layoutParams3 = new AppBarLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            2);

                                    // historyLine is the light grey divider added under each row;
                                    // historyGrey is an invisible gap between title and date.
                                    final LinearLayout historyLine = new LinearLayout(Offline_Browsing.this);
                                    final LinearLayout historyGrey = new LinearLayout(Offline_Browsing.this);

                                    historyLine.setBackgroundColor(Color.rgb(243,243,243));
                                    historyLine.setLayoutParams(layoutParams3);
                                    historyGrey.setBackgroundColor(Color.TRANSPARENT);
                                    // Both strips share one params object, so changing it resizes
                                    // both.
                                    historyGrey.setLayoutParams(layoutParams3);

                                    historyTxt.setLayoutParams(layoutParams);
                                    historyTxt.addView(historyTitle);
                                    historyTxt.addView(historyGrey);
                                    historyTxt.addView(historyDt);

                                    // The row fills its parent, so a tap anywhere on the line, not
                                    // only on the text, reaches the listeners set below.
                                    historyLayout.setLayoutParams(layoutParams2);
                                    historyLayout.addView(letterButton);
                                    historyLayout.addView(historyTxt);



                                    historyLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Example: a stored filename "abc" becomes
                                            // "Offlineabc"; no separator is put between the prefix
                                            // and the name.
                                            String actua_url = "Offline"+file;
                                            database.beginTransaction();
                                            // With no WHERE clause, every row of nwtbexurl gets
                                            // the value.
                                            String upd = "UPDATE nwtbexurl SET exurl = ? ";
                                            database.execSQL(upd, new Object[]{actua_url});
                                            database.setTransactionSuccessful();
                                            database.endTransaction();
                                            finish();
                                        }
                                    });

                                    historyLayout.setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View view) {
                                            messageLayer.setVisibility(View.VISIBLE);
                                            messageText.setText(getString(R.string.do_delete_this_page));
                                            // Replaced on each long press, so yes acts on the most
                                            // recently pressed entry, using the url and views
                                            // captured from that loop pass.
                                            yesButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    try {
                                                        if(database != null){

                                                            Cursor c = database
                                                                    .rawQuery("SELECT filename  FROM offl WHERE url= ? ORDER BY id DESC", new String[]{url});
                                                            if (c != null) {
                                                                if (c.moveToFirst()) {

                                                                    do {
                                                                        String file= c.getString(c.getColumnIndex("filename"));
                                                                        // Files live directly under getFilesDir(), named by
                                                                        // the stored filename.
                                                                        String path = getFilesDir().getAbsolutePath() + File.separator + file;
                                                                        File fdelete = new File(path);

                                                                        // delete() reports failure only by returning false,
                                                                        // so the rows below are removed whether or not a
                                                                        // file existed.
                                                                        fdelete.delete();


                                                                    }while (c.moveToNext());
                                                                }
                                                                c.close();
                                                            }

                                                            // The row delete and the reset of exurl to the
                                                            // bundled home page commit together in one
                                                            // transaction.
                                                            database.beginTransaction();
                                                            String action = "DELETE FROM offl WHERE url = ? ";
                                                            database.execSQL(action, new Object[]{url});
                                                            String upd = "UPDATE nwtbexurl SET exurl = 'file:///android_asset/home.html' ";
                                                            database.execSQL(upd);
                                                            database.setTransactionSuccessful();
                                                            database.endTransaction();
                                                            // Only this entry's row and divider are removed; the
                                                            // list is not rebuilt.
                                                            historyList.removeView(historyLayout);
                                                            historyList.removeView(historyLine);
                                                        }
                                                        Toast.makeText(Offline_Browsing.this,getString(R.string.offline_page_deleted), Toast.LENGTH_SHORT).show();
                                                    }
                                                    catch(Exception e)
                                                    {
                                                        System.out.println("Error "+e.getMessage());
                                                    }
                                                    // Runs after success or after a caught exception, so
                                                    // the dialog always closes.
                                                    messageLayer.setVisibility(View.GONE);
                                                }
                                            });

                                            // Consumed, so lifting the finger does not also open
                                            // the page.
                                            return true;
                                        }
                                    });
                                    // Each entry adds its row and then its divider, in query
                                    // order.
                                    historyList.addView(historyLayout);
                                    historyList.addView(historyLine);

                                }
                                entryCount++;
                            }while (c.moveToNext());


                            // A 55 px empty block added once after the loop whenever the query
                            // returned rows, even if every row was skipped.
                            AppBarLayout.LayoutParams layoutParams5 = new AppBarLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    55);
                            LinearLayout historyGrey2 = new LinearLayout(Offline_Browsing.this);
                            historyGrey2.setLayoutParams(layoutParams5);
                            historyList.addView(historyGrey2);

                        }
                        else {
                            // No saved pages: hide delete-all again and show a hint instead of a
                            // list.
                            deleteButton.setVisibility(View.INVISIBLE);
                            Toast.makeText(Offline_Browsing.this,getString(R.string.offline_page_here), Toast.LENGTH_SHORT).show();
                        }
                        c.close();
                    }
                }
                catch(Exception e)
                {
                    // Views added before an error stay on screen.
                    System.out.println("Error "+e.getMessage());
                }
        }  }, 500);



        // Tapping the overlay closes it without running the yes handler.
        messageLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageLayer.setVisibility(View.GONE);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageLayer.setVisibility(View.VISIBLE);
                messageText.setText(getString(R.string.do_delete_all_offline_page));
                // Overwrites any per-entry handler left by a long press, so yes now clears
                // everything.
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            if(database != null){

                                Cursor c = database
                                        .rawQuery("SELECT filename  FROM offl ORDER BY id DESC", null);
                                if (c != null) {
                                    if (c.moveToFirst()) {

                                        do {
                                            String file= c.getString(c.getColumnIndex("filename"));
                                            String path = getFilesDir().getAbsolutePath() + File.separator + file;
                                            File fdelete = new File(path);

                                            fdelete.delete();


                                        }while (c.moveToNext());
                                    }
                                    c.close();
                                }

                                database.beginTransaction();
                                // Empties offl and sets exurl to "nourl", whereas the single
                                // delete points exurl at the bundled home page.
                                String action = "DELETE FROM offl";
                                database.execSQL(action);
                                String upd = "UPDATE nwtbexurl SET exurl = 'nourl' ";
                                database.execSQL(upd);
                                database.setTransactionSuccessful();
                                database.endTransaction();
                            }
                            // Also removes the bottom spacer; the delete button stays visible.
                            historyList.removeAllViews();
                            Toast.makeText(Offline_Browsing.this,getString(R.string.all_offline_page_deleted), Toast.LENGTH_SHORT).show();

                        }
                        catch(Exception e){
                            System.out.println( e.getMessage());
                        }
                        messageLayer.setVisibility(View.GONE);
                    }
                });
            }
        });


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

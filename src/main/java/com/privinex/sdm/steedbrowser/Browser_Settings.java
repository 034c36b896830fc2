/*
 * Lets the user view and change preferences kept in a private SQLite database named odbsdme: a
 * search pick, a theme pick, per-item menu flags and the flags in websettings. onCreate looks up
 * every view, sets the colors, opens the database, colors the labels through applyTheme, then
 * reads or seeds the websettings row and wires the listeners. Each panel-opening row re-reads its
 * table when tapped and inserts a default row if the table is empty. It then marks the stored
 * choice and installs option listeners that write each new pick back with an UPDATE inside a
 * transaction. The database handle is shared by every handler and is closed in onDestroy.
 */
package com.privinex.sdm.steedbrowser;

import android.app.ActivityManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Settings screen. Three panels, shown through searchEnginePanel, menuPanel and themePanel, edit
 * the search choice (nwtbsp), the menu flags (amenu) and the theme (atheme). Eleven toggles edit
 * websettings. Each table is treated as holding one row. Values are strings, "0" or "1" for flags
 * and "1" to "6" for choices.
 */
public class Browser_Settings extends AppCompatActivity {
    /**
     * Calls overridePendingTransition(0,0) right after super.finish(), so the screen closes with
     * no exit animation. Back, the done area and the restore branch below API 19 all close through
     * this override.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(0,0);
    }

    /**
     * Closes the shared database after the superclass teardown. The handle is opened once in
     * onCreate and used by every listener, so this is its only close.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        database.close();
    }

    /**
     * Back dismisses overlays first and finishes only when none is up. One press hides all three
     * panels and the message box together, and sets the done area back to white (255,255,255), the
     * color it has while no panel is open.
     */
    @Override
    public void onBackPressed()
    {
        // Example: with menuPanel and messageLayout both visible, this test is true and both are
        // hidden in the same press; a second press then reaches finish().
        if(searchEnginePanel.getVisibility()==View.VISIBLE||menuPanel.getVisibility()==View.VISIBLE||themePanel.getVisibility()==View.VISIBLE||messageLayout.getVisibility()==View.VISIBLE)
        {
            searchEnginePanel.setVisibility(View.GONE);
            menuPanel.setVisibility(View.GONE);
            themePanel.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            doneLayout.setBackgroundColor(Color.rgb(255,255,255));
        }
        else {
            finish();
        }
    }
    /**
     * The confirmation box raised by the restore button. messageText holds the question, and
     * yesLayout gets its click listener only when restoreButton is tapped.
     */
    RelativeLayout messageLayout;
    ConstraintLayout yesLayout;
    TextView btnYes;
    TextView messageText;
    /**
     * Title and panel-opening labels; together with every option label below they are recolored by
     * applyTheme.
     */
    TextView setTitle;
    TextView customizeMenu;
    TextView searchEngine;
    TextView themes;
    /**
     * Labels of the websettings toggles. They share index N with checkRowN and checkImgN, but only
     * their text color is set in this class.
     */
    TextView checkText1;
    TextView checkText2;
    TextView checkText3;
    TextView checkText4;
    TextView checkText5;
    TextView checkText6;
    TextView checkText7;
    TextView checkText8;
    TextView checkText9;
    TextView checkText10;
    TextView checkText11;
    /**
     * Labels for the six options whose pick is stored in nwtbsp.sp; only their color is set here.
     */
    TextView scheckText1;
    TextView scheckText2;
    TextView scheckText3;
    TextView scheckText4;
    TextView scheckText5;
    TextView scheckText6;
    /**
     * Menu labels are numbered 1 to 13 and then 15 to 17, sixteen in all, with no 14. The same
     * numbering runs through menuRowN, menuImgN, menuItemN and the amenu columns mN, so adding an
     * item means touching all five.
     */
    TextView mText1;
    TextView mText2;
    TextView mText3;
    TextView mText4;
    TextView mText5;
    TextView mText6;
    TextView mText7;
    TextView mText8;
    TextView mText9;
    TextView mText10;
    TextView mText11;
    TextView mText12;
    TextView mText13;
    TextView mText15;
    TextView mText16;
    TextView mText17;
    /**
     * The three rows that open a panel; each one's listener reloads that panel's table before
     * showing it.
     */
    LinearLayout searchEngineRow;
    LinearLayout customizeMenuRow;
    LinearLayout themesRow;
    /**
     * Rows for the websettings flags; each gets one listener in onCreate, and that listener flips
     * one column.
     */
    LinearLayout checkRow1;
    LinearLayout checkRow2;
    LinearLayout checkRow3;
    LinearLayout checkRow4;
    LinearLayout checkRow5;
    LinearLayout checkRow6;
    LinearLayout checkRow7;
    LinearLayout checkRow8;
    LinearLayout checkRow9;
    LinearLayout checkRow10;
    LinearLayout checkRow11;
    /**
     * Tap targets for the menu flags. Their listeners are set each time customizeMenuRow is
     * tapped, not in onCreate.
     */
    LinearLayout menuRow1;
    LinearLayout menuRow2;
    LinearLayout menuRow3;
    LinearLayout menuRow4;
    LinearLayout menuRow5;
    LinearLayout menuRow6;
    LinearLayout menuRow7;
    LinearLayout menuRow8;
    LinearLayout menuRow9;
    LinearLayout menuRow10;
    LinearLayout menuRow11;
    LinearLayout menuRow12;
    LinearLayout menuRow13;
    LinearLayout menuRow15;
    LinearLayout menuRow16;
    LinearLayout menuRow17;
    /**
     * Each websettings flag is shown by swapping this image's drawable between the green and the
     * black check icon, not by hiding the image.
     */
    ImageView checkImg1;
    ImageView checkImg2;
    ImageView checkImg3;
    ImageView checkImg4;
    ImageView checkImg5;
    ImageView checkImg6;
    ImageView checkImg7;
    ImageView checkImg8;
    ImageView checkImg9;
    ImageView checkImg10;
    ImageView checkImg11;

    /**
     * A menu flag is shown by switching the tick between VISIBLE and INVISIBLE. INVISIBLE keeps
     * the view's space, so the rows do not shift when a tick disappears.
     */
    ImageView menuImg1;
    ImageView menuImg2;
    ImageView menuImg3;
    ImageView menuImg4;
    ImageView menuImg5;
    ImageView menuImg6;
    ImageView menuImg7;
    ImageView menuImg8;
    ImageView menuImg9;
    ImageView menuImg10;
    ImageView menuImg11;
    ImageView menuImg12;
    ImageView menuImg13;
    ImageView menuImg15;
    ImageView menuImg16;
    ImageView menuImg17;
    /**
     * Option rows for the search pick; their listeners are installed when searchEngineRow is
     * tapped.
     */
    LinearLayout scheckRow1;
    LinearLayout scheckRow2;
    LinearLayout scheckRow3;
    LinearLayout scheckRow4;
    LinearLayout scheckRow5;
    LinearLayout scheckRow6;
    /**
     * Only the tick for the current pick is meant to show: onCreate hides all six, and each pick
     * hides all six before showing its own.
     */
    ImageView scheckImg1;
    ImageView scheckImg2;
    ImageView scheckImg3;
    ImageView scheckImg4;
    ImageView scheckImg5;
    ImageView scheckImg6;
    /**
     * Option rows for the theme pick, wired when themesRow is tapped.
     */
    LinearLayout tcheckRow1;
    LinearLayout tcheckRow2;
    LinearLayout tcheckRow3;
    LinearLayout tcheckRow4;
    LinearLayout tcheckRow5;
    LinearLayout tcheckRow6;
    /**
     * Same single-tick rule as the scheckImg views, applied to the value in atheme.ath.
     */
    ImageView tcheckImg1;
    ImageView tcheckImg2;
    ImageView tcheckImg3;
    ImageView tcheckImg4;
    ImageView tcheckImg5;
    ImageView tcheckImg6;
    /**
     * Overlays opened by the three panel rows. While one is open the done area's background is
     * (241,241,241); closing it sets the background back to (255,255,255).
     */
    RelativeLayout searchEnginePanel;
    RelativeLayout menuPanel;
    RelativeLayout themePanel;
    /**
     * Serves both as the done control and as the backdrop whose color marks whether a panel is
     * open.
     */
    ConstraintLayout doneLayout;
    /**
     * Only raises the confirmation box; the restore itself runs when yesLayout is tapped.
     */
    ImageView restoreButton;
    /**
     * Six text colors chosen by theme value "1" to "6". They are filled in onCreate before
     * applyTheme runs; until then they hold 0, which as a color int is fully transparent black.
     */
    int themeColor1;
    int themeColor2;
    int themeColor3;
    int themeColor4;
    int themeColor5;
    int themeColor6;

/**
 * Opened in onCreate and shared by every listener below. It is null until openOrCreateDatabase
 * runs, so applyTheme must not be called before that point.
 */
SQLiteDatabase database=null;
    /**
     * Current theme value. Its initial "1" does two jobs: it is the value used when atheme has no
     * row, and it is the value inserted to seed that empty table.
     */
    String themeSetting="1";
    /**
     * Defaults for the websettings flags. They seed the table when it has no row and stay in place
     * if reading it fails. Three start at "0" (dv, pb, dlm) and the other eight at "1".
     */
    String settingSw= "1";
    String settingAb = "1";
    String settingDv = "0";
    String settingSc = "1";
    String settingSj = "1";
    String settingSu = "1";
    String settingSpw = "1";
    String settingPb = "0";
    String settingOb = "1";
    String settingDlm = "0";
    /**
     * Current search pick, "1" by default. Like themeSetting, it also seeds nwtbsp.sp when that
     * table is empty.
     */
    String scheckSetting="1";
    String settingDi = "1";
    /**
     * Menu flags, all "1" by default, which seed amenu when it is empty. The values are
     * overwritten from amenu each time the menu panel opens.
     */
    String menuItem1="1";
    String menuItem2="1";
    String menuItem3="1";
    String menuItem4="1";
    String menuItem5="1";
    String menuItem6="1";
    String menuItem7="1";
    String menuItem8="1";
    String menuItem9="1";
    String menuItem10="1";
    String menuItem11="1";
    String menuItem12="1";
    String menuItem13="1";
    String menuItem15="1";
    String menuItem16="1";
    String menuItem17="1";
    /**
     * Loads the theme value and gives every label the matching color. It counts the rows of atheme
     * first. With at least one row it reads ath from the first row; with none it inserts a row
     * holding the current themeSetting, so the table is never empty after this call. The color
     * then follows themeSetting as loaded. It needs the database open, the six colors set and all
     * text views looked up.
     */
    final void applyTheme()
    {
        // count(*) yields exactly one row, so moveToFirst succeeds whenever the query runs. The
        // number in column 0 decides between reading and seeding.
        Cursor countcursor = database.rawQuery("SELECT count(*) FROM atheme",null);
        if (countcursor != null) {
            if(countcursor.moveToFirst()) {
                if (countcursor.getInt(0) > 0) {
                    Cursor sqlcursor;
                    sqlcursor = database.rawQuery("SELECT * FROM atheme", null);
                    if (null != sqlcursor) {
                        if (sqlcursor.moveToFirst()) {
                            // Only the first row is read. If there is no ath column,
                            // getColumnIndex returns -1 and getString(-1) throws.
                            themeSetting = sqlcursor.getString(sqlcursor.getColumnIndex("ath"));
                        }
                        sqlcursor.close();
                    }
                }
                else{
                    // Seeds the empty table with the in-memory default. The later UPDATE
                    // statements have no WHERE clause and only change rows that already exist, so
                    // they need this row.
                    database.beginTransaction();
                    database.execSQL("INSERT INTO atheme(ath) VALUES ('"+themeSetting+"');");
                    database.setTransactionSuccessful();
                    database.endTransaction();
                }
            }
            countcursor.close();
        }
        // Picks one of six colors by exact string match. "1" to "5" select themeColor1 to
        // themeColor5; any other value falls to the else branch. Example: a stored "7" gets
        // themeColor6, the same as "6". Each branch colors the same 38 views, so a new label must
        // be added to all six branches.
        if(themeSetting.equals("1")) {
            setTitle.setTextColor(themeColor1);
            searchEngine.setTextColor(themeColor1);
            customizeMenu.setTextColor(themeColor1);
            themes.setTextColor(themeColor1);
            checkText1.setTextColor(themeColor1);
            checkText2.setTextColor(themeColor1);
            checkText3.setTextColor(themeColor1);
            checkText4.setTextColor(themeColor1);
            checkText5.setTextColor(themeColor1);
            checkText6.setTextColor(themeColor1);
            checkText7.setTextColor(themeColor1);
            checkText8.setTextColor(themeColor1);
            checkText9.setTextColor(themeColor1);
            checkText10.setTextColor(themeColor1);
            checkText11.setTextColor(themeColor1);
            scheckText1.setTextColor(themeColor1);
            scheckText2.setTextColor(themeColor1);
            scheckText3.setTextColor(themeColor1);
            scheckText4.setTextColor(themeColor1);
            scheckText5.setTextColor(themeColor1);
            scheckText6.setTextColor(themeColor1);
            mText1.setTextColor(themeColor1);
            mText2.setTextColor(themeColor1);
            mText3.setTextColor(themeColor1);
            mText4.setTextColor(themeColor1);
            mText5.setTextColor(themeColor1);
            mText6.setTextColor(themeColor1);
            mText7.setTextColor(themeColor1);
            mText8.setTextColor(themeColor1);
            mText9.setTextColor(themeColor1);
            mText10.setTextColor(themeColor1);
            mText11.setTextColor(themeColor1);
            mText12.setTextColor(themeColor1);
            mText13.setTextColor(themeColor1);
            mText15.setTextColor(themeColor1);
            mText16.setTextColor(themeColor1);
            mText17.setTextColor(themeColor1);
            // The yes button of the confirmation box takes the theme color too.
            btnYes.setTextColor(themeColor1);
        }
        else if(themeSetting.equals("2")) {
            setTitle.setTextColor(themeColor2);
            searchEngine.setTextColor(themeColor2);
            customizeMenu.setTextColor(themeColor2);
            themes.setTextColor(themeColor2);
            checkText1.setTextColor(themeColor2);
            checkText2.setTextColor(themeColor2);
            checkText3.setTextColor(themeColor2);
            checkText4.setTextColor(themeColor2);
            checkText5.setTextColor(themeColor2);
            checkText6.setTextColor(themeColor2);
            checkText7.setTextColor(themeColor2);
            checkText8.setTextColor(themeColor2);
            checkText9.setTextColor(themeColor2);
            checkText10.setTextColor(themeColor2);
            checkText11.setTextColor(themeColor2);
            scheckText1.setTextColor(themeColor2);
            scheckText2.setTextColor(themeColor2);
            scheckText3.setTextColor(themeColor2);
            scheckText4.setTextColor(themeColor2);
            scheckText5.setTextColor(themeColor2);
            scheckText6.setTextColor(themeColor2);
            mText1.setTextColor(themeColor2);
            mText2.setTextColor(themeColor2);
            mText3.setTextColor(themeColor2);
            mText4.setTextColor(themeColor2);
            mText5.setTextColor(themeColor2);
            mText6.setTextColor(themeColor2);
            mText7.setTextColor(themeColor2);
            mText8.setTextColor(themeColor2);
            mText9.setTextColor(themeColor2);
            mText10.setTextColor(themeColor2);
            mText11.setTextColor(themeColor2);
            mText12.setTextColor(themeColor2);
            mText13.setTextColor(themeColor2);
            mText15.setTextColor(themeColor2);
            mText16.setTextColor(themeColor2);
            mText17.setTextColor(themeColor2);
            btnYes.setTextColor(themeColor2);        }
        else if(themeSetting.equals("3")) {
            setTitle.setTextColor(themeColor3);
            searchEngine.setTextColor(themeColor3);
            customizeMenu.setTextColor(themeColor3);
            themes.setTextColor(themeColor3);
            checkText1.setTextColor(themeColor3);
            checkText2.setTextColor(themeColor3);
            checkText3.setTextColor(themeColor3);
            checkText4.setTextColor(themeColor3);
            checkText5.setTextColor(themeColor3);
            checkText6.setTextColor(themeColor3);
            checkText7.setTextColor(themeColor3);
            checkText8.setTextColor(themeColor3);
            checkText9.setTextColor(themeColor3);
            checkText10.setTextColor(themeColor3);
            checkText11.setTextColor(themeColor3);
            scheckText1.setTextColor(themeColor3);
            scheckText2.setTextColor(themeColor3);
            scheckText3.setTextColor(themeColor3);
            scheckText4.setTextColor(themeColor3);
            scheckText5.setTextColor(themeColor3);
            scheckText6.setTextColor(themeColor3);
            mText1.setTextColor(themeColor3);
            mText2.setTextColor(themeColor3);
            mText3.setTextColor(themeColor3);
            mText4.setTextColor(themeColor3);
            mText5.setTextColor(themeColor3);
            mText6.setTextColor(themeColor3);
            mText7.setTextColor(themeColor3);
            mText8.setTextColor(themeColor3);
            mText9.setTextColor(themeColor3);
            mText10.setTextColor(themeColor3);
            mText11.setTextColor(themeColor3);
            mText12.setTextColor(themeColor3);
            mText13.setTextColor(themeColor3);
            mText15.setTextColor(themeColor3);
            mText16.setTextColor(themeColor3);
            mText17.setTextColor(themeColor3);
            btnYes.setTextColor(themeColor3);        }
        else if(themeSetting.equals("4")) {
            setTitle.setTextColor(themeColor4);
            searchEngine.setTextColor(themeColor4);
            customizeMenu.setTextColor(themeColor4);
            themes.setTextColor(themeColor4);
            checkText1.setTextColor(themeColor4);
            checkText2.setTextColor(themeColor4);
            checkText3.setTextColor(themeColor4);
            checkText4.setTextColor(themeColor4);
            checkText5.setTextColor(themeColor4);
            checkText6.setTextColor(themeColor4);
            checkText7.setTextColor(themeColor4);
            checkText8.setTextColor(themeColor4);
            checkText9.setTextColor(themeColor4);
            checkText10.setTextColor(themeColor4);
            checkText11.setTextColor(themeColor4);
            scheckText1.setTextColor(themeColor4);
            scheckText2.setTextColor(themeColor4);
            scheckText3.setTextColor(themeColor4);
            scheckText4.setTextColor(themeColor4);
            scheckText5.setTextColor(themeColor4);
            scheckText6.setTextColor(themeColor4);
            mText1.setTextColor(themeColor4);
            mText2.setTextColor(themeColor4);
            mText3.setTextColor(themeColor4);
            mText4.setTextColor(themeColor4);
            mText5.setTextColor(themeColor4);
            mText6.setTextColor(themeColor4);
            mText7.setTextColor(themeColor4);
            mText8.setTextColor(themeColor4);
            mText9.setTextColor(themeColor4);
            mText10.setTextColor(themeColor4);
            mText11.setTextColor(themeColor4);
            mText12.setTextColor(themeColor4);
            mText13.setTextColor(themeColor4);
            mText15.setTextColor(themeColor4);
            mText16.setTextColor(themeColor4);
            mText17.setTextColor(themeColor4);
            btnYes.setTextColor(themeColor4);        }
        else if(themeSetting.equals("5")) {
            setTitle.setTextColor(themeColor5);
            searchEngine.setTextColor(themeColor5);
            customizeMenu.setTextColor(themeColor5);
            themes.setTextColor(themeColor5);
            checkText1.setTextColor(themeColor5);
            checkText2.setTextColor(themeColor5);
            checkText3.setTextColor(themeColor5);
            checkText4.setTextColor(themeColor5);
            checkText5.setTextColor(themeColor5);
            checkText6.setTextColor(themeColor5);
            checkText7.setTextColor(themeColor5);
            checkText8.setTextColor(themeColor5);
            checkText9.setTextColor(themeColor5);
            checkText10.setTextColor(themeColor5);
            checkText11.setTextColor(themeColor5);
            scheckText1.setTextColor(themeColor5);
            scheckText2.setTextColor(themeColor5);
            scheckText3.setTextColor(themeColor5);
            scheckText4.setTextColor(themeColor5);
            scheckText5.setTextColor(themeColor5);
            scheckText6.setTextColor(themeColor5);
            mText1.setTextColor(themeColor5);
            mText2.setTextColor(themeColor5);
            mText3.setTextColor(themeColor5);
            mText4.setTextColor(themeColor5);
            mText5.setTextColor(themeColor5);
            mText6.setTextColor(themeColor5);
            mText7.setTextColor(themeColor5);
            mText8.setTextColor(themeColor5);
            mText9.setTextColor(themeColor5);
            mText10.setTextColor(themeColor5);
            mText11.setTextColor(themeColor5);
            mText12.setTextColor(themeColor5);
            mText13.setTextColor(themeColor5);
            mText15.setTextColor(themeColor5);
            mText16.setTextColor(themeColor5);
            mText17.setTextColor(themeColor5);
            btnYes.setTextColor(themeColor5);        }
        else{
            setTitle.setTextColor(themeColor6);
            searchEngine.setTextColor(themeColor6);
            customizeMenu.setTextColor(themeColor6);
            themes.setTextColor(themeColor6);
            checkText1.setTextColor(themeColor6);
            checkText2.setTextColor(themeColor6);
            checkText3.setTextColor(themeColor6);
            checkText4.setTextColor(themeColor6);
            checkText5.setTextColor(themeColor6);
            checkText6.setTextColor(themeColor6);
            checkText7.setTextColor(themeColor6);
            checkText8.setTextColor(themeColor6);
            checkText9.setTextColor(themeColor6);
            checkText10.setTextColor(themeColor6);
            checkText11.setTextColor(themeColor6);
            scheckText1.setTextColor(themeColor6);
            scheckText2.setTextColor(themeColor6);
            scheckText3.setTextColor(themeColor6);
            scheckText4.setTextColor(themeColor6);
            scheckText5.setTextColor(themeColor6);
            scheckText6.setTextColor(themeColor6);
            mText1.setTextColor(themeColor6);
            mText2.setTextColor(themeColor6);
            mText3.setTextColor(themeColor6);
            mText4.setTextColor(themeColor6);
            mText5.setTextColor(themeColor6);
            mText6.setTextColor(themeColor6);
            mText7.setTextColor(themeColor6);
            mText8.setTextColor(themeColor6);
            mText9.setTextColor(themeColor6);
            mText10.setTextColor(themeColor6);
            mText11.setTextColor(themeColor6);
            mText12.setTextColor(themeColor6);
            mText13.setTextColor(themeColor6);
            mText15.setTextColor(themeColor6);
            mText16.setTextColor(themeColor6);
            mText17.setTextColor(themeColor6);
            btnYes.setTextColor(themeColor6);        }
    }
    /**
     * Builds the screen in a fixed order: inflate the layout, look up every view, set the six
     * colors, open the database and apply the theme. It then installs the listeners and loads
     * websettings. applyTheme reads the colors, the views and the database, so it must stay after
     * all three are set up. The panel tables are read only when their row is tapped, while
     * websettings is read here once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser__settings);

        // The confirmation box views, used by the restore flow and by applyTheme, which colors
        // btnYes.
        messageLayout = findViewById(R.id.message);
        yesLayout=findViewById(R.id.yes);
        messageText=findViewById(R.id.txt_message);
        btnYes=findViewById(R.id.btn_yes);

        doneLayout = findViewById(R.id.Done);
        // The overlay ids do not follow the field names: twilight_view is the search panel,
        // twilight_view1 the menu panel and twilight_view2 the theme panel.
        searchEnginePanel=findViewById(R.id.twilight_view);
        menuPanel=findViewById(R.id.twilight_view1);
        themePanel=findViewById(R.id.twilight_view2);

        // Color.rgb builds fully opaque colors from red, green and blue parts in the range 0 to
        // 255. These must be set before applyTheme reads them.
        themeColor1=Color.rgb(0,153,204);
        themeColor2=Color.rgb(255,57,40);
        themeColor3=Color.rgb(85,139,47);
        themeColor4=Color.rgb(245,0,87);
        themeColor5=Color.rgb(74,20,140);
        themeColor6=Color.rgb(0,150,136);

        //setup views

        setTitle=findViewById(R.id.set_title);
        searchEngine=findViewById(R.id.search_engine);
        customizeMenu=findViewById(R.id.customize_menu);
        themes=findViewById(R.id.themes);
        checkText1=findViewById(R.id.check_txt1);
        checkText2=findViewById(R.id.check_txt2);
        checkText3=findViewById(R.id.check_txt3);
        checkText4=findViewById(R.id.check_txt4);
        checkText5=findViewById(R.id.check_txt5);
        checkText6=findViewById(R.id.check_txt6);
        checkText7=findViewById(R.id.check_txt7);
        checkText8=findViewById(R.id.check_txt8);
        checkText9=findViewById(R.id.check_txt9);
        checkText10=findViewById(R.id.check_txt10);
        checkText11=findViewById(R.id.check_txt11);
        scheckText1=findViewById(R.id.scheck_txt1);
        scheckText2=findViewById(R.id.scheck_txt2);
        scheckText3=findViewById(R.id.scheck_txt3);
        scheckText4=findViewById(R.id.scheck_txt4);
        scheckText5=findViewById(R.id.scheck_txt5);
        scheckText6=findViewById(R.id.scheck_txt6);
        //menu check boxes text
        mText1=findViewById(R.id.m_txt1);
        mText2=findViewById(R.id.m_txt2);
        mText3=findViewById(R.id.m_txt3);
        mText4=findViewById(R.id.m_txt4);
        mText5=findViewById(R.id.m_txt5);
        mText6=findViewById(R.id.m_txt6);
        mText7=findViewById(R.id.m_txt7);
        mText8=findViewById(R.id.m_txt8);
        mText9=findViewById(R.id.m_txt9);
        mText10=findViewById(R.id.m_txt10);
        mText11=findViewById(R.id.m_txt11);
        mText12=findViewById(R.id.m_txt12);
        mText13=findViewById(R.id.m_txt13);
        mText15=findViewById(R.id.m_txt15);
        mText16=findViewById(R.id.m_txt16);
        mText17=findViewById(R.id.m_txt17);
        // Ids set13, set14 and set21 belong to the search row, the menu row and the theme row, in
        // that order.
        searchEngineRow=findViewById(R.id.set13);
        customizeMenuRow=findViewById(R.id.set14);
        themesRow=findViewById(R.id.set21);
        checkRow1=findViewById(R.id.check1);
        checkRow2=findViewById(R.id.check2);
        checkRow3=findViewById(R.id.check3);
        checkRow4=findViewById(R.id.check4);
        checkRow5=findViewById(R.id.check5);
        checkRow6=findViewById(R.id.check6);
        checkRow7=findViewById(R.id.check7);
        checkRow8=findViewById(R.id.check8);
        checkRow9=findViewById(R.id.check9);
        checkRow10=findViewById(R.id.check10);
        checkRow11=findViewById(R.id.check11);
        checkImg1=findViewById(R.id.check_img1);
        checkImg2=findViewById(R.id.check_img2);
        checkImg3=findViewById(R.id.check_img3);
        checkImg4=findViewById(R.id.check_img4);
        checkImg5=findViewById(R.id.check_img5);
        checkImg6=findViewById(R.id.check_img6);
        checkImg7=findViewById(R.id.check_img7);
        checkImg8=findViewById(R.id.check_img8);
        checkImg9=findViewById(R.id.check_img9);
        checkImg10=findViewById(R.id.check_img10);
        checkImg11=findViewById(R.id.check_img11);
        menuImg1=findViewById(R.id.m_img1);
        menuImg2=findViewById(R.id.m_img2);
        menuImg3=findViewById(R.id.m_img3);
        menuImg4=findViewById(R.id.m_img4);
        menuImg5=findViewById(R.id.m_img5);
        menuImg6=findViewById(R.id.m_img6);
        menuImg7=findViewById(R.id.m_img7);
        menuImg8=findViewById(R.id.m_img8);
        menuImg9=findViewById(R.id.m_img9);
        menuImg10=findViewById(R.id.m_img10);
        menuImg11=findViewById(R.id.m_img11);
        menuImg12=findViewById(R.id.m_img12);
        menuImg13=findViewById(R.id.m_img13);
        menuImg15=findViewById(R.id.m_img15);
        menuImg16=findViewById(R.id.m_img16);
        menuImg17=findViewById(R.id.m_img17);

        scheckRow1=findViewById(R.id.scheck1);
        scheckRow2=findViewById(R.id.scheck2);
        scheckRow3=findViewById(R.id.scheck3);
        scheckRow4=findViewById(R.id.scheck4);
        scheckRow5=findViewById(R.id.scheck5);
        scheckRow6=findViewById(R.id.scheck6);

        //check boxes
        scheckImg1=findViewById(R.id.scheck_img1);
        scheckImg2=findViewById(R.id.scheck_img2);
        scheckImg3=findViewById(R.id.scheck_img3);
        scheckImg4=findViewById(R.id.scheck_img4);
        scheckImg5=findViewById(R.id.scheck_img5);
        scheckImg6=findViewById(R.id.scheck_img6);
        //make all boxes invisible
        scheckImg1.setVisibility(View.GONE);
        scheckImg2.setVisibility(View.GONE);
        scheckImg3.setVisibility(View.GONE);
        scheckImg4.setVisibility(View.GONE);
        scheckImg5.setVisibility(View.GONE);
        scheckImg6.setVisibility(View.GONE);

        //theme change views
        tcheckRow1=findViewById(R.id.tcheck1);
        tcheckRow2=findViewById(R.id.tcheck2);
        tcheckRow3=findViewById(R.id.tcheck3);
        tcheckRow4=findViewById(R.id.tcheck4);
        tcheckRow5=findViewById(R.id.tcheck5);
        tcheckRow6=findViewById(R.id.tcheck6);

        //check boxes
        tcheckImg1=findViewById(R.id.tcheck_img1);
        tcheckImg2=findViewById(R.id.tcheck_img2);
        tcheckImg3=findViewById(R.id.tcheck_img3);
        tcheckImg4=findViewById(R.id.tcheck_img4);
        tcheckImg5=findViewById(R.id.tcheck_img5);
        tcheckImg6=findViewById(R.id.tcheck_img6);
        // Theme ticks start hidden as well; tapping themesRow shows the one for the stored value.
        tcheckImg1.setVisibility(View.GONE);
        tcheckImg2.setVisibility(View.GONE);
        tcheckImg3.setVisibility(View.GONE);
        tcheckImg4.setVisibility(View.GONE);
        tcheckImg5.setVisibility(View.GONE);
        tcheckImg6.setVisibility(View.GONE);


        //customize menu views

        menuRow1=findViewById(R.id.m1);
        menuRow2=findViewById(R.id.m2);
        menuRow3=findViewById(R.id.m3);
        menuRow4=findViewById(R.id.m4);
        menuRow5=findViewById(R.id.m5);
        menuRow6=findViewById(R.id.m6);
        menuRow7=findViewById(R.id.m7);
        menuRow8=findViewById(R.id.m8);
        menuRow9=findViewById(R.id.m9);
        menuRow10=findViewById(R.id.m10);
        menuRow11=findViewById(R.id.m11);
        menuRow12=findViewById(R.id.m12);
        menuRow13=findViewById(R.id.m13);
        menuRow15=findViewById(R.id.m15);
        menuRow16=findViewById(R.id.m16);
        menuRow17=findViewById(R.id.m17);
        restoreButton=findViewById(R.id.btn_restore);

        // Opens or creates the private database file. The tables read in this class (atheme,
        // nwtbsp, amenu, websettings) are never created here, and a query on a table that does not
        // exist throws.
        database = openOrCreateDatabase("odbsdme",MODE_PRIVATE,null);

        // Must come after the view lookups, the color setup and openOrCreateDatabase, because it
        // uses all three.
        applyTheme();

        // A tap on the box itself hides it without doing anything; only yesLayout's listener
        // performs the restore.
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageLayout.setVisibility(View.GONE);
            }
        });

        // Tapping an open panel's own area closes it and sets the backdrop back to white. The menu
        // and theme panels below work the same way.
        searchEnginePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEnginePanel.setVisibility(View.GONE);
                doneLayout.setBackgroundColor(Color.rgb(255,255,255));
            }
        });
        menuPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPanel.setVisibility(View.GONE);
                doneLayout.setBackgroundColor(Color.rgb(255,255,255));
            }
        });
        themePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                themePanel.setVisibility(View.GONE);
                doneLayout.setBackgroundColor(Color.rgb(255,255,255));
            }
        });

        // Opens the search panel. Each tap reloads nwtbsp, marks the stored pick and re-installs
        // the six option listeners before making the panel visible.
        searchEngineRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same read-or-seed sequence as applyTheme, here on nwtbsp.sp: read the first row
                // if one exists, otherwise insert the current scheckSetting.
                Cursor countcursor = database.rawQuery("SELECT count(*) FROM nwtbsp",null);
                if (countcursor != null) {
                    if(countcursor.moveToFirst()) {
                        if (countcursor.getInt(0) > 0) {
                            Cursor sqlcursor;
                            sqlcursor = database.rawQuery("SELECT * FROM nwtbsp", null);
                            if (null != sqlcursor) {
                                if (sqlcursor.moveToFirst()) {
                                    scheckSetting = sqlcursor.getString(sqlcursor.getColumnIndex("sp"));
                                }
                                sqlcursor.close();
                            }
                        }
                        else{
                            // Seeds nwtbsp with the current pick, which is "1" unless a pick was
                            // made earlier this session, so the option UPDATEs have a row to
                            // change.
                            database.beginTransaction();
                            database.execSQL("INSERT INTO nwtbsp(sp) VALUES ('"+scheckSetting+"');");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                    countcursor.close();
                }
                // Maps the stored value to its tick. "1" to "5" pick scheckImg1 to scheckImg5, and
                // anything else picks scheckImg6. Example: "3" shows scheckImg3, while "9" shows
                // scheckImg6.
                ImageView currentCheckbox;
                if (scheckSetting.equals("1"))
                {
                    currentCheckbox=scheckImg1;
                }
                else if(scheckSetting.equals("2"))
                {
                    currentCheckbox=scheckImg2;
                }
                else if(scheckSetting.equals("3"))
                {
                    currentCheckbox=scheckImg3;
                }
                else if(scheckSetting.equals("4"))
                {
                    currentCheckbox=scheckImg4;
                }
                else if(scheckSetting.equals("5"))
                {
                    currentCheckbox=scheckImg5;
                }
                else{
                    currentCheckbox=scheckImg6;
                }
                // The other ticks need no hiding here: they start GONE in onCreate, and every pick
                // hides all six before showing one, so only the tick matching scheckSetting is
                // visible.
                currentCheckbox.setVisibility(View.VISIBLE);

                // A View holds a single click listener, so installing listeners again on every
                // panel open replaces the previous ones rather than adding more.
                scheckRow1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //hide all checkboxes before showing the selected one
                        for (ImageView checkbox : new ImageView[]{scheckImg1,scheckImg2,scheckImg3,scheckImg4,scheckImg5,scheckImg6}) {
                            checkbox.setVisibility(View.GONE);
                        }
                        // The field is set before the UPDATE string is built, so the statement
                        // writes the new value and the in-memory pick matches the table after each
                        // tap.
                        scheckSetting="1";
                        scheckImg1.setVisibility(View.VISIBLE);

                        database.beginTransaction();
                        // There is no WHERE clause, so every row of nwtbsp gets the value. On an
                        // empty table nothing would change, which is why the open handler seeds a
                        // row first.
                        database.execSQL("UPDATE nwtbsp SET sp = '"+scheckSetting+"' ");
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                });

                // Same steps as option 1 with the value "2"; options 3, 4 and 6 follow the same
                // pattern with their own value and tick.
                scheckRow2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (ImageView checkbox : new ImageView[]{scheckImg1,scheckImg2,scheckImg3,scheckImg4,scheckImg5,scheckImg6}) {
                            checkbox.setVisibility(View.GONE);
                        }
                        scheckSetting="2";
                        scheckImg2.setVisibility(View.VISIBLE);

                        database.beginTransaction();
                        database.execSQL("UPDATE nwtbsp SET sp = '"+scheckSetting+"' ");
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                });

                scheckRow3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (ImageView checkbox : new ImageView[]{scheckImg1,scheckImg2,scheckImg3,scheckImg4,scheckImg5,scheckImg6}) {
                            checkbox.setVisibility(View.GONE);
                        }
                        scheckSetting="3";
                        scheckImg3.setVisibility(View.VISIBLE);

                        database.beginTransaction();
                        database.execSQL("UPDATE nwtbsp SET sp = '"+scheckSetting+"' ");
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                });

                scheckRow4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (ImageView checkbox : new ImageView[]{scheckImg1,scheckImg2,scheckImg3,scheckImg4,scheckImg5,scheckImg6}) {
                            checkbox.setVisibility(View.GONE);
                        }
                        scheckSetting="4";
                        scheckImg4.setVisibility(View.VISIBLE);

                        database.beginTransaction();
                        database.execSQL("UPDATE nwtbsp SET sp = '"+scheckSetting+"' ");
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                });

                // Option 5 is wired through setScheckRow5Listener, which repeats the inline
                // listeners' steps with the value "5".
                setScheckRow5Listener();

                scheckRow6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (ImageView checkbox : new ImageView[]{scheckImg1,scheckImg2,scheckImg3,scheckImg4,scheckImg5,scheckImg6}) {
                            checkbox.setVisibility(View.GONE);
                        }
                        scheckSetting="6";
                        scheckImg6.setVisibility(View.VISIBLE);

                        database.beginTransaction();
                        database.execSQL("UPDATE nwtbsp SET sp = '"+scheckSetting+"' ");
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                });
                // The panel is shown only after its listeners are installed, and the backdrop
                // turns (241,241,241) while it is open.
                searchEnginePanel.setVisibility(View.VISIBLE);
                doneLayout.setBackgroundColor(Color.rgb(241,241,241));
            }
        });

        // Opens the menu panel. It reloads all sixteen amenu flags, sets each tick, re-installs
        // the sixteen toggle listeners and then shows the panel.
        customizeMenuRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor countcursor = database.rawQuery("SELECT count(*) FROM amenu",null);
                if (countcursor != null) {
                    if(countcursor.moveToFirst()) {
                        if (countcursor.getInt(0) > 0) {
                            Cursor sqlcursor;
                            sqlcursor = database.rawQuery("SELECT * FROM amenu", null);
                            if (null != sqlcursor) {
                                if (sqlcursor.moveToFirst()) {
                                    // All sixteen columns are read from the first row; the column
                                    // names skip m14, as the fields do.
                                    menuItem1 = sqlcursor.getString(sqlcursor.getColumnIndex("m1"));
                                    menuItem2 = sqlcursor.getString(sqlcursor.getColumnIndex("m2"));
                                    menuItem3 = sqlcursor.getString(sqlcursor.getColumnIndex("m3"));
                                    menuItem4 = sqlcursor.getString(sqlcursor.getColumnIndex("m4"));
                                    menuItem5 = sqlcursor.getString(sqlcursor.getColumnIndex("m5"));
                                    menuItem6 = sqlcursor.getString(sqlcursor.getColumnIndex("m6"));
                                    menuItem7 = sqlcursor.getString(sqlcursor.getColumnIndex("m7"));
                                    menuItem8 = sqlcursor.getString(sqlcursor.getColumnIndex("m8"));
                                    menuItem9 = sqlcursor.getString(sqlcursor.getColumnIndex("m9"));
                                    menuItem10 = sqlcursor.getString(sqlcursor.getColumnIndex("m10"));
                                    menuItem11 = sqlcursor.getString(sqlcursor.getColumnIndex("m11"));
                                    menuItem12 = sqlcursor.getString(sqlcursor.getColumnIndex("m12"));
                                    menuItem13 = sqlcursor.getString(sqlcursor.getColumnIndex("m13"));
                                    menuItem15 = sqlcursor.getString(sqlcursor.getColumnIndex("m15"));
                                    menuItem16 = sqlcursor.getString(sqlcursor.getColumnIndex("m16"));
                                    menuItem17 = sqlcursor.getString(sqlcursor.getColumnIndex("m17"));
                                }
                                sqlcursor.close();
                            }
                        }
                        else{
                            database.beginTransaction();
                            // Seeds amenu with the current menu flags. These are the all-"1"
                            // defaults unless an earlier load this session changed them. The
                            // column list and the value list must stay in the same order.
                            database.execSQL("INSERT INTO amenu(m1,m2,m3,m4,m5,m6,m7,m8,m9,m10,m11,m12,m13,m15,m16,m17) VALUES ('"+menuItem1+"','"+menuItem2+"','"
                                    +menuItem3+"','"+menuItem4+"','"+menuItem5+"','"+menuItem6+"','"+menuItem7+"','"+menuItem8+"','"
                                    +menuItem9+"','"+menuItem10+"','"+menuItem11+"','"+menuItem12+"','"+menuItem13+"','"+menuItem15+"','"
                                    +menuItem16+"','"+menuItem17+"');");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                    countcursor.close();
                }

                // A flag shows its tick only for exactly "1"; any other value, "0" included, hides
                // the tick with INVISIBLE.
                if(menuItem1.equals("1")) {
                    menuImg1.setVisibility(View.VISIBLE);
                }else{
                    menuImg1.setVisibility(View.INVISIBLE);
                }
                if(menuItem2.equals("1")) {
                    menuImg2.setVisibility(View.VISIBLE);
                }else{

                    menuImg2.setVisibility(View.INVISIBLE);
                }
                if(menuItem3.equals("1")) {
                    menuImg3.setVisibility(View.VISIBLE);
                }else{

                    menuImg3.setVisibility(View.INVISIBLE);
                }
                if(menuItem4.equals("1")) {
                    menuImg4.setVisibility(View.VISIBLE);
                }else{
                    menuImg4.setVisibility(View.INVISIBLE);
                }
                if(menuItem5.equals("1")) {
                    menuImg5.setVisibility(View.VISIBLE);
                }else{
                    menuImg5.setVisibility(View.INVISIBLE);
                }
                if(menuItem6.equals("1")) {
                    menuImg6.setVisibility(View.VISIBLE);
                }else{
                    menuImg6.setVisibility(View.INVISIBLE);
                }
                if(menuItem7.equals("1")) {
                    menuImg7.setVisibility(View.VISIBLE);
                }else{
                    menuImg7.setVisibility(View.INVISIBLE);
                }
                if(menuItem8.equals("1")) {
                    menuImg8.setVisibility(View.VISIBLE);
                }else{
                    menuImg8.setVisibility(View.INVISIBLE);
                }
                if(menuItem9.equals("1")) {
                    menuImg9.setVisibility(View.VISIBLE);
                }else{
                    menuImg9.setVisibility(View.INVISIBLE);
                }
                if(menuItem10.equals("1")) {
                    menuImg10.setVisibility(View.VISIBLE);
                }else{
                    menuImg10.setVisibility(View.INVISIBLE);
                }
                if(menuItem11.equals("1")) {
                    menuImg11.setVisibility(View.VISIBLE);
                }else{
                    menuImg11.setVisibility(View.INVISIBLE);
                }
                if(menuItem12.equals("1")) {
                    menuImg12.setVisibility(View.VISIBLE);
                }else{
                    menuImg12.setVisibility(View.INVISIBLE);
                }
                if(menuItem13.equals("1")) {
                    menuImg13.setVisibility(View.VISIBLE);
                }else{
                    menuImg13.setVisibility(View.INVISIBLE);
                }

                if(menuItem15.equals("1")) {
                    menuImg15.setVisibility(View.VISIBLE);
                }else{
                    menuImg15.setVisibility(View.INVISIBLE);
                }
                if(menuItem16.equals("1")) {
                    menuImg16.setVisibility(View.VISIBLE);
                }else{
                    menuImg16.setVisibility(View.INVISIBLE);
                }
                if(menuItem17.equals("1")) {
                    menuImg17.setVisibility(View.VISIBLE);
                }else{
                    menuImg17.setVisibility(View.INVISIBLE);
                    }
                // Toggle rule shared by all sixteen menu rows: only "0" turns into "1", and any
                // other value becomes "0". Example: a stored "2" shows no tick; the first tap
                // writes "0" and still shows none, and the second tap writes "1" and shows the
                // tick.
                menuRow1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem1.equals("0")) {//if checkbox is false
                            menuItem1="1";//change value to true
                            menuImg1.setVisibility(View.VISIBLE);//show tick on checkbox

                            database.beginTransaction();
                            // Writes only column m1, so the other fifteen flags in the row are
                            // left as they are.
                            database.execSQL("UPDATE amenu SET m1 = '"+menuItem1+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem1 ="0";
                            menuImg1.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m1 = '"+menuItem1+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                // menuRow2 through menuRow17 repeat this listener, each reading and writing its
                // own menuItemN and its own amenu column mN.
                menuRow2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem2.equals("0")) {
                            menuItem2="1";
                            menuImg2.setVisibility(View.VISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m2 = '"+menuItem2+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem2="0";
                            menuImg2.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m2 = '"+menuItem2+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                menuRow3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem3.equals("0")) {
                            menuItem3="1";
                            menuImg3.setVisibility(View.VISIBLE);
                                database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m3 = '"+menuItem3+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem3="0";

                            menuImg3.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m3 = '"+menuItem3+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                menuRow4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem4.equals("0")) {
                            menuItem4="1";
                            menuImg4.setVisibility(View.VISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m4 = '"+menuItem4+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem4="0";
                            menuImg4.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m4 = '"+menuItem4+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                menuRow5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem5.equals("0")) {
                            menuItem5="1";
                            menuImg5.setVisibility(View.VISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m5 = '"+menuItem5+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem5="0";
                            menuImg5.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m5 = '"+menuItem5+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                menuRow6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem6.equals("0")) {
                            menuItem6="1";
                            menuImg6.setVisibility(View.VISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m6 = '"+menuItem6+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem6="0";
                            menuImg6.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m6 = '"+menuItem6+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                menuRow7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem7.equals("0")) {
                            menuItem7="1";
                            menuImg7.setVisibility(View.VISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m7 = '"+menuItem7+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem7="0";
                            menuImg7.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m7 = '"+menuItem7+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                menuRow8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem8.equals("0")) {
                            menuItem8="1";
                            menuImg8.setVisibility(View.VISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m8 = '"+menuItem8+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem8="0";
                            menuImg8.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m8 = '"+menuItem8+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                menuRow9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem9.equals("0")) {
                            menuItem9="1";
                            menuImg9.setVisibility(View.VISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m9 = '"+menuItem9+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem9="0";
                            menuImg9.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m9 = '"+menuItem9+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                menuRow10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem10.equals("0")) {
                            menuItem10="1";
                            menuImg10.setVisibility(View.VISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m10 = '"+menuItem10+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem10="0";
                            menuImg10.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m10 = '"+menuItem10+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                menuRow11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem11.equals("0")) {
                            menuItem11="1";
                            menuImg11.setVisibility(View.VISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m11 = '"+menuItem11+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem11="0";
                            menuImg11.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m11 = '"+menuItem11+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                menuRow12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem12.equals("0")) {
                            menuItem12="1";
                            menuImg12.setVisibility(View.VISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m12 = '"+menuItem12+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem12="0";
                            menuImg12.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m12 = '"+menuItem12+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                menuRow13.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem13.equals("0")) {
                            menuItem13="1";
                            menuImg13.setVisibility(View.VISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m13 = '"+menuItem13+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem13="0";
                            menuImg13.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m13 = '"+menuItem13+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                // menuRow15 comes straight after menuRow13; there is no number 14 among the menu
                // fields or columns.
                menuRow15.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem15.equals("0")) {
                            menuItem15="1";
                            menuImg15.setVisibility(View.VISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m15 = '"+menuItem15+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem15="0";
                            menuImg15.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m15 = '"+menuItem15+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                menuRow16.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem16.equals("0")) {
                            menuItem16="1";
                            menuImg16.setVisibility(View.VISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m16 = '"+menuItem16+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem16="0";
                            menuImg16.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m16 = '"+menuItem16+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });

                menuRow17.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(menuItem17.equals("0")) {
                            menuItem17="1";
                            menuImg17.setVisibility(View.VISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m17 = '"+menuItem17+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                        else {
                            menuItem17="0";
                            menuImg17.setVisibility(View.INVISIBLE);
                            database.beginTransaction();
                            database.execSQL("UPDATE amenu SET m17 = '"+menuItem17+"' ");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                });
                // Shown after every listener is in place, and the backdrop goes to (241,241,241),
                // as with the other panels.
                menuPanel.setVisibility(View.VISIBLE);
                doneLayout.setBackgroundColor(Color.rgb(241,241,241));
            }
        });

        // Opens the theme panel with the same reload, mark and wire steps as the search panel,
        // here on table atheme, column ath.
        themesRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads atheme even though applyTheme loaded it in onCreate, so the panel
                // reflects the table as it is when opened.
                Cursor countcursor = database.rawQuery("SELECT count(*) FROM atheme",null);
                if (countcursor != null) {
                    if(countcursor.moveToFirst()) {
                        if (countcursor.getInt(0) > 0) {
                            Cursor sqlcursor;
                            sqlcursor = database.rawQuery("SELECT * FROM atheme", null);
                            if (null != sqlcursor) {
                                if (sqlcursor.moveToFirst()) {
                                    themeSetting = sqlcursor.getString(sqlcursor.getColumnIndex("ath"));
                                }
                                sqlcursor.close();
                            }
                        }
                        else{
                            database.beginTransaction();
                            // applyTheme already seeded atheme in onCreate, so this branch runs
                            // only if the table is empty again when the panel opens.
                            database.execSQL("INSERT INTO atheme(ath) VALUES ('"+themeSetting+"');");
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    }
                    countcursor.close();
                }
                ImageView currentCheckbox;
                // Same mapping that applyTheme uses for colors. "1" to "5" pick tcheckImg1 to
                // tcheckImg5, and any other value picks tcheckImg6. A stored "7" therefore gets
                // both the sixth tick and themeColor6.
                if (themeSetting.equals("1"))
                {
                    currentCheckbox=tcheckImg1;
                }
                else if(themeSetting.equals("2"))
                {
                    currentCheckbox=tcheckImg2;
                }
                else if(themeSetting.equals("3"))
                {
                    currentCheckbox=tcheckImg3;
                }
                else if(themeSetting.equals("4"))
                {
                    currentCheckbox=tcheckImg4;
                }
                else if(themeSetting.equals("5"))
                {
                    currentCheckbox=tcheckImg5;
                }
                else{
                    currentCheckbox=tcheckImg6;
                }
                currentCheckbox.setVisibility(View.VISIBLE);

                // Each option hides all six ticks, stores its value in themeSetting and writes it
                // to every row of atheme.
                tcheckRow1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //hide all checkboxes before showing the selected one
                        for (ImageView checkbox : new ImageView[]{tcheckImg1,tcheckImg2,tcheckImg3,tcheckImg4,tcheckImg5,tcheckImg6}) {
                            checkbox.setVisibility(View.GONE);
                        }
                        // Only themeSetting and the table change here. The label colors set by
                        // applyTheme stay until the activity is created again, because applyTheme
                        // is called only from onCreate.
                        themeSetting="1";
                        tcheckImg1.setVisibility(View.VISIBLE);

                        // Written inside a transaction like the other picks; with no WHERE clause
                        // every atheme row gets the value.
                        database.beginTransaction();
                        database.execSQL("UPDATE atheme SET ath = '"+themeSetting+"' ");
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                });

                // Options 2 to 6 repeat option 1 with their own value and tick.
                tcheckRow2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (ImageView checkbox : new ImageView[]{tcheckImg1,tcheckImg2,tcheckImg3,tcheckImg4,tcheckImg5,tcheckImg6}) {
                            checkbox.setVisibility(View.GONE);
                        }
                        themeSetting="2";
                        tcheckImg2.setVisibility(View.VISIBLE);

                        database.beginTransaction();
                        database.execSQL("UPDATE atheme SET ath = '"+themeSetting+"' ");
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                });

                tcheckRow3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (ImageView checkbox : new ImageView[]{tcheckImg1,tcheckImg2,tcheckImg3,tcheckImg4,tcheckImg5,tcheckImg6}) {
                            checkbox.setVisibility(View.GONE);
                        }
                        themeSetting="3";
                        tcheckImg3.setVisibility(View.VISIBLE);

                        database.beginTransaction();
                        database.execSQL("UPDATE atheme SET ath = '"+themeSetting+"' ");
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                });

                tcheckRow4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (ImageView checkbox : new ImageView[]{tcheckImg1,tcheckImg2,tcheckImg3,tcheckImg4,tcheckImg5,tcheckImg6}) {
                            checkbox.setVisibility(View.GONE);
                        }
                        themeSetting="4";
                        tcheckImg4.setVisibility(View.VISIBLE);

                        database.beginTransaction();
                        database.execSQL("UPDATE atheme SET ath = '"+themeSetting+"' ");
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                });

                tcheckRow5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (ImageView checkbox : new ImageView[]{tcheckImg1,tcheckImg2,tcheckImg3,tcheckImg4,tcheckImg5,tcheckImg6}) {
                            checkbox.setVisibility(View.GONE);
                        }
                        themeSetting="5";
                        tcheckImg5.setVisibility(View.VISIBLE);

                        database.beginTransaction();
                        database.execSQL("UPDATE atheme SET ath = '"+themeSetting+"' ");
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                });

                tcheckRow6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (ImageView checkbox : new ImageView[]{tcheckImg1,tcheckImg2,tcheckImg3,tcheckImg4,tcheckImg5,tcheckImg6}) {
                            checkbox.setVisibility(View.GONE);
                        }
                        themeSetting="6";
                        tcheckImg6.setVisibility(View.VISIBLE);

                        database.beginTransaction();
                        database.execSQL("UPDATE atheme SET ath = '"+themeSetting+"' ");
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                });
                // The panel appears once its six listeners are installed.
                themePanel.setVisibility(View.VISIBLE);
                doneLayout.setBackgroundColor(Color.rgb(241,241,241));
            }
        });

        // Loads the websettings flags once, inside a try, so a failing query leaves the in-memory
        // defaults in place instead of stopping onCreate.
        try {
            Cursor cursor = database.rawQuery("SELECT *  FROM websettings",null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Walks every row and overwrites the fields on each one, so with several rows
                    // the values of the last row read are the ones kept.
                    do {

                        // Each value is found by column name through getColumnIndex, so the order
                        // of these reads does not matter.
                        settingAb = cursor.getString(cursor.getColumnIndex("ab"));
                        settingOb = cursor.getString(cursor.getColumnIndex("ob"));
                        settingPb = cursor.getString(cursor.getColumnIndex("pb"));
                        settingDi = cursor.getString(cursor.getColumnIndex("di"));
                        settingDlm = cursor.getString(cursor.getColumnIndex("dlm"));
                        settingDv = cursor.getString(cursor.getColumnIndex("dv"));
                        settingSj = cursor.getString(cursor.getColumnIndex("sj"));
                        settingSc = cursor.getString(cursor.getColumnIndex("sc"));
                        settingSpw = cursor.getString(cursor.getColumnIndex("spw"));
                        settingSu = cursor.getString(cursor.getColumnIndex("su"));
                        settingSw = cursor.getString(cursor.getColumnIndex("sw"));

                    } while (cursor.moveToNext());
                }
                else{
                    // With no row yet, inserts the current defaults so the toggle UPDATEs below
                    // have a row to change. With the defaults above, the new row is ab=1, ob=1,
                    // pb=0, di=1, dlm=0, dv=0, sj=1, sc=1, spw=1, su=1, sw=1.
                    database.beginTransaction();
                    database.execSQL("INSERT INTO websettings (ab,ob,pb,di,dlm,dv,sj,sc,spw,su,sw) VALUES ('"+settingAb+"','"+
                            settingOb+"','"+
                            settingPb+"','"+
                            settingDi+"','"+
                            settingDlm+"','"+
                            settingDv+"','"+
                            settingSj+"','"+
                            settingSc+"','"+
                            settingSpw+"','"+
                            settingSu+"','"+
                            settingSw+"');");
                    database.setTransactionSuccessful();
                    database.endTransaction();
                }
                cursor.close();
            }
        }
        catch (Exception e){
            // On failure only the message is printed to standard output. The fields keep whatever
            // they held, defaults or values read before the exception, and the rest of onCreate
            // goes on.
            System.out.println("Error "+e.getMessage());
        }
        // Flag-to-row mapping used both for display and in the listeners: ab 1, ob 2, pb 3, di 4,
        // dlm 5, dv 6, sj 7, sc 8, spw 9, su 10, sw 11. A flag shows the green icon only for
        // exactly "1"; any other value shows black.
        if(settingAb.equals("1")) {
            checkImg1.setImageResource(R.drawable.ic_check_circle_green_48px);
        }else{
            checkImg1.setImageResource(R.drawable.ic_check_circle_black_48px);
        }
        if(settingOb.equals("1")) {
            checkImg2.setImageResource(R.drawable.ic_check_circle_green_48px);
        }else{
            checkImg2.setImageResource(R.drawable.ic_check_circle_black_48px);
        }
        if(settingPb.equals("1")) {
            checkImg3.setImageResource(R.drawable.ic_check_circle_green_48px);
        }else{
            checkImg3.setImageResource(R.drawable.ic_check_circle_black_48px);
        }
        if(settingDi.equals("1")) {
            checkImg4.setImageResource(R.drawable.ic_check_circle_green_48px);
        }else{
            checkImg4.setImageResource(R.drawable.ic_check_circle_black_48px);
        }
        if(settingDlm.equals("1")) {
            checkImg5.setImageResource(R.drawable.ic_check_circle_green_48px);
        }else{
            checkImg5.setImageResource(R.drawable.ic_check_circle_black_48px);
        }
        if(settingDv.equals("1")) {
            checkImg6.setImageResource(R.drawable.ic_check_circle_green_48px);
        }else{
            checkImg6.setImageResource(R.drawable.ic_check_circle_black_48px);
        }
        if(settingSj.equals("1")) {
            checkImg7.setImageResource(R.drawable.ic_check_circle_green_48px);
        }else{
                checkImg7.setImageResource(R.drawable.ic_check_circle_black_48px);
            }
        if(settingSc.equals("1")) {
            checkImg8.setImageResource(R.drawable.ic_check_circle_green_48px);
        }else{
            checkImg8.setImageResource(R.drawable.ic_check_circle_black_48px);
        }
        if(settingSpw.equals("1")) {
            checkImg9.setImageResource(R.drawable.ic_check_circle_green_48px);
        }else{
            checkImg9.setImageResource(R.drawable.ic_check_circle_black_48px);
        }
        if(settingSu.equals("1")) {
            checkImg10.setImageResource(R.drawable.ic_check_circle_green_48px);
        }else{
            checkImg10.setImageResource(R.drawable.ic_check_circle_black_48px);
        }
        if(settingSw.equals("1")) {
            checkImg11.setImageResource(R.drawable.ic_check_circle_green_48px);
        }else{
            checkImg11.setImageResource(R.drawable.ic_check_circle_black_48px);
        }
        // Each websettings row flips its flag with the same rule as the menu rows: "0" becomes "1"
        // and anything else becomes "0", then the column is written and the icon swapped. Rows 1,
        // 2, 6, 9, 10 and 11 complete the begin, mark successful and end sequence in both branches
        // before the icon changes.
        checkRow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settingAb.equals("0")) {
                    settingAb = "1";
                    database.beginTransaction();
                    // Writes only ab, leaving the other ten columns as they are.
                    database.execSQL("UPDATE websettings SET ab = '"+settingAb+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();

                    checkImg1.setImageResource(R.drawable.ic_check_circle_green_48px);
                }
                else {
                    settingAb = "0";

                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET ab = '"+settingAb+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();

                    checkImg1.setImageResource(R.drawable.ic_check_circle_black_48px);
                }
            }
        });
        checkRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settingOb.equals("0")) {
                    settingOb = "1";

                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET ob = '"+settingOb+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();

                    checkImg2.setImageResource(R.drawable.ic_check_circle_green_48px);
                }
                else {
                    settingOb = "0";

                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET ob = '"+settingOb+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();

                    checkImg2.setImageResource(R.drawable.ic_check_circle_black_48px);
                }
            }
        });
        // Here the transaction is begun inside whichever branch runs and closed once after the
        // if/else, so each tap still makes exactly one begin, success, end sequence.
        checkRow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settingPb.equals("0")) {
                    settingPb = "1";
                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET pb = '"+settingPb+"' ");

                    checkImg3.setImageResource(R.drawable.ic_check_circle_green_48px);
                }
                else {
                    settingPb = "0";
                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET pb = '"+settingPb+"' ");

                    checkImg3.setImageResource(R.drawable.ic_check_circle_black_48px);
                }
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        });
        // In the "0" branch the icon is swapped between execSQL and setTransactionSuccessful. The
        // view change is not part of the transaction, so the result is the same as swapping the
        // icon afterwards.
        checkRow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settingDi.equals("0")) {
                    settingDi = "1";
                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET di = '"+settingDi+"' ");
                    checkImg4.setImageResource(R.drawable.ic_check_circle_green_48px);

                    database.setTransactionSuccessful();
                    database.endTransaction();
                }
                else {
                    settingDi = "0";
                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET di = '"+settingDi+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    checkImg4.setImageResource(R.drawable.ic_check_circle_black_48px);
                }

            }
        });
        // Toggles dlm, shown on checkImg5. Turning it from "0" to "1" writes inside a full
        // transaction before the icon changes.
        checkRow5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settingDlm.equals("0")) {
                    settingDlm = "1";

                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET dlm = '"+settingDlm+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();

                    checkImg5.setImageResource(R.drawable.ic_check_circle_green_48px);
                }
                else {
                    settingDlm = "0";

                    database.execSQL("UPDATE websettings SET dlm = '"+settingDlm+"' ");
                    checkImg5.setImageResource(R.drawable.ic_check_circle_black_48px);
                }
            }
        });
        // Toggles dv, shown on checkImg6. Both branches write inside a full transaction and then
        // swap the icon.
        checkRow6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settingDv.equals("0")) {
                    settingDv = "1";

                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET dv = '"+settingDv+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();

                    checkImg6.setImageResource(R.drawable.ic_check_circle_green_48px);
                }
                else {
                    settingDv = "0";

                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET dv = '"+settingDv+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    checkImg6.setImageResource(R.drawable.ic_check_circle_black_48px);
                }
            }
        });
        // As in row 3, a transaction is opened in either branch and finished once after the
        // if/else.
        checkRow7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settingSj.equals("0")) {
                    settingSj = "1";

                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET sj = '"+settingSj+"' ");
                    checkImg7.setImageResource(R.drawable.ic_check_circle_green_48px);
                }
                else
                {
                    settingSj="0";
                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET sj = '"+settingSj+"' ");
                    checkImg7.setImageResource(R.drawable.ic_check_circle_black_48px);
                }
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        });

        // Toggles sc, shown on checkImg8. Turning it from "0" to "1" writes inside a full
        // transaction before the icon changes.
        checkRow8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settingSc.equals("0")) {
                    settingSc = "1";

                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET sc = '"+settingSc+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();

                    checkImg8.setImageResource(R.drawable.ic_check_circle_green_48px);
                }
                else {
                    settingSc = "0";
                    database.execSQL("UPDATE websettings SET sc = '"+settingSc+"' ");
                    checkImg8.setImageResource(R.drawable.ic_check_circle_black_48px);
                }
            }
        });

        // Toggles spw, shown on checkImg9; both branches write before the icon changes.
        checkRow9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settingSpw.equals("0")) {
                    settingSpw = "1";

                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET spw = '"+settingSpw+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();


                    checkImg9.setImageResource(R.drawable.ic_check_circle_green_48px);
                }
                else {
                    settingSpw = "0";

                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET spw = '"+settingSpw+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();

                    checkImg9.setImageResource(R.drawable.ic_check_circle_black_48px);
                }
            }
        });
        // Toggles su, shown on checkImg10, in the same way.
        checkRow10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settingSu.equals("0")) {
                    settingSu = "1";
                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET su = '"+settingSu+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();


                    checkImg10.setImageResource(R.drawable.ic_check_circle_green_48px);
                }
                else {
                    settingSu = "0";
                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET su = '"+settingSu+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    checkImg10.setImageResource(R.drawable.ic_check_circle_black_48px);
                }
            }
        });

        // Toggles sw, shown on checkImg11, the last websettings flag.
        checkRow11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(settingSw.equals("0")) {
                    settingSw = "1";
                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET sw = '"+settingSw+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();


                    checkImg11.setImageResource(R.drawable.ic_check_circle_green_48px);
                }
                else {
                    settingSw = "0";
                    database.beginTransaction();
                    database.execSQL("UPDATE websettings SET sw = '"+settingSw+"' ");
                    database.setTransactionSuccessful();
                    database.endTransaction();

                    checkImg11.setImageResource(R.drawable.ic_check_circle_black_48px);
                }
            }
        });
        // Restore takes two taps. This one only shows the box with its question and sets up
        // yesLayout; nothing is cleared until yes is tapped.
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageLayout.setVisibility(View.VISIBLE);
                // The text comes from a string resource, so it follows the app's localized
                // resources.
                messageText.setText(getString(R.string.do_restore_steed));
                // Set again on each restore tap. A View keeps a single listener, so repeated taps
                // do not stack handlers.
                yesLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ActivityManager.clearApplicationUserData exists only from API 19
                        // (KITKAT), hence the version check. It wipes the app's stored data, this
                        // database included.
                        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                            ((ActivityManager)(getBaseContext().getSystemService(ACTIVITY_SERVICE))).clearApplicationUserData();
                        } else {
                            // Below API 19, the screen opens Home_Screen with no animation,
                            // finishes itself, shows the steed_restored toast and hides the box.
                            Intent intent = new Intent(Browser_Settings.this, Home_Screen.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            Browser_Settings.this.finish();
                            Toast.makeText(Browser_Settings.this, R.string.steed_restored, Toast.LENGTH_SHORT).show();
                            messageLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // Unlike back, this closes one overlay per tap, checked in the order searchEnginePanel,
        // menuPanel, themePanel. Only when none is visible does it finish. The message box
        // is not checked here.
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchEnginePanel.getVisibility()==View.VISIBLE)
                {
                    searchEnginePanel.setVisibility(View.GONE);
                    // Each close sets the backdrop back to white, matching the other close paths.
                    doneLayout.setBackgroundColor(Color.rgb(255,255,255));
                }
                else if(menuPanel.getVisibility()==View.VISIBLE)
                {
                    menuPanel.setVisibility(View.GONE);
                    doneLayout.setBackgroundColor(Color.rgb(255,255,255));
                }
                else if(themePanel.getVisibility()==View.VISIBLE)
                {
                    themePanel.setVisibility(View.GONE);
                    doneLayout.setBackgroundColor(Color.rgb(255,255,255));
                }
                else {
                    finish();
                }

            }
        });
    }
    /**
     * Installs option 5's listener on scheckRow5 with the same steps as the inline option
     * listeners: hide all six ticks, set scheckSetting to "5", show scheckImg5 and write the value
     * to every nwtbsp row in one transaction. It is called each time the search panel opens, and
     * each call replaces the listener set by the previous open.
     */
    private void setScheckRow5Listener() {
        scheckRow5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hide all checkboxes before showing the selected one
                for (ImageView checkbox : new ImageView[]{scheckImg1,scheckImg2,scheckImg3,scheckImg4,scheckImg5,scheckImg6}) {
                    checkbox.setVisibility(View.GONE);
                }
                scheckSetting = "5";
                scheckImg5.setVisibility(View.VISIBLE);
                database.beginTransaction();
                database.execSQL("UPDATE nwtbsp SET sp = '" + scheckSetting + "' ");
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        });
    }
}

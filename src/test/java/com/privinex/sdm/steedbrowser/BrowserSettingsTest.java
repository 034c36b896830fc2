/*
 * Drives the settings screen under Robolectric and checks two sides of each control: what it
 * writes to the app's SQLite tables and shows on screen, and what Home_Screen does with the stored
 * value afterwards. Each test starts Home_Screen with startHome and reaches the settings screen
 * through its menuItem17, so the settings activity always sits above a live home screen. Stored
 * values are read back with one and changed directly with sql, which ties the tests to the table
 * and column names websettings, nwtbsp, atheme and amenu. Where the home screen's side is checked,
 * home is resumed and idled first, because the effect shows only after that.
 */
package com.privinex.sdm.steedbrowser;

import static com.privinex.sdm.steedbrowser.HomeScreenTest.go;
import static com.privinex.sdm.steedbrowser.Screens.idle;
import static com.privinex.sdm.steedbrowser.Screens.one;
import static com.privinex.sdm.steedbrowser.Screens.sql;
import static com.privinex.sdm.steedbrowser.Screens.start;
import static com.privinex.sdm.steedbrowser.Screens.startHome;
import static com.privinex.sdm.steedbrowser.Screens.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** S4 to S9: the settings screen, and Home_Screen applying what it stores. */
@RunWith(RobolectricTestRunner.class)
public class BrowserSettingsTest {

    /**
     * Returns the Browser_Settings instance held by the controller that Screens.open gives back
     * after tapping menuItem17.
     */
    static Browser_Settings open(ActivityController<Home_Screen> home) {
        return Screens.open(home, home.get().menuItem17, Browser_Settings.class).get();
    }

    /**
     * Reads, through Robolectric's shadow, which drawable resource the icon was created from. The
     * tests compare resource ids instead of bitmaps, so the icon must have been set from a
     * resource.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** S4: each toggle row flips its column and icon; Home_Screen applies it on resume. */
    @Test
    public void togglesFlipTheirColumnsAndIcons() {
        ActivityController<Home_Screen> home = startHome();
        Browser_Settings settings = open(home);
        // The three arrays are parallel: index i pairs a row, its icon and its websettings column.
        // A new toggle needs an entry at the same position in each array.
        View[] rows = {settings.checkRow1, settings.checkRow2, settings.checkRow3, settings.checkRow4,
                settings.checkRow5, settings.checkRow6, settings.checkRow7, settings.checkRow8,
                settings.checkRow9, settings.checkRow10, settings.checkRow11};
        ImageView[] icons = {settings.checkImg1, settings.checkImg2, settings.checkImg3, settings.checkImg4,
                settings.checkImg5, settings.checkImg6, settings.checkImg7, settings.checkImg8,
                settings.checkImg9, settings.checkImg10, settings.checkImg11};
        // For example, index 6 pairs checkRow7 and checkImg7 with column sj, which the checks
        // after the loop read back as the JavaScript setting.
        String[] columns = {"ab", "ob", "pb", "di", "dlm", "dv", "sj", "sc", "spw", "su", "sw"};
        for (int i = 0; i < rows.length; i++) {
            // The expected value is derived from the stored one, so the loop works whatever first
            // start wrote. A stored "0" should become "1", and any other value "0".
            String before = one("SELECT " + columns[i] + " FROM websettings");
            String after = before.equals("0") ? "1" : "0";
            rows[i].performClick();
            assertEquals(columns[i], after, one("SELECT " + columns[i] + " FROM websettings"));
            // A flag of "1" must show the green icon, and "0" the black one.
            assertEquals(columns[i], after.equals("1") ? R.drawable.ic_check_circle_green_48px
                    : R.drawable.ic_check_circle_black_48px, icon(icons[i]));
        }
        // After one pass every flag holds the opposite of its starting value. sj ends at "0", so
        // the resumed page must have JavaScript off.
        assertEquals("0", one("SELECT sj FROM websettings"));
        // With no panel open, Back finishes the screen at once. Robolectric does not resume the
        // home activity by itself, so the test resumes it.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        home.resume();
        // The checks come after idle so that any work the resume queued on the main looper has
        // run.
        idle();
        assertFalse(home.get().webView.getSettings().getJavaScriptEnabled());
        // The dim view shows after the pass, whereas the untouched settings in
        // settingsApplyOnResume leave it GONE.
        assertEquals(View.VISIBLE, home.get().dimLightView.getVisibility());
    }

    /** A stored flag that is neither "0" nor "1" shows off, becomes "0", then "1". */
    @Test
    public void oddStoredFlagTakesTwoTaps() {
        ActivityController<Home_Screen> home = startHome();
        // Writes a value that neither branch of the toggle expects.
        sql("UPDATE websettings SET sc = '2'");
        Browser_Settings settings = open(home);
        assertEquals(R.drawable.ic_check_circle_black_48px, icon(settings.checkImg8));
        // The icon and the toggle read the value differently. The icon treats only "1" as on,
        // while the tap treats anything but "0" as on. So the first tap writes "0" and the icon
        // stays black.
        settings.checkRow8.performClick();
        assertEquals("0", one("SELECT sc FROM websettings"));
        assertEquals(R.drawable.ic_check_circle_black_48px, icon(settings.checkImg8));
        settings.checkRow8.performClick();
        assertEquals("1", one("SELECT sc FROM websettings"));
        assertEquals(R.drawable.ic_check_circle_green_48px, icon(settings.checkImg8));
    }

    /** S5: the search panel shows the stored choice, stores a new one, and Go searches with it. */
    @Test
    public void searchEngineChoiceIsStoredAndUsed() {
        ActivityController<Home_Screen> home = startHome();
        Browser_Settings settings = open(home);
        // With the value first start stores, the tick is on scheckImg1.
        settings.searchEngineRow.performClick();
        assertEquals(View.VISIBLE, settings.searchEnginePanel.getVisibility());
        assertEquals(View.VISIBLE, settings.scheckImg1.getVisibility());

        // Row N stores its number as text in nwtbsp.sp and moves the single tick. For example, row
        // 5 stores "5", hides scheckImg1 and shows scheckImg5.
        settings.scheckRow5.performClick();
        assertEquals("5", one("SELECT sp FROM nwtbsp"));
        assertEquals(View.GONE, settings.scheckImg1.getVisibility());
        assertEquals(View.VISIBLE, settings.scheckImg5.getVisibility());
        settings.scheckRow4.performClick();
        assertEquals("4", one("SELECT sp FROM nwtbsp"));
        assertEquals(View.GONE, settings.scheckImg5.getVisibility());

        // Two taps: the first closes the open search panel, and the second finishes the screen.
        settings.doneLayout.performClick();
        settings.doneLayout.performClick();
        home.resume();
        idle();
        // Code "4" was the last choice, and the resumed home screen searches with it, encoding the
        // space as %20.
        go(home.get(), "blue whales");
        assertEquals("https://search.yahoo.com/search?q=blue%20whales", home.get().webView.getUrl());

        // A new settings screen reads the stored code again, so the tick is on row 4, not on the
        // first-start row 1.
        settings = open(home);
        settings.searchEngineRow.performClick();
        assertEquals(View.VISIBLE, settings.scheckImg4.getVisibility());
        assertEquals(View.GONE, settings.scheckImg1.getVisibility());
    }

    /** S6: a menu row flips its amenu flag, and the home menu hides or shows that item. */
    @Test
    public void menuRowsHideAndShowHomeItems() {
        ActivityController<Home_Screen> home = startHome();
        Browser_Settings settings = open(home);
        // With the values first start stores, item 3's mark is visible.
        settings.customizeMenuRow.performClick();
        assertEquals(View.VISIBLE, settings.menuPanel.getVisibility());
        assertEquals(View.VISIBLE, settings.menuImg3.getVisibility());

        // Each menu row flips its own amenu column between "1" and "0". An item that is off has
        // its mark set INVISIBLE, not GONE.
        settings.menuRow3.performClick();
        settings.menuRow16.performClick();
        assertEquals(View.INVISIBLE, settings.menuImg3.getVisibility());
        assertEquals("0", one("SELECT m3 FROM amenu"));
        assertEquals("0", one("SELECT m16 FROM amenu"));
        // A second tap on the same row writes "1" again and shows the mark, so each row is a plain
        // on/off switch.
        settings.menuRow16.performClick();
        assertEquals("1", one("SELECT m16 FROM amenu"));
        assertEquals(View.VISIBLE, settings.menuImg16.getVisibility());

        // m3 is off while m16 is back on. The opened home menu therefore hides menuItem3 and keeps
        // menuItem18, the item m16 drives, visible.
        settings.finish();
        home.resume();
        home.get().menuButton.performClick();
        assertEquals(View.GONE, home.get().menuItem3.getVisibility());
        assertEquals(View.VISIBLE, home.get().menuItem18.getVisibility());
    }

    /** S7: the theme panel stores the choice; other screens colour their titles by it. */
    @Test
    public void themeColoursOtherScreens() {
        ActivityController<Home_Screen> home = startHome();
        Browser_Settings settings = open(home);
        // The theme is stored as its row number in atheme.ath: row 2 writes "2" and moves the tick
        // from tcheckImg1 to tcheckImg2.
        settings.themesRow.performClick();
        assertEquals(View.VISIBLE, settings.themePanel.getVisibility());
        assertEquals(View.VISIBLE, settings.tcheckImg1.getVisibility());
        settings.tcheckRow2.performClick();
        assertEquals("2", one("SELECT ath FROM atheme"));
        assertEquals(View.GONE, settings.tcheckImg1.getVisibility());
        assertEquals(View.VISIBLE, settings.tcheckImg2.getVisibility());

        // History_Screen and a second Browser_Settings are started on their own with empty
        // intents, so each screen reads ath when it is created, not through the settings panel.
        History_Screen history = start(History_Screen.class, new Intent()).get();
        // Theme 2 gives titles rgb(255, 57, 40) on both screens.
        assertEquals(Color.rgb(255, 57, 40), history.titleView.getCurrentTextColor());
        Browser_Settings again = start(Browser_Settings.class, new Intent()).get();
        assertEquals(Color.rgb(255, 57, 40), again.setTitle.getCurrentTextColor());

        // Writing ath directly, without the panel, also changes the colour: theme 7 gives rgb(0,
        // 150, 136) to a screen started after the write.
        sql("UPDATE atheme SET ath = '7'");
        history = start(History_Screen.class, new Intent()).get();
        assertEquals(Color.rgb(0, 150, 136), history.titleView.getCurrentTextColor());
    }

    /** S8: Restore asks first, then has the system clear the app's data. */
    @Test
    public void restoreClearsTheAppData() {
        ActivityController<Home_Screen> home = startHome();
        Browser_Settings settings = open(home);
        // The ActivityManager shadow records whether clearing the app's user data was requested,
        // so the test can check the request without losing the data.
        ActivityManager manager = (ActivityManager) settings.getSystemService(Context.ACTIVITY_SERVICE);
        settings.restoreButton.performClick();
        assertEquals(string(R.string.do_restore_steed), settings.messageText.getText().toString());
        // A tap on messageLayout closes the prompt without clearing anything.
        settings.messageLayout.performClick();
        assertFalse(shadowOf(manager).isApplicationUserDataCleared());

        settings.restoreButton.performClick();
        // Only Yes on a new prompt clears the data.
        settings.yesLayout.performClick();
        assertTrue(shadowOf(manager).isApplicationUserDataCleared());
    }

    /** S9: Done closes one open panel per tap, Back closes them all; then each finishes. */
    @Test
    public void doneAndBackClosePanelsFirst() {
        ActivityController<Home_Screen> home = startHome();
        Browser_Settings settings = open(home);
        settings.searchEngineRow.performClick();
        settings.themesRow.performClick();
        // With panels open, the Done bar's background is rgb(241, 241, 241).
        assertEquals(Color.rgb(241, 241, 241), ((ColorDrawable) settings.doneLayout.getBackground()).getColor());
        // Done closes the search panel before the theme panel, even though the theme panel was
        // opened last.
        settings.doneLayout.performClick();
        assertEquals(View.GONE, settings.searchEnginePanel.getVisibility());
        assertEquals(View.VISIBLE, settings.themePanel.getVisibility());
        settings.doneLayout.performClick();
        assertEquals(View.GONE, settings.themePanel.getVisibility());
        assertFalse(settings.isFinishing());
        // With no panel left open, the third tap finishes the screen.
        settings.doneLayout.performClick();
        assertTrue(settings.isFinishing());

        // Home is resumed before the next open, as it would be when the user returns to it.
        home.resume();
        settings = open(home);
        settings.customizeMenuRow.performClick();
        settings.themesRow.performClick();
        // Unlike Done, a single Back closes both the menu panel and the theme panel. Only the next
        // Back, with nothing open, finishes the screen.
        settings.onBackPressed();
        assertEquals(View.GONE, settings.menuPanel.getVisibility());
        assertEquals(View.GONE, settings.themePanel.getVisibility());
        assertFalse(settings.isFinishing());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }
}

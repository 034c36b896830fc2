/*
 * Robolectric tests that drive the history, bookmark and offline-page screens from Home_Screen's
 * menu items and check what they show and do. Each test starts Home_Screen, writes rows straight
 * into the tables through the Screens helpers, opens a list screen with open(), and then checks
 * the rendered rows, dialog text, toasts and table contents. When a tap finishes a list screen,
 * the test resumes Home_Screen and idles the looper so the address handed over through nwtbexurl
 * is loaded into its WebView. A list screen is opened again after each such resume because the
 * earlier instance has finished.
 */
package com.privinex.sdm.steedbrowser;

import static com.privinex.sdm.steedbrowser.Screens.column;
import static com.privinex.sdm.steedbrowser.Screens.idle;
import static com.privinex.sdm.steedbrowser.Screens.longPress;
import static com.privinex.sdm.steedbrowser.Screens.one;
import static com.privinex.sdm.steedbrowser.Screens.open;
import static com.privinex.sdm.steedbrowser.Screens.sql;
import static com.privinex.sdm.steedbrowser.Screens.startHome;
import static com.privinex.sdm.steedbrowser.Screens.string;
import static com.privinex.sdm.steedbrowser.Screens.texts;
import static com.privinex.sdm.steedbrowser.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** S1 to S3: the history, bookmark and offline-page lists. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /** The entries shown, each as its texts (letter, title, date). */
    static List<String> entry(LinearLayout list, int index) {
        // Entries sit at the even child positions, so the odd children are skipped; index 1 reads
        // child 2.
        return texts(list.getChildAt(2 * index));
    }

    /**
     * The table name is joined into the SQL text, while title and url are bound values; dt is
     * always 'today', which the screens show as "On today".
     */
    static void insert(String table, String title, String url) {
        sql("INSERT INTO " + table + " (title, url, dt) VALUES (?, ?, 'today')", title, url);
    }

    /** S1: lists newest first, a tap hands the address to Home_Screen, deletes ask first. */
    @Test
    public void historyListsOpensAndDeletes() {
        // Home_Screen must be started before any insert, because the tests write into tables it
        // reads.
        ActivityController<Home_Screen> home = startHome();
        insert("hist", "Apples", "http://apples.example/");
        insert("hist", "Bob~s page", "http://bob.example/bob~s");
        insert("hist", "zebra", "http://zebra.example/");
        // Rows are inserted in the order Apples, Bob, zebra, so the newest-first list is zebra,
        // Bob, Apples, at children 0, 2 and 4.
        ActivityController<History_Screen> controller = open(home, home.get().menuItem5, History_Screen.class);
        History_Screen history = controller.get();

        assertEquals(Arrays.asList("Z", "zebra", "On today"), entry(history.historyLayout, 0));
        // A '~' in a stored title is shown as an apostrophe.
        assertEquals(Arrays.asList("B", "Bob's page", "On today"), entry(history.historyLayout, 1));
        assertEquals(View.VISIBLE, history.deleteButton.getVisibility());

        // Child 2 is entry 1, Bob's page; the long press only asks, so the screen stays open until
        // yes is pressed.
        longPress(history.historyLayout.getChildAt(2));
        assertFalse(history.isFinishing());
        assertEquals(string(R.string.do_you_delete_url), history.messageText.getText().toString());
        history.yesLayout.performClick();
        assertEquals(string(R.string.url_deleted), toast());
        // Only Bob's row is gone, and Apples moves up to entry 1, which the next assertion checks.
        assertEquals(Arrays.asList("http://zebra.example/", "http://apples.example/"),
                column("SELECT url FROM hist ORDER BY id DESC"));
        assertEquals(Arrays.asList("A", "Apples", "On today"), entry(history.historyLayout, 1));

        // Child 2 is now Apples; the tap finishes the screen and stores its url in nwtbexurl for
        // Home_Screen to load on resume.
        history.historyLayout.getChildAt(2).performClick();
        assertTrue(history.isFinishing());
        assertEquals("http://apples.example/", one("SELECT exurl FROM nwtbexurl"));
        home.resume();
        idle();
        assertEquals("http://apples.example/", home.get().webView.getUrl());

        // The earlier History_Screen has finished, so a new one is opened for the delete-all
        // checks.
        history = open(home, home.get().menuItem5, History_Screen.class).get();
        history.deleteButton.performClick();
        assertEquals(string(R.string.want_todelete_allhistory), history.messageText.getText().toString());
        // Tapping the message itself closes the question without deleting, so both rows remain.
        history.messageView.performClick();
        assertEquals("2", one("SELECT count(*) FROM hist"));
        history.deleteButton.performClick();
        history.yesLayout.performClick();
        assertEquals("0", one("SELECT count(*) FROM hist"));
        assertEquals(0, history.historyLayout.getChildCount());
        assertEquals(string(R.string.all_history_deleted), toast());

        // With hist empty, opening the screen again gives the history_here toast instead of a
        // list.
        home.resume();
        open(home, home.get().menuItem5, History_Screen.class);
        assertEquals(string(R.string.history_here), toast());
    }

    /** Titles over 69 characters are cut; the letter's colour comes from it, black for the rest. */
    @Test
    public void titlesAreCutAndLettersColoured() {
        ActivityController<Home_Screen> home = startHome();
        StringBuilder title = new StringBuilder();
        // Ten appends of ten letters make a 100-character title, well over the 69-character cut.
        while (title.length() < 100) {
            title.append("abcdefghij");
        }
        insert("hist", title.toString(), "http://long.example/");
        insert("hist", "9 lives", "http://nine.example/");
        insert("hist", "Homepage", "http://hidden.example/");
        History_Screen history = open(home, home.get().menuItem5, History_Screen.class).get();

        // Five children hold the three entries and the two children between them.
        assertEquals(4, history.historyLayout.getChildCount() - 1);
        // "9 lives" is newest, so its letter button is the first child of child 0; a digit gets
        // black.
        Button nine = (Button) ((LinearLayout) history.historyLayout.getChildAt(0)).getChildAt(0);
        assertEquals(Color.rgb(0, 0, 0), nine.getCurrentTextColor());
        List<String> cut = entry(history.historyLayout, 1);
        // The first 69 characters are kept and "..." is added after them.
        assertEquals(title.substring(0, 69) + "...", cut.get(1));
        Button a = (Button) ((LinearLayout) history.historyLayout.getChildAt(2)).getChildAt(0);
        assertEquals("A", a.getText().toString());
        // The long title starts with 'a', so its letter is the capital A, drawn in rgb(220, 20,
        // 60) rather than black.
        assertEquals(Color.rgb(220, 20, 60), a.getCurrentTextColor());
        assertEquals(3, history.itemCount);
    }

    /** S2: the same over bookmarks, a saved apostrophe included. */
    @Test
    public void bookmarksListOpensAndDeletes() {
        ActivityController<Home_Screen> home = startHome();
        // bookm is still empty here, so opening gives the bookmarks_here toast and a hidden delete
        // button.
        Bookmarks_Screen bookmarks = open(home, home.get().menuItem12, Bookmarks_Screen.class).get();
        assertEquals(string(R.string.bookmarks_here), toast());
        assertEquals(View.INVISIBLE, bookmarks.deleteButton.getVisibility());

        insert("bookm", "Docs", "http://docs.example/");
        insert("bookm", "Ann~s notes", "http://ann.example/ann~s");
        // The first Bookmarks_Screen was built before these rows existed, so the screen is opened
        // again to list them.
        home.resume();
        bookmarks = open(home, home.get().menuItem12, Bookmarks_Screen.class).get();
        assertEquals(Arrays.asList("A", "Ann's notes", "On today"), entry(bookmarks.bookmarksList, 0));

        // Child 0 is Ann's notes, the newest bookmark; pressing yes removes only that row.
        longPress(bookmarks.bookmarksList.getChildAt(0));
        assertFalse(bookmarks.isFinishing());
        bookmarks.yesButton.performClick();
        assertEquals(string(R.string.url_deleted_bk), toast());
        assertEquals(Arrays.asList("http://docs.example/"), column("SELECT url FROM bookm"));

        // Docs is now the only entry at child 0; tapping it finishes the screen, and the resumed
        // Home_Screen loads its url.
        bookmarks.bookmarksList.getChildAt(0).performClick();
        assertTrue(bookmarks.isFinishing());
        home.resume();
        idle();
        assertEquals("http://docs.example/", home.get().webView.getUrl());

        bookmarks = open(home, home.get().menuItem12, Bookmarks_Screen.class).get();
        bookmarks.deleteButton.performClick();
        bookmarks.yesButton.performClick();
        assertEquals(string(R.string.all_bookmarks_deleted), toast());
        assertEquals("0", one("SELECT count(*) FROM bookm"));
        // After delete all, done is what closes the screen.
        bookmarks.doneButton.performClick();
        assertTrue(bookmarks.isFinishing());
    }

    /** S3: saved pages open their archive; deleting one or all also deletes the files. */
    @Test
    public void offlinePagesOpenAndDeleteTheirFiles() throws Exception {
        ActivityController<Home_Screen> home = startHome();
        sql("UPDATE websettings SET ob = '1'");
        File dir = home.get().getFilesDir();
        String[] files = {"wp_1.mht", "wp_2.mht", "wp_3.mht"};
        String[] urls = {"http://one.example/", "http://two.example/it~s", "http://three.example/"};
        for (int i = 0; i < files.length; i++) {
            // Each file is created empty beforehand so that the later deletes can be checked on
            // disk.
            assertTrue(new File(dir, files[i]).createNewFile());
            // Only the middle row, wp_2.mht, gets an empty title.
            sql("INSERT INTO offl (title, url, dt, filename) VALUES (?, ?, 'today', ?)", i == 1 ? "" : "Page " + i, urls[i], files[i]);
        }
        Offline_Browsing offline = open(home, home.get().menuItem10, Offline_Browsing.class).get();
        assertEquals(Arrays.asList("P", "Page 2", "On today"), entry(offline.historyList, 0));

        // An empty title gives both an empty letter and an empty title, while the date still
        // shows.
        assertEquals(Arrays.asList("", "", "On today"), entry(offline.historyList, 1));
        assertEquals(Arrays.asList("P", "Page 0", "On today"), entry(offline.historyList, 2));

        // Child 2 is entry 1, the untitled wp_2.mht row; deleting it removes both the row and the
        // file.
        longPress(offline.historyList.getChildAt(2));
        assertFalse(offline.isFinishing());
        assertEquals(string(R.string.do_delete_this_page), offline.messageText.getText().toString());
        offline.yesButton.performClick();
        assertEquals(string(R.string.offline_page_deleted), toast());
        assertFalse(new File(dir, "wp_2.mht").exists());
        assertEquals(Arrays.asList("wp_1.mht", "wp_3.mht"), column("SELECT filename FROM offl ORDER BY id"));
        // The single delete hands back the home page, which Home_Screen opens as itself.
        offline.doneButton.performClick();
        home.resume();
        idle();
        assertEquals("file:///android_asset/home.html", home.get().webView.getUrl());
        assertEquals("nourl", one("SELECT exurl FROM nwtbexurl"));
        // After the delete, the list is Page 2 then Page 0, so child 2 now points at wp_1.mht.
        offline = open(home, home.get().menuItem10, Offline_Browsing.class).get();

        offline.historyList.getChildAt(2).performClick();
        // An offline page is handed over as "Offline" followed by its file name, not as a url.
        assertEquals("Offlinewp_1.mht", one("SELECT exurl FROM nwtbexurl"));
        home.resume();
        idle();
        assertEquals("file:///" + dir.getAbsolutePath() + "/wp_1.mht", home.get().webView.getUrl());

        offline = open(home, home.get().menuItem10, Offline_Browsing.class).get();
        // Deleting all removes every row and each remaining file, here wp_1.mht and wp_3.mht.
        offline.deleteButton.performClick();
        offline.yesButton.performClick();
        assertEquals(string(R.string.all_offline_page_deleted), toast());
        assertEquals("0", one("SELECT count(*) FROM offl"));
        assertFalse(new File(dir, "wp_1.mht").exists());
        assertFalse(new File(dir, "wp_3.mht").exists());
        home.resume();
        // With offl empty, opening the screen gives the offline_page_here toast.
        open(home, home.get().menuItem10, Offline_Browsing.class);
        assertEquals(string(R.string.offline_page_here), toast());
    }
}

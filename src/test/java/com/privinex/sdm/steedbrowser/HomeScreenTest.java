/*
 * Drives Home_Screen under Robolectric: its address box, tabs, menu, downloads, printing, QR
 * items, exit prompt and ad listener, plus the callbacks its WebView client and chrome client
 * receive. Robolectric's WebView renders nothing, so the tests play the renderer's part. They call
 * loadUrl for the address, then onPageStarted and onPageFinished on the client Home_Screen
 * installed, and that client's handling is what the history, offline and hand-off checks observe.
 * Settings live in SQLite tables that tests change with sql and read with one or column. Most
 * tests write a row, pass through resume() so Home_Screen applies it, and then check the effect.
 * Where a system service's shadow lacks something, reflection or a dynamic proxy puts a recording
 * object in its place.
 */
package com.privinex.sdm.steedbrowser;

import static com.privinex.sdm.steedbrowser.Screens.column;
import static com.privinex.sdm.steedbrowser.Screens.idle;
import static com.privinex.sdm.steedbrowser.Screens.one;
import static com.privinex.sdm.steedbrowser.Screens.sql;
import static com.privinex.sdm.steedbrowser.Screens.startHome;
import static com.privinex.sdm.steedbrowser.Screens.string;
import static com.privinex.sdm.steedbrowser.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.IPrintManager;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewProvider;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.folderpicker.FolderPicker;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The page a new tab and the Home item load, and the first page shown after start.
     */
    static final String HOME = "file:///android_asset/home.html";

    /**
     * Types the text and fires the IME Go action, the same path as pressing Go on the keyboard.
     * The box's own action handler then resolves and loads the text.
     */
    static void go(Home_Screen home, String typed) {
        home.urlInput.setText(typed);
        home.urlInput.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /**
     * Returns the client set on whichever WebView home.webView currently is, so after a tab switch
     * it is the new tab's client.
     */
    static WebViewClient client(Home_Screen home) {
        return shadowOf(home.webView).getWebViewClient();
    }

    static WebChromeClient chrome(Home_Screen home) {
        return shadowOf(home.webView).getWebChromeClient();
    }

    /** The renderer's part of loading a page: start, then finish. */
    static void visit(Home_Screen home, String url) {
        // Unlike visitRenderedOnly, this also sets the WebView's address, as a navigation the user
        // started would.
        home.webView.loadUrl(url);
        visitRenderedOnly(home, url);
    }

    /**
     * Pausing first gives a full pause and resume cycle, so onResume runs again and re-reads the
     * tables; idle then lets posted work finish.
     */
    static void resume(ActivityController<Home_Screen> controller) {
        controller.pause().resume();
        idle();
    }

    /** H1: first start creates the tables, opens home.html in one tab and welcomes the user. */
    @Test
    public void firstStartOpensHomeAndWelcomes() {
        // Built directly, not through startHome, so the first start's prompt can be checked while
        // it shows.
        Home_Screen home = Robolectric.buildActivity(Home_Screen.class).setup().get();

        // containsAll instead of equals, since the database also lists Android's own tables such
        // as android_metadata.
        assertTrue(column("SELECT name FROM sqlite_master WHERE type = 'table'").containsAll(Arrays.asList(
                "hist", "offl", "bookm", "websettings", "nwtbsp", "atheme", "amenu", "nwtbexurl")));
        assertEquals(1, home.tabContainer.getChildCount());
        assertEquals(HOME, home.webView.getUrl());
        // A single websettings row holds every toggle; first start writes ab=1, pb=0 and sj=1.
        assertEquals("1", one("SELECT count(*) FROM websettings"));
        assertEquals("1|0|1", one("SELECT ab || '|' || pb || '|' || sj FROM websettings"));
        assertEquals(View.VISIBLE, home.messagePanel.getVisibility());
        assertTrue(home.messageText.getText().toString().startsWith("Welcome."));

        home.yesButton.performClick();
        assertEquals(View.GONE, home.messagePanel.getVisibility());
    }

    /** H2: addresses, searches, a picked suggestion and the clear button. */
    @Test
    public void addressBoxLoadsSearchesAndClears() {
        ActivityController<Home_Screen> controller = startHome();
        Home_Screen home = controller.get();

        go(home, "example.com/news");
        assertEquals("http://example.com/news", home.webView.getUrl());
        go(home, "https://example.org/");
        assertEquals("https://example.org/", home.webView.getUrl());

        // The new engine code takes effect only after the resume.
        sql("UPDATE nwtbsp SET sp = '3'");
        resume(controller);
        go(home, "red apples");
        assertEquals("https://duckduckgo.com/?q=red%20apples", home.webView.getUrl());
        // Empty text is searched rather than loaded, which gives an empty q parameter.
        go(home, "");
        assertEquals("https://duckduckgo.com/?q=", home.webView.getUrl());

        home.urlInput.setText("wikipedia.org");
        home.urlInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("http://wikipedia.org", home.webView.getUrl());

        home.urlInput.setText("half typed");
        // Text in the box shows the clear button. Clearing empties the box and leaves both the
        // button and the progress bar INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, home.clearButton.getVisibility());
        home.clearButton.performClick();
        assertEquals("", home.urlInput.getText().toString());
        assertEquals(View.INVISIBLE, home.clearButton.getVisibility());
        assertEquals(View.INVISIBLE, home.progressBar.getVisibility());
    }

    /** resolveUrl: what Go makes of the box's text for each search engine code. */
    @Test
    public void typedTextResolvesToAddressOrSearch() {
        Home_Screen home = startHome().get();
        String[][] cases = {
                {"1", "example.com", "http://example.com"},
                {"1", "http://example.com/a", "http://example.com/a"},
                {"1", "https://example.com/a", "https://example.com/a"},
                {"1", "www.example.com", "http://www.example.com"},
                {"1", "two words", "http://www.google.com/search?q=two%20words"},
                {"2", "two words", "https://www.bing.com/search?q=two%20words"},
                {"3", "two words", "https://duckduckgo.com/?q=two%20words"},
                {"4", "two words", "https://search.yahoo.com/search?q=two%20words"},
                {"5", "two words", "http://search.aol.com/aol/search?q=two%20words"},
                {"6", "two words", "http://msxml.excite.com/search/web?q=two%20words"},
                {"9", "two words", "two words"},
        };
        for (String[] c : cases) {
            // The field is set directly, skipping nwtbsp, so no resume is needed between cases.
            home.searchEngine = c[0];
            go(home, c[1]);
            assertEquals(c[0] + " " + c[1], c[2], home.webView.getUrl());
        }
    }

    /** H3: history rows for visited pages; a load error removes its row and Reload retries. */
    @Test
    public void pagesAreRecordedAndFailedPageIsRetried() {
        Home_Screen home = startHome().get();
        visit(home, "http://one.example/");
        // The apostrophe in the second address checks how history escapes it.
        visit(home, "http://two.example/it's");

        // Rows come newest first by id. Both url and title hold the address, with ' stored as ~.
        assertEquals(Arrays.asList("http://two.example/it~s", "http://one.example/"),
                column("SELECT url FROM hist ORDER BY id DESC"));
        assertEquals("http://two.example/it~s", one("SELECT title FROM hist WHERE url = 'http://two.example/it~s'"));

        home.webView.loadUrl("http://down.example/");
        // The error comes between start and finish, as in a real failed load, and sends the
        // WebView to the bundled error page.
        client(home).onPageStarted(home.webView, "http://down.example/", null);
        client(home).onReceivedError(home.webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://down.example/");
        assertEquals("file:///android_asset/error.html", home.webView.getUrl());
        // Finishing the error page leaves history unchanged: the failed address has no row and
        // error.html gets none.
        visitRenderedOnly(home, "file:///android_asset/error.html");
        assertEquals(Arrays.asList("http://two.example/it~s", "http://one.example/"),
                column("SELECT url FROM hist ORDER BY id DESC"));

        // On the error page, Reload loads the failed address again instead of error.html. On a
        // real page it calls reload, counted once here.
        home.menuItem9.performClick();
        assertEquals("http://down.example/", home.webView.getUrl());
        home.menuItem9.performClick();
        assertEquals(1, shadowOf(home.webView).getReloadInvocations());

        // A failed image of the page leaves the page; a failed page shows the error page.
        client(home).onReceivedError(home.webView, request("http://down.example/logo.png", false), null);
        assertEquals("http://down.example/", home.webView.getUrl());
        // The newer callback takes a WebResourceRequest, and only a main-frame failure switches to
        // the error page.
        client(home).onReceivedError(home.webView, request("http://down.example/", true), null);
        assertEquals("file:///android_asset/error.html", home.webView.getUrl());
    }

    /** The renderer's request for an address, for the page itself or for a part of it. */
    static WebResourceRequest request(String url, boolean mainFrame) {
        // WebResourceRequest is an interface, so a dynamic proxy answers isForMainFrame with
        // mainFrame and every other method with the parsed Uri. That suits only callers that use
        // isForMainFrame and getUrl.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("isForMainFrame") ? mainFrame : Uri.parse(url));
    }

    /** The renderer's start and finish of a page that the app itself loaded. */
    static void visitRenderedOnly(Home_Screen home, String url) {
        // With no loadUrl, the WebView keeps the address the app set, such as error.html after a
        // failure.
        client(home).onPageStarted(home.webView, url, null);
        client(home).onPageFinished(home.webView, url);
    }

    /** Private browsing writes no history. */
    @Test
    public void privateBrowsingRecordsNothing() {
        ActivityController<Home_Screen> controller = startHome();
        // pb takes effect after the resume, and a later visit adds no hist row.
        sql("UPDATE websettings SET pb = '1'");
        resume(controller);
        visit(controller.get(), "http://secret.example/");
        assertEquals("0", one("SELECT count(*) FROM hist"));
    }

    /** H4: new tab, switching by header, closing with X and Yes, the last tab, the strip, popups. */
    @Test
    public void tabsOpenSwitchCloseAndPopUp() {
        ActivityController<Home_Screen> controller = startHome();
        Home_Screen home = controller.get();
        // The WebView objects are kept so that identity checks show which tab is current.
        WebView first = home.webView;
        go(home, "first.example");

        // menuItem1 adds a header and a WebView, makes the new WebView current and loads the home
        // page in it.
        home.menuItem1.performClick();
        assertEquals(2, home.tabContainer.getChildCount());
        WebView second = home.webView;
        assertNotSame(first, second);
        assertEquals(HOME, second.getUrl());

        // A header tap switches tabs. The hidden WebView stays in place with width 0, and the
        // shown one gets MATCH_PARENT.
        home.tabContainer.getChildAt(0).performClick();
        assertSame(first, home.webView);
        assertEquals(0, second.getLayoutParams().width);

        LinearLayout secondHeader = (LinearLayout) home.tabContainer.getChildAt(1);
        // A header's first child is its close X. Closing asks first; only Yes removes both the
        // header and its WebView and shows the toast.
        secondHeader.getChildAt(0).performClick();
        assertEquals(string(R.string.do_close_this_tab), home.messageText.getText().toString());
        home.yesButton.performClick();
        assertEquals(1, home.tabContainer.getChildCount());
        assertEquals(1, home.webViewContainer.getChildCount());
        assertEquals(string(R.string.tab_closed), toast());

        // Closing the tab shown shows the one left and destroys the closed page.
        home.menuItem1.performClick();
        WebView third = home.webView;
        ((LinearLayout) home.tabContainer.getChildAt(1)).getChildAt(0).performClick();
        home.yesButton.performClick();
        // Closing the current tab makes the remaining one current at full width and destroys the
        // closed WebView.
        assertSame(first, home.webView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, first.getLayoutParams().width);
        assertTrue(shadowOf(third).wasDestroyCalled());

        ((LinearLayout) home.tabContainer.getChildAt(0)).getChildAt(0).performClick();
        // X on the only tab asks to exit instead of closing it, and a tap on the panel dismisses
        // the prompt.
        assertEquals(string(R.string.doyou_wanttoexit), home.messageText.getText().toString());
        home.messagePanel.performClick();

        // menuItem11 switches the tab strip between GONE and VISIBLE.
        home.menuItem11.performClick();
        assertEquals(View.GONE, home.tabStrip.getVisibility());
        home.menuItem11.performClick();
        assertEquals(View.VISIBLE, home.tabStrip.getVisibility());

        // A popup request carries a WebViewTransport in a Message. onCreateWindow returns true and
        // puts a new WebView into the transport.
        WebView.WebViewTransport transport = home.webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(chrome(home).onCreateWindow(home.webView, false, true, message));
        WebView popup = transport.getWebView();
        // The popup WebView's own client gets its first address and opens it as a new current tab.
        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "http://popup.example/");
        assertEquals(2, home.tabContainer.getChildCount());
        assertEquals("http://popup.example/", home.webView.getUrl());

        // With spw off after a resume, a popup request adds no tab and shows a toast; an empty
        // Message is enough here.
        sql("UPDATE websettings SET spw = '0'");
        resume(controller);
        chrome(home).onCreateWindow(home.webView, false, true, Message.obtain());
        assertEquals(2, home.tabContainer.getChildCount());
        assertEquals(string(R.string.pop_up_is_off), toast());
    }

    /** H5: the menu shows the items whose flag is on; panels open and close. */
    @Test
    public void menuOpensPanelsAndCloses() {
        Home_Screen home = startHome().get();
        home.menuButton.performClick();
        // The menu button opens and closes the main menu panel.
        assertEquals(View.VISIBLE, home.mainMenuPanel.getVisibility());
        assertEquals(View.VISIBLE, home.menuItem3.getVisibility());
        home.menuButton.performClick();
        assertEquals(View.GONE, home.mainMenuPanel.getVisibility());
        // amenu is read each time the menu opens, so the m3 change shows without a resume.
        sql("UPDATE amenu SET m3 = '0'");

        home.menuButton.performClick();
        assertEquals(View.GONE, home.menuItem3.getVisibility());
        assertEquals(View.VISIBLE, home.menuItem1.getVisibility());
        // menuItem7 replaces the main menu with the sub-menu panel, and a tap on that panel closes
        // it.
        home.menuItem7.performClick();
        assertEquals(View.GONE, home.mainMenuPanel.getVisibility());
        assertEquals(View.VISIBLE, home.subMenuPanel.getVisibility());
        home.subMenuPanel.performClick();
        assertEquals(View.GONE, home.subMenuPanel.getVisibility());

        home.menuButton.performClick();
        home.menuItem2.performClick();
        assertEquals(View.VISIBLE, home.toolsPanel.getVisibility());
        // Back closes the tools panel without showing the exit prompt.
        home.onBackPressed();
        assertEquals(View.GONE, home.toolsPanel.getVisibility());
        assertEquals(View.GONE, home.messagePanel.getVisibility());

        // Scan QR, page to QR and print close the tools panel, so the next tap opens the menu.
        for (View tool : new View[]{home.menuItem13, home.menuItem14, home.menuItem16}) {
            home.menuButton.performClick();
            home.menuItem2.performClick();
            tool.performClick();
            assertEquals(View.GONE, home.toolsPanel.getVisibility());
            // The menu button opening the main menu shows that the tool left no panel open.
            home.menuButton.performClick();
            assertEquals(View.VISIBLE, home.mainMenuPanel.getVisibility());
            home.menuButton.performClick();
        }
    }

    /** Menu flags: m1-m6 drive menu1-6, m7-m13 menu8-14, m15 menu16, m16 menu18, m17 menu19. */
    @Test
    public void eachMenuFlagHidesItsItem() {
        Home_Screen home = startHome().get();
        // flags[i] drives items[i]. The pairing shifts after m13: m15 drives menuItem16, and
        // menuItem7 and menuItem17 have no flag here.
        String[] flags = {"m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8", "m9", "m10", "m11", "m12", "m13", "m15", "m16", "m17"};
        View[] items = {home.menuItem1, home.menuItem2, home.menuItem3, home.menuItem4, home.menuItem5,
                home.menuItem6, home.menuItem8, home.menuItem9, home.menuItem10, home.menuItem11,
                home.menuItem12, home.menuItem13, home.menuItem14, home.menuItem16, home.menuItem18,
                home.menuItem19};
        home.menuButton.performClick();
        home.menuButton.performClick();
        for (int i = 0; i < flags.length; i++) {
            // Only one flag is off at a time. It is written, checked with the menu open, then
            // restored after the menu closes, before the next flag.
            sql("UPDATE amenu SET " + flags[i] + " = '0'");
            home.menuButton.performClick();
            for (int j = 0; j < items.length; j++) {
                // The item whose flag is off is GONE, and every other listed item stays VISIBLE.
                assertEquals(flags[i] + " item " + j, j == i ? View.GONE : View.VISIBLE, items[j].getVisibility());
            }
            assertEquals(View.VISIBLE, home.menuItem7.getVisibility());
            assertEquals(View.VISIBLE, home.menuItem17.getVisibility());
            home.menuButton.performClick();
            sql("UPDATE amenu SET " + flags[i] + " = '1'");
        }
    }

    /** Back: panels first, then the tab's history, then the exit prompt on the home page. */
    @Test
    public void backClosesPanelsThenGoesBackThenAsksToExit() {
        Home_Screen home = startHome().get();
        go(home, "example.com");
        // Robolectric's WebView has no real history, so canGoBack is set by hand.
        shadowOf(home.webView).setCanGoBack(true);

        home.menuButton.performClick();
        // An open panel takes Back first, and goBack is not called.
        home.onBackPressed();
        assertEquals(View.GONE, home.mainMenuPanel.getVisibility());
        assertEquals(0, shadowOf(home.webView).getGoBackInvocations());

        home.onBackPressed();
        // With history, Back goes back in the tab and shows no prompt.
        assertEquals(1, shadowOf(home.webView).getGoBackInvocations());
        assertEquals(View.GONE, home.messagePanel.getVisibility());

        shadowOf(home.webView).setCanGoBack(false);
        // With no history, Back asks to exit, and Back again dismisses the prompt.
        home.onBackPressed();
        assertEquals(string(R.string.doyou_wanttoexit), home.messageText.getText().toString());
        home.onBackPressed();
        assertEquals(View.GONE, home.messagePanel.getVisibility());

        // On the home page, Back asks to exit even though canGoBack is true, so the goBack count
        // stays at 1.
        home.menuItem8.performClick();
        shadowOf(home.webView).setCanGoBack(true);
        home.onBackPressed();
        assertEquals(1, shadowOf(home.webView).getGoBackInvocations());
        assertEquals(View.VISIBLE, home.messagePanel.getVisibility());
    }

    /** H6: bookmarks of two pages; none of a local page. */
    @Test
    public void bookmarksThePageButNotALocalOne() {
        Home_Screen home = startHome().get();
        // On the local home page, bookmarking is refused with a toast and no row is added.
        home.menuItem3.performClick();
        assertEquals(string(R.string.sorry_task), toast());
        assertEquals("0", one("SELECT count(*) FROM bookm"));

        visit(home, "http://one.example/");
        home.menuItem3.performClick();
        assertEquals(string(R.string.added_to_bookmark), toast());
        visit(home, "http://two.example/bob's");
        home.menuItem3.performClick();

        // Rows keep insertion order, and both title and url hold the address with ' stored as ~.
        assertEquals(Arrays.asList("http://one.example/|http://one.example/",
                "http://two.example/bob~s|http://two.example/bob~s"),
                column("SELECT title || '|' || url FROM bookm ORDER BY id"));
    }

    /** H7: share offers the address to other apps; not on a local page. */
    @Test
    public void sharesTheAddress() {
        Home_Screen home = startHome().get();
        // The local home page cannot be shared.
        home.menuItem6.performClick();
        assertEquals(string(R.string.sorry_task), toast());

        go(home, "example.com/shared");
        home.menuItem6.performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Checked with startsWith, so the shared text may carry more after the address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://example.com/shared"));
    }

    /** H8: Home loads home.html, Reload reloads. */
    @Test
    public void homeAndReload() {
        Home_Screen home = startHome().get();
        go(home, "example.com");
        // Reload calls the WebView's reload once, and Home loads the home page instead of going
        // back.
        home.menuItem9.performClick();
        assertEquals(1, shadowOf(home.webView).getReloadInvocations());
        home.menuItem8.performClick();
        assertEquals(HOME, home.webView.getUrl());
    }

    /** H9: a download asks for storage, then a folder, then enqueues; completion and failure toast. */
    @Test
    public void downloadGoesThroughPermissionAndFolderPicker() {
        ActivityController<Home_Screen> controller = startHome();
        Home_Screen home = controller.get();
        ShadowActivity shadow = shadowOf(home);
        // The folder is created so the picker can list it and the download can go into it.
        File folder = new File(Environment.getExternalStorageDirectory(), "Papers");
        assertTrue(folder.mkdirs());

        // A download first asks for storage permission with request code 112.
        shadowOf(home.webView).getDownloadListener().onDownloadStart("http://files.example/report.pdf",
                "agent", "attachment", "application/pdf", 1000);
        assertEquals(112, shadow.getLastRequestedPermission().requestCode);
        // Cleared so the check below sees only what the denial starts.
        shadow.clearNextStartedActivities();
        // A denial shows a toast and starts no folder picker.
        home.onRequestPermissionsResult(112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(string(R.string.permission_not_allow_text), toast());
        assertNull(shadow.getNextStartedActivityForResult());

        home.onRequestPermissionsResult(112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant starts FolderPicker for a result with request code 115.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(115, pick.requestCode);
        assertEquals(FolderPicker.class.getName(), pick.intent.getComponent().getClassName());

        // The picker's views are reached by position under the content root. Child 0 shows the
        // chosen path, child 2 confirms the choice, and child 3 is the folder list.
        FolderPicker picker = Robolectric.buildActivity(FolderPicker.class, pick.intent).setup().get();
        LinearLayout pickerRoot = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView folders = (ListView) pickerRoot.getChildAt(3);
        int index = -1;
        // Finds the Papers row by its text; if the row were missing, index would stay -1.
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if (folders.getAdapter().getItem(i).equals("Papers")) {
                index = i;
            }
        }
        folders.performItemClick(null, index, index);
        assertEquals(folder.getAbsolutePath(), ((TextView) pickerRoot.getChildAt(0)).getText().toString());
        pickerRoot.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The test feeds the picker's result back to Home_Screen by hand, and Home_Screen then
        // enqueues the download.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // downloadId identifies the one enqueued request. Its destination is the picked folder
        // plus the file name taken from the address, as a file: Uri.
        DownloadManager.Request request = downloads.getRequest(home.downloadId);
        assertEquals(Uri.parse("file://" + folder.getAbsolutePath() + "/report.pdf"), shadowOf(request).getDestination());
        assertEquals(string(R.string.downloading_start), toast());

        // The status is set on the request before each completion broadcast, and the toast follows
        // it: successful or failed.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        assertEquals(string(R.string.download_complete), toast());
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        assertEquals(string(R.string.Download_fail), toast());

        // menuItem4 opens the system's downloads list.
        home.menuItem4.performClick();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadow.getNextStartedActivity().getAction());

        // With private browsing on, a download is refused with a toast and the request count stays
        // at 1.
        sql("UPDATE websettings SET pb = '1'");
        resume(controller);
        shadowOf(home.webView).getDownloadListener().onDownloadStart("http://files.example/b.zip",
                "agent", "", "application/zip", 10);
        assertTrue(toast().startsWith("Downloading is not possible"));
        assertEquals(1, downloads.getRequestCount());
    }

    /** H10: print hands the page to the print manager, whose service is the device's part. */
    @Test
    public void printsThePage() {
        Home_Screen home = startHome().get();
        go(home, "example.com");
        final List<Object[]> printed = new ArrayList<>();
        // A proxy for the print manager's service records the arguments of each print call and
        // returns null for every method.
        IPrintManager service = (IPrintManager) Proxy.newProxyInstance(IPrintManager.class.getClassLoader(),
                new Class<?>[]{IPrintManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("print")) {
                        printed.add(args);
                    }
                    return null;
                });
        // Reflection gives the print manager the recording service through its mService field.
        Object printManager = home.getSystemService(Context.PRINT_SERVICE);
        ReflectionHelpers.setField(printManager, "mService", service);
        // On a device the print manager of an activity is bound to that activity.
        ReflectionHelpers.setField(printManager, "mContext", home);
        // The renderer, whose stand-in here has no print adapter, gives one for the page.
        final PrintDocumentAdapter page = new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                 CancellationSignal signal, LayoutResultCallback callback, Bundle extras) {
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                                CancellationSignal signal, WriteResultCallback callback) {
            }
        };
        // The WebView's provider is replaced by a proxy that returns the page adapter for
        // createPrintDocumentAdapter and null for every other call.
        ReflectionHelpers.setField(home.webView, "mProvider", Proxy.newProxyInstance(
                WebViewProvider.class.getClassLoader(), new Class<?>[]{WebViewProvider.class},
                (proxy, method, args) -> method.getName().equals("createPrintDocumentAdapter") ? page : null));

        home.menuItem16.performClick();
        assertEquals(1, printed.size());
        // print is called once with the job name Browser Document as its first argument and a
        // non-null document adapter as its second.
        assertEquals("Browser Document", printed.get(0)[0]);
        assertNotNull(printed.get(0)[1]);
    }

    /** H11: QR scan needs the camera; page to QR takes the page's address. */
    @Test
    public void qrItemsAskForCameraAndPassTheAddress() {
        Home_Screen home = startHome().get();
        ShadowActivity shadow = shadowOf(home);

        // Without camera permission, menuItem13 requests it with code 110 and starts nothing
        // before the answer.
        home.menuItem13.performClick();
        assertEquals(110, shadow.getLastRequestedPermission().requestCode);
        shadow.clearNextStartedActivities();
        home.onRequestPermissionsResult(110, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(string(R.string.permission_not_allow_text), toast());
        assertNull(shadow.getNextStartedActivity());
        // A grant starts QR_Scan.
        home.onRequestPermissionsResult(110, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(QR_Scan.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Once the app holds the permission, the item starts QR_Scan directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.menuItem13.performClick();
        assertEquals(QR_Scan.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // On the local home page, page-to-QR is refused with a toast and starts nothing.
        home.menuItem14.performClick();
        assertEquals(string(R.string.sorry_task), toast());
        assertNull(shadow.getNextStartedActivity());
        go(home, "example.com/qr");
        home.menuItem14.performClick();
        Intent toQr = shadow.getNextStartedActivity();
        assertEquals(Web_to_qr.class.getName(), toQr.getComponent().getClassName());
        assertEquals("http://example.com/qr", toQr.getStringExtra("web_string"));
    }

    /** H12: exit asks the ad stand-in for an interstitial; Yes clears the pending address and leaves. */
    @Test
    public void exitPromptFinishes() throws Exception {
        Home_Screen home = startHome().get();
        // A pending address is set so the test can see Yes clear it.
        sql("UPDATE nwtbexurl SET exurl = 'http://left.example/'");
        home.menuItem19.performClick();
        assertEquals(string(R.string.doyou_wanttoexit), home.messageText.getText().toString());
        // The object in interstitialAd.a has a field named request, which must be the very object
        // home.adRequest holds.
        Field request = home.interstitialAd.a.getClass().getDeclaredField("request");
        request.setAccessible(true);
        assertSame(home.adRequest, request.get(home.interstitialAd.a));
        assertFalse(home.isFinishing());

        home.yesButton.performClick();
        assertTrue(home.isFinishing());
        // Yes finishes the screen and resets exurl to nourl, so no pending address is left for the
        // next resume.
        assertEquals("nourl", one("SELECT exurl FROM nwtbexurl"));
    }

    /** H13: settings from the table apply on resume. */
    @Test
    public void settingsApplyOnResume() throws Exception {
        ActivityController<Home_Screen> controller = startHome();
        Home_Screen home = controller.get();
        visit(home, "http://www.visited.example/");
        resume(controller);
        assertTrue(home.webView.getSettings().getJavaScriptEnabled());
        assertEquals(View.GONE, home.dimLightView.getVisibility());
        List<String> suggestions = suggestions(home);
        assertTrue(suggestions.contains("wikipedia.org"));
        assertTrue(suggestions.contains("visited.example/"));

        // Every toggle changes in one row and a single resume applies them. The assertions below
        // follow the columns in order: sj for JavaScript, sc for cookies, di for automatic images,
        // dv for the user agent, spw for multiple windows, su for the suggestion adapter and dlm
        // for the dim view.
        sql("UPDATE websettings SET sj = '0', sc = '0', di = '0', dv = '1', spw = '0', su = '0', dlm = '1'");
        sql("UPDATE atheme SET ath = '4'");
        sql("UPDATE nwtbsp SET sp = '2'");
        resume(controller);
        assertFalse(home.webView.getSettings().getJavaScriptEnabled());
        assertFalse(CookieManager.getInstance().acceptCookie());
        assertFalse(home.webView.getSettings().getLoadsImagesAutomatically());
        assertEquals("Chrome", home.webView.getSettings().getUserAgentString());
        assertFalse(home.webView.getSettings().supportMultipleWindows());
        assertNull(home.urlInput.getAdapter());
        assertEquals(View.VISIBLE, home.dimLightView.getVisibility());
        // Theme 4 colours menuText1 with themeColor4.
        assertEquals(home.themeColor4, home.menuText1.getCurrentTextColor());
        go(home, "some words");
        // Engine code 2 takes effect through the table, without setting searchEngine directly.
        assertEquals("https://www.bing.com/search?q=some%20words", home.webView.getUrl());

        Screens.awaitAdList();
        assertTrue(AdBlocker.isAdHost("http://ads.doubleclick.net/"));
    }

    /**
     * Copies the suggestion adapter's items as strings. It needs an adapter, so it cannot be used
     * with su off.
     */
    static List<String> suggestions(Home_Screen home) {
        List<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < home.urlInput.getAdapter().getCount(); i++) {
            items.add(home.urlInput.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /** H14: an address another screen left in nwtbexurl opens on resume; saved pages need offline on. */
    @Test
    public void pendingAddressOpensOnResume() {
        ActivityController<Home_Screen> controller = startHome();
        Home_Screen home = controller.get();
        // The pending address opens in the current tab with ~ turned back into ', and exurl is
        // reset to nourl.
        sql("UPDATE nwtbexurl SET exurl = 'http://handed.example/bob~s'");
        resume(controller);
        assertEquals("http://handed.example/bob's", home.webView.getUrl());
        assertEquals(1, home.tabContainer.getChildCount());
        assertEquals("nourl", one("SELECT exurl FROM nwtbexurl"));

        sql("UPDATE websettings SET ob = '0'");
        // The value is the prefix Offline followed by a saved file name. With ob off it is refused
        // with a toast and the page stays as it was.
        sql("UPDATE nwtbexurl SET exurl = 'Offlinewp_1.mht'");
        resume(controller);
        assertTrue(toast().startsWith("Offline Browsing is off"));
        assertEquals("http://handed.example/bob's", home.webView.getUrl());

        sql("UPDATE websettings SET ob = '1'");
        sql("UPDATE nwtbexurl SET exurl = 'Offlinewp_1.mht'");
        resume(controller);
        assertEquals("file:///" + home.getFilesDir().getAbsolutePath() + "/wp_1.mht", home.webView.getUrl());
        assertEquals("nourl", one("SELECT exurl FROM nwtbexurl"));
    }

    /** H15: with offline browsing on and a connection, a finished page is saved with an offl row. */
    @Test
    public void finishedPageIsSavedForOffline() {
        ActivityController<Home_Screen> controller = startHome();
        Home_Screen home = controller.get();
        visit(home, "http://kept.example/");
        // With ob off, a finished page saves nothing.
        assertEquals("0", one("SELECT count(*) FROM offl"));

        sql("UPDATE websettings SET ob = '1'");
        resume(controller);
        // After ob is on, each finished page adds one offl row, in visit order.
        visit(home, "http://kept.example/");
        visit(home, "http://also.example/");
        assertEquals(Arrays.asList("http://kept.example/", "http://also.example/"), column("SELECT url FROM offl ORDER BY id"));
        // Saved files are named wp_, digits, then .mht.
        assertTrue(one("SELECT filename FROM offl").matches("wp_\\d+\\.mht"));

        // With no active network, a finished page is not saved and the count stays at 2.
        shadowOf((android.net.ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        visit(home, "http://offline.example/");
        assertEquals("2", one("SELECT count(*) FROM offl"));
    }

    /** H16: requests to listed ad hosts get an empty answer. */
    @Test
    public void adHostsGetAnEmptyResponse() throws Exception {
        Home_Screen home = startHome().get();
        Screens.awaitAdList();
        // A listed ad host gets a non-null response. Any other address gets null, so the WebView
        // loads it as usual.
        assertNotNull(client(home).shouldInterceptRequest(home.webView, "http://ad.doubleclick.net/banner.js"));
        assertNull(client(home).shouldInterceptRequest(home.webView, "http://example.com/app.js"));
    }

    /** H17: certificate errors ask, Continue proceeds, Cancel cancels; with warnings off no dialog. */
    @Test
    public void sslErrorsAskFirst() {
        ActivityController<Home_Screen> controller = startHome();
        Home_Screen home = controller.get();
        // The handler records the last answer given to it.
        RecordingHandler handler = new RecordingHandler();

        // The message depends on the error type. SSL_EXPIRED gives ssl_expired, and SSL_UNTRUSTED
        // gives ssl_not_trusted, each followed by continue_anyway; a null certificate is enough.
        client(home).onReceivedSslError(home.webView, handler,
                new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, "https://old.example/"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(string(R.string.ssl_expired) + string(R.string.continue_anyway),
                shadowOf(dialog).getMessage().toString());
        // The positive button proceeds and the negative one cancels; idle lets the click's work
        // run before the answer is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("proceed", handler.answer);

        client(home).onReceivedSslError(home.webView, handler,
                new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://self.example/"));
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.ssl_not_trusted) + string(R.string.continue_anyway),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("cancel", handler.answer);

        sql("UPDATE websettings SET sw = '0'");
        resume(controller);
        // Reset so the check below cannot see the earlier dialogs.
        ShadowAlertDialog.reset();
        handler.answer = null;
        client(home).onReceivedSslError(home.webView, handler,
                new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, "https://old.example/"));
        // With sw off after a resume no dialog appears; only the dialog is checked here, not the
        // handler's answer.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Overrides both answers so they are recorded in answer instead of reaching a renderer.
     */
    static class RecordingHandler extends SslErrorHandler {
        String answer;

        @Override
        public void proceed() {
            answer = "proceed";
        }

        @Override
        public void cancel() {
            answer = "cancel";
        }
    }

    /** H18: store, mail and intent addresses go to other apps. */
    @Test
    public void otherSchemesGoToOtherApps() {
        Home_Screen home = startHome().get();
        // A store scheme, mailto, an intent address and an app store web address each hand a VIEW
        // intent with the exact address to another app as soon as the page starts.
        for (String url : new String[]{"market://details?id=x", "mailto:someone@example.com",
                "intent://scan/#Intent;scheme=zxing;end", "https://play.google.com/store/apps"}) {
            client(home).onPageStarted(home.webView, url, null);
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // A plain http address stays in the browser and starts nothing.
        client(home).onPageStarted(home.webView, "http://plain.example/", null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** H19: a page's file chooser; the pick goes back to the page, a cancel gives null. */
    @Test
    public void fileChooserAnswersThePage() {
        Home_Screen home = startHome().get();
        // One-element arrays let the anonymous callback store results that the test then reads.
        final Uri[][] received = new Uri[1][];
        final int[] calls = {0};
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received[0] = value;
                calls[0]++;
            }
        };
        // With no camera app, the chooser started with request code 1 offers an initial intent
        // that has no extras, so there is no photo output.
        chrome(home).onShowFileChooser(home.webView, callback, null);
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent noCamera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertNull(noCamera.getExtras());
        Uri picked = Uri.parse("content://media/external/images/1");
        // A RESULT_OK pick reaches the page as a one-element array holding the picked Uri, in one
        // callback call.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, calls[0]);
        assertEquals(picked, received[0][0]);

        // Registering a camera activity and a media provider makes the chooser offer an image
        // capture whose output is the address the provider returns.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Camera");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(camera, capture);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        chrome(home).onShowFileChooser(home.webView, callback, null);
        chooser = shadowOf(home).getNextStartedActivityForResult();
        Intent offered = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, offered.getAction());
        // The capture's output is the Uri MediaScanner returned, and the path it was given lies
        // under the public Pictures folder.
        assertEquals(MediaScanner.PHOTO, offered.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertTrue(MediaScanner.scanned.startsWith(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
        // A cancel still calls the page's callback, this time with null, so the call count reaches
        // 2.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, calls[0]);
        assertNull(received[0]);
    }

    /** The device's media provider, which turns the camera's output file into a content address. */
    public static class MediaScanner extends ContentProvider {
        /**
         * MediaScanner answers call by recording arg in scanned and returning PHOTO under
         * EXTRA_STREAM; every other provider method returns null or 0.
         */
        static final Uri PHOTO = Uri.parse("content://media/external/images/media/7");
        /**
         * Static so the test can read what the last call received; nothing resets it between
         * tests.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, PHOTO);
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** H20: an address from another app opens in a new tab. */
    @Test
    public void viewIntentOpensItsAddressInANewTab() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://linked.example/page"));
        // An ACTION_VIEW intent at start opens its address in a second tab beside the home tab and
        // makes that tab current.
        Home_Screen home = Robolectric.buildActivity(Home_Screen.class, view).setup().get();
        assertEquals(2, home.tabContainer.getChildCount());
        assertEquals("https://linked.example/page", home.webView.getUrl());
    }

    /** H21: landscape hides the bottom bar, portrait shows it. */
    @Test
    public void orientationHidesAndShowsBottomBar() {
        ActivityController<Home_Screen> controller = startHome();
        Home_Screen home = controller.get();
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange keeps the same activity, so Home_Screen handles the rotation itself
        // and hides the bottom bar in landscape.
        controller.configurationChange(new Configuration(home.getResources().getConfiguration()));
        assertSame(home, controller.get());
        assertEquals(View.GONE, home.bottomBar.getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(home.getResources().getConfiguration()));
        assertEquals(View.VISIBLE, home.bottomBar.getVisibility());
    }

    /** H22: the ad listener's a() reaches hideAd(), which drops the listener that shows the ad. */
    @Test
    public void adListenerHidesTheAd() throws Exception {
        Home_Screen home = startHome().get();
        // The listener is read by reflection from interstitialAd's listener field.
        Field listenerField = home.interstitialAd.getClass().getDeclaredField("listener");
        listenerField.setAccessible(true);
        AdListener listener = (AdListener) listenerField.get(home.interstitialAd);
        assertTrue(listener instanceof HideAdListener);

        // A direct call to a() must leave a different listener in place, one that is not a
        // HideAdListener.
        listener.a();
        AdListener after = (AdListener) listenerField.get(home.interstitialAd);
        assertNotSame(listener, after);
        assertFalse(after instanceof HideAdListener);
    }
}

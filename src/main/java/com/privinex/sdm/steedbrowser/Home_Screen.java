/*
 * Runs a tabbed web browser screen. Each tab is a WebView in webViewContainer with a title group
 * in tabContainer, and the field webView points at the tab last opened or selected, so loadUrl,
 * the menu items and the back key act on that tab. Settings, theme, search engine, menu visibility
 * and a pending URL are stored as short strings in one-row SQLite tables. They are read in
 * onCreate and again in every onResume, before loadPendingUrl opens whatever URL was left in
 * nwtbexurl. Page callbacks write history rows, bookmark titles and offline archives into the same
 * database unless private browsing is on. Downloads go through a permission check, a folder picker
 * and DownloadManager, whose completion broadcast is registered in onResume and unregistered in
 * onPause.
 */
package com.privinex.sdm.steedbrowser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import lib.folderpicker.FolderPicker;

public class Home_Screen extends AppCompatActivity {

    /**
     * Tag for the Log.e call made when the camera photo file cannot be created in
     * onShowFileChooser.
     */
    private static final String LOG_TAG = "Home_Screen";
    /**
     * Menu labels that updateMenuTextColors recolours together, along with yesText. There is no
     * menuText15 field, and its numbering follows the menuItem rows.
     */
    TextView menuText17, menuText12, menuText18, menuText4;
    TextView menuText3, menuText11, menuText9, menuText5;
    TextView menuText13, menuText19, menuText7, menuText14;
    TextView menuText10, menuText1, menuText8, menuText2;
    TextView menuText6, menuText16;
    TextView messageText, yesText;
    /**
     * Menu rows whose click handlers are set in onCreate. Each time the menu opens, one menuFlag
     * value shows or hides each row, except menuItem7 and menuItem17, which keep the visibility
     * from the layout.
     */
    LinearLayout menuItem17, menuItem12, menuItem18;
    LinearLayout menuItem4, menuItem3, menuItem11;
    LinearLayout menuItem9, menuItem5, menuItem13;
    LinearLayout menuItem19, menuItem7, menuItem14;
    LinearLayout menuItem10, menuItem1, menuItem8;
    LinearLayout menuItem2, menuItem6, menuItem16;
    /**
     * webViewContainer holds one WebView per tab, and tabContainer holds the matching title groups
     * in the order the tabs were opened. tabStrip is the bar around the tabs, which menu item 11
     * toggles.
     */
    LinearLayout webViewContainer, tabContainer, tabStrip;
    ProgressBar progressBar;
    /**
     * The three menu panels, the bottom bar shown only in portrait, the dim overlay switched by
     * the dim light setting, and the shared message panel used by showMessage.
     */
    RelativeLayout mainMenuPanel, subMenuPanel, toolsPanel;
    RelativeLayout bottomBar, dimLightView, messagePanel;
    ConstraintLayout menuButton, yesButton;
    /**
     * themeChoice holds "1" to "5" to pick themeColor1 to themeColor5, and any other value gives
     * themeColorDefault. pageTitle starts as "Homepage", and that value keeps a title out of the
     * history and bookmark title updates.
     */
    String typedUrl = "", pageTitle = "Homepage", themeChoice = "1";
    /**
     * Each flag mirrors one column of the websettings row read by applySettings. "1" means the
     * feature is on, except for userAgentSetting, where "1" selects the "Chrome" user agent string
     * and "0" keeps the default.
     */
    String sslWarningEnabled = "1", adBlockEnabled = "1", userAgentSetting = "0";
    String cookiesEnabled = "1", javascriptEnabled = "1", suggestionsEnabled = "1";
    /**
     * privateBrowsing uses "0" for off. Only while it is "0" are history rows, offline archives
     * and downloads allowed. offlineEnabled "1" turns on archiving of finished pages and opening
     * of saved archives.
     */
    String popupsEnabled = "1", privateBrowsing = "0", offlineEnabled = "0";
    /**
     * searchEngine "1" to "6" selects the query URL in resolveUrl. Any other value leaves non-URL
     * text unchanged.
     */
    String dimLightEnabled = "0", searchEngine = "1", imagesEnabled = "1";
    /**
     * pendingUrl holds the sentinel "nourl" when nothing is pending. A value starting with
     * "Offline" names an archive file, and any other value is a URL to open. failedUrl is the URL
     * of the last main-frame load error, which the reload item loads again.
     */
    String pendingUrl = "nourl", failedUrl = "";
    /**
     * Set to '0' when a page starts loading and to '1' when it finishes or when a tab is selected.
     */
    char loadState = '1';
    /**
     * Opened in onCreate and closed in onDestroy. Every callback that writes history, bookmarks,
     * archives or settings uses this one handle.
     */
    SQLiteDatabase database = null;
    /**
     * lastHistoryUrl is the escaped URL of the newest hist row. onPageFinished uses it to fix that
     * row's title, and both onReceivedError methods use it to delete rows after a failure.
     * lastBookmarkUrl is the escaped URL of the last bookmark added from the menu.
     */
    String tempUrl = "temp_url", lastHistoryUrl = "", lastBookmarkUrl = "";
    /**
     * sanitizedTitle is the page title with every single quote replaced by "~", so "Bob's page" is
     * stored as "Bob~s page". Readers of the tables turn "~" back into a quote. A menuFlag value
     * of "1" shows its menu row.
     */
    String sanitizedTitle = "", menuFlag1 = "1", menuFlag2 = "1", menuFlag3 = "1";
    String menuFlag4 = "1", menuFlag5 = "1", menuFlag6 = "1", menuFlag7 = "1";
    String menuFlag8 = "1", menuFlag9 = "1", menuFlag10 = "1", menuFlag11 = "1";
    String menuFlag12 = "1", menuFlag13 = "1", menuFlag15 = "1", menuFlag16 = "1";
    /**
     * offlineFileName is either the name of the last archive written ("wp_" plus the current time
     * in milliseconds plus ".mht", so millisecond value 123 gives "wp_123.mht") or the file taken
     * from an "Offline" pending URL.
     */
    String menuFlag17 = "1", offlineFileName = "";
    /**
     * URL of the page being loaded or last finished in the current tab. The bookmark item saves
     * this value.
     */
    String currentUrl = "";
    /**
     * This is 1 from a load error until the next page start (other than the error page's) or
     * loadUrl call. While it is 1, the finished error page is not archived offline, and the reload
     * item loads failedUrl instead of reloading the error page.
     */
    int loadErrorFlag = 0;
    /**
     * Text colours set once in onCreate and applied to the menu labels by updateMenuTextColors
     * according to themeChoice.
     */
    int themeColor1, themeColor2, themeColor3;
    int themeColor4, themeColor5, themeColorDefault;
    /**
     * Suggestion list for the URL field, rebuilt by applySettings every time suggestions are on,
     * so each rebuild includes history recorded since the last one.
     */
    private ArrayAdapter<String> suggestionAdapter;
    /**
     * Details of the last download the page asked for, captured in onDownloadStart. downloadUrl is
     * what onActivityResult hands to DownloadManager after the folder is picked.
     */
    Long downloadSize;
    /**
     * Pending file chooser callback on API 21 and later. onActivityResult answers it once and then
     * sets it back to null.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Callback used by the pre-Lollipop branch of onActivityResult for request code 1.
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * "file:" plus the absolute path of the temporary camera photo. onActivityResult returns it
     * when the chooser result carries no data, which is how a camera capture comes back.
     */
    private String cameraPhotoPath;
    /**
     * The WebView of the tab currently shown. openNewTab and the tab click handler reassign it,
     * and applySettings and the menu items act only on it.
     */
    WebView webView;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * Intent for the folder picker, started with request code 115 so its result reaches the
     * download branch of onActivityResult.
     */
    Intent folderPickerIntent;
    DownloadManager downloadManager;
    /**
     * Id of the most recent enqueued download. The receiver queries only this id, so when two
     * downloads overlap, only the later one gets a completion toast.
     */
    long downloadId;
    /**
     * The address field. Its text is rewritten by page start and progress callbacks, and it is
     * also used for typed URLs and suggestions.
     */
    AutoCompleteTextView urlInput;
    ImageView arrowUp, backButton, clearButton;
    /**
     * Download details copied in onDownloadStart. They are kept in fields because the download
     * itself starts later, after a permission result or folder pick.
     */
    String downloadUrl = "", downloadUserAgent = "";
    String downloadContentDisposition = "", downloadMimeType = "";

    /**
     * Handles the DownloadManager completion broadcast registered in onResume. It looks up the
     * status of downloadId and shows a toast only for success or failure. Any other status, or an
     * id that is no longer known, produces no message.
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);

            // An empty cursor, for example when the download was removed from DownloadManager,
            // skips the toast but still reaches close below.
            if (cursor.moveToFirst()) {
                int colStatusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(colStatusIndex);

                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    Toast.makeText(Home_Screen.this, R.string.download_complete,
                            Toast.LENGTH_SHORT).show();
                } else if (status == DownloadManager.STATUS_FAILED) {
                    Toast.makeText(Home_Screen.this, R.string.Download_fail,
                            Toast.LENGTH_SHORT).show();
                }
            }
            cursor.close();

        }
    };

    /**
     * Reads the whole stream as text with the platform default charset, adding "\n" after every
     * line. Input "a\nb" therefore comes back as "a\nb\n", and an empty stream gives "". Closing
     * the reader also closes the wrapped stream.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder out = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            out.append(line);
            out.append("\n");
        }
        reader.close();
        return out.toString();
    }

    /**
     * Creates a tab: a new WebView filling the container, plus a title group with a close button.
     * The new WebView becomes the current webView before loadUrl, because loadUrl loads into and
     * configures that field. The older tabs are shrunk to zero size rather than removed, so their
     * pages stay loaded.
     */
    private void openNewTab(String url) {
        tabStrip.setVisibility(View.VISIBLE);
        final WebView newWebView = new WebView(this);
        final Button closeTabButton = new Button(this);
        final TextView tabTitle = new TextView(this);
        final LinearLayout tabGroup = new LinearLayout(this);
        // Zero-by-zero params hide a tab's WebView while it stays in the container. Selecting the
        // tab gives it full params again.
        AppBarLayout.LayoutParams noParams = new AppBarLayout.LayoutParams(
                0, 0
        );
        AppBarLayout.LayoutParams fullParams = new AppBarLayout.LayoutParams(
                AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.MATCH_PARENT
        );
        AppBarLayout.LayoutParams tabParams1 = new AppBarLayout.LayoutParams(
                AppBarLayout.LayoutParams.WRAP_CONTENT, AppBarLayout.LayoutParams.WRAP_CONTENT
        );
        tabGroup.setOrientation(LinearLayout.HORIZONTAL);
        webView = newWebView;
        // The new WebView is not yet in the container, so this loop shrinks only the tabs that
        // were already open.
        for (int i = 0; i < webViewContainer.getChildCount(); i++) {
            View currentWebView = webViewContainer.getChildAt(i);
            currentWebView.setLayoutParams(noParams);
        }
        // With two or more tabs, the button asks for confirmation before closing. With one tab
        // left it shows the exit prompt instead, so the last tab is never removed here.
        closeTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (tabContainer.getChildCount() >= 2) {
                    showMessage(getString(R.string.do_close_this_tab));
                    // The shared yes button gets a listener bound to this tab. Showing the message
                    // again elsewhere replaces this listener.
                    yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tab is removed from both containers before a successor is
                            // chosen, so the last remaining title group is the one clicked. The
                            // WebView is destroyed only after it has been detached.
                            webViewContainer.removeView(newWebView);
                            tabContainer.removeView(tabGroup);
                            // Closing the tab shown shows the last tab left.
                            if (webView == newWebView) {
                                tabContainer.getChildAt(tabContainer.getChildCount() - 1).performClick();
                            }
                            newWebView.destroy();
                            Toast.makeText(Home_Screen.this, R.string.tab_closed,
                                    Toast.LENGTH_SHORT).show();
                            messagePanel.setVisibility(View.GONE);
                        }
                    });
                } else {
                    showExitPrompt();
                }

            }
        });
        tabTitle.setText(R.string.new_tab);
        // nextInt(26) plus 1 gives a value from 1 to 26. Each value selects a fixed title colour,
        // so tabs are told apart by colour.
        int n = new Random().nextInt(26) + 1;
        switch (n) {
            default:
                tabTitle.setTextColor(Color.rgb(0, 0, 0));
                break;
            case 1:
                tabTitle.setTextColor(Color.rgb(220, 20, 60));
                break;
            case 2:
                tabTitle.setTextColor(Color.rgb(0, 128, 128));
                break;
            case 3:
                tabTitle.setTextColor(Color.rgb(75, 0, 130));
                break;
            case 4:
                tabTitle.setTextColor(Color.rgb(0, 199, 140));
                break;
            case 5:
                tabTitle.setTextColor(Color.rgb(176, 23, 31));
                break;
            case 6:
                tabTitle.setTextColor(Color.rgb(255, 69, 0));
                break;
            case 7:
                tabTitle.setTextColor(Color.rgb(24, 116, 205));
                break;
            case 8:
                tabTitle.setTextColor(Color.rgb(0, 0, 238));
                break;
            case 9:
                tabTitle.setTextColor(Color.rgb(0, 250, 154));
                break;
            case 10:
                tabTitle.setTextColor(Color.rgb(0, 255, 0));
                break;
            case 11:
                tabTitle.setTextColor(Color.rgb(39, 71, 93));
                break;
            case 12:
                tabTitle.setTextColor(Color.rgb(139, 58, 58));
                break;
            case 13:
                tabTitle.setTextColor(Color.rgb(0, 139, 69));
                break;
            case 14:
                tabTitle.setTextColor(Color.rgb(39, 64, 139));
                break;
            case 15:
                tabTitle.setTextColor(Color.rgb(0, 199, 140));
                break;
            case 16:
                tabTitle.setTextColor(Color.rgb(255, 20, 147));
                break;
            case 17:
                tabTitle.setTextColor(Color.rgb(55, 165, 0));
                break;
            case 18:
                tabTitle.setTextColor(Color.rgb(0, 134, 139));
                break;
            case 19:
                tabTitle.setTextColor(Color.rgb(47, 79, 79));
                break;
            case 20:
                tabTitle.setTextColor(Color.rgb(139, 54, 38));
                break;
            case 21:
                tabTitle.setTextColor(Color.rgb(193, 71, 139));
                break;
            case 22:
                tabTitle.setTextColor(Color.rgb(61, 145, 64));
                break;
            case 23:
                tabTitle.setTextColor(Color.rgb(139, 0, 139));
                break;
            case 24:
                tabTitle.setTextColor(Color.rgb(105, 139, 34));
                break;
            case 25:
                tabTitle.setTextColor(Color.rgb(72, 61, 139));
                break;
            case 26:
                tabTitle.setTextColor(Color.rgb(142, 56, 142));
                break;
        }
        // The close button is drawn as a red X with a transparent background and a width of at
        // most 30 pixels.
        closeTabButton.setText("X");
        closeTabButton.setTextColor(Color.rgb(255, 0, 0));
        closeTabButton.setMaxWidth(30);
        closeTabButton.setBackgroundColor(Color.TRANSPARENT);
        newWebView.setLayoutParams(fullParams);
        closeTabButton.setLayoutParams(tabParams1);
        tabTitle.setLayoutParams(tabParams1);
        tabGroup.setLayoutParams(tabParams1);
        tabGroup.addView(closeTabButton);
        tabGroup.addView(tabTitle);
        // Selecting a tab closes the tools panel, points webView at this tab, shrinks every other
        // tab and gives this one full size. In portrait a bottom margin of 35 leaves room for the
        // bottom bar, which onConfigurationChanged shows only in portrait.
        tabGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                urlInput.setText("");
                toolsPanel.setVisibility(View.GONE);
                tabStrip.setVisibility(View.VISIBLE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                webView = newWebView;
                urlInput.setText("");
                loadState = '1';
                AppBarLayout.LayoutParams noParams = new AppBarLayout.LayoutParams(
                        0, 0

                );
                AppBarLayout.LayoutParams fullParams = new AppBarLayout.LayoutParams(
                        AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.MATCH_PARENT
                );
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    fullParams.bottomMargin = 0;
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    fullParams.bottomMargin = 35;
                }
                // The loop shrinks every tab, including this one. The newWebView line below then
                // restores this tab to full size.
                for (int i = 0; i < webViewContainer.getChildCount(); i++) {
                    View currentWebView = webViewContainer.getChildAt(i);
                    currentWebView.setLayoutParams(noParams);
                }
                webViewContainer.setLayoutParams(fullParams);
                newWebView.setLayoutParams(fullParams);
            }
        });
        // Callers pass "" for a blank tab, which gets the bundled home page. The load starts
        // before the view is attached below, and loadUrl also installs the clients on this new
        // view.
        loadUrl(url == "" || url == null ? "file:///android_asset/home.html" : url);
        webViewContainer.addView(newWebView);
        tabContainer.addView(tabGroup);
    }

    private String resolveUrl(String url) {
        if (Patterns.WEB_URL.matcher(url).matches()) {
            if (URLUtil.isHttpUrl(url)) {
                return url;
            } else {
                if (url.length() > 8) {
                    if (url.substring(0, 8).equals("https://")) {
                        return url;
                    } else {
                        return "http://" + url;
                    }
                } else {
                    return "http://" + url;
                }

            }
        } else {
            if (searchEngine.equals("1")) {
                url = "http://www.google.com/search?q=" + Uri.encode(url);
            } else if (searchEngine.equals("2")) {
                url = "https://www.bing.com/search?q=" + Uri.encode(url);
            } else if (searchEngine.equals("3")) {
                url = "https://duckduckgo.com/?q=" + Uri.encode(url);
            } else if (searchEngine.equals("4")) {
                url = "https://search.yahoo.com/search?q=" + Uri.encode(url);
            } else if (searchEngine.equals("5")) {
                url = "http://search.aol.com/aol/search?q=" + Uri.encode(url);
            } else if (searchEngine.equals("6")) {
                url = "http://msxml.excite.com/search/web?q=" + Uri.encode(url);
            }

            // With a searchEngine value outside "1" to "6", the original text is returned
            // unchanged and loaded as given.
            return url;

        }
    }

    @SuppressWarnings("deprecation")
    private void loadUrl(String url) {
        currentUrl = url;
        loadErrorFlag = 0;
        assert webView != null;
        registerForContextMenu(webView);
        webView.loadUrl(url);
        // Records the download details, then follows one of three paths. Private browsing refuses
        // the download with a toast. A missing storage permission sends a request with code 112,
        // and onRequestPermissionsResult continues from there. Otherwise the folder picker is
        // started with code 115, and onActivityResult enqueues the download.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                downloadUrl = url;
                downloadUserAgent = userAgent;
                downloadContentDisposition = contentDisposition;
                downloadMimeType = mimetype;
                downloadSize = contentLength;
                if (privateBrowsing.equals("0")) {
                    try {
                        boolean hasWriteExternalStorageAccess = ContextCompat.checkSelfPermission(Home_Screen.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                        if (!hasWriteExternalStorageAccess) {
                            ActivityCompat.requestPermissions(
                                    Home_Screen.this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    112
                            );
                        } else {
                            // An empty download URL skips the folder picker, because there would
                            // be nothing to enqueue.
                            if (!downloadUrl.equals("")) {
                                Toast.makeText(Home_Screen.this, R.string.Where_to_download, Toast.LENGTH_LONG).show();
                                folderPickerIntent = new Intent(Home_Screen.this, FolderPicker.class);

                                startActivityForResult(folderPickerIntent, 115);
                            }
                        }
                    } catch (Exception e) {
                        System.out.println("Error " + e.getMessage());
                    }
                } else {
                    Toast.makeText(Home_Screen.this, "Downloading is not possible , when Private Browsing is on , Please Turn it off from Settings."
                            , Toast.LENGTH_LONG).show();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Caches the ad decision per full URL. The map is synchronized because
            // shouldInterceptRequest can be called on a background thread while other requests are
            // checked.
            private Map<String, Boolean> adCache = Collections.synchronizedMap(new HashMap<String, Boolean>());

            @Override
            public void onPageFinished(final WebView view, String url) {
                if (webView.getUrl().startsWith("file:///")) {
                    backButton.setVisibility(View.GONE);
                }
                currentUrl = url;
                loadState = '1';
                clearButton.setVisibility(View.INVISIBLE);
                pageTitle = view.getTitle();
                // Single quotes become "~" so the title can sit inside the quoted SQL strings
                // below, matching how URLs are stored.
                sanitizedTitle = pageTitle.replaceAll("'", "~");
                // Only network pages are archived, and only when offline browsing is on, private
                // browsing is off and the page is not the error page shown after a failure.
                if (!url.startsWith("file:///")) {
                    if (offlineEnabled.equals("1") && privateBrowsing.equals("0") && loadErrorFlag != 1) {
                        ConnectivityManager connMgr = (ConnectivityManager)
                                getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                        boolean isConnected = false;
                        // Only a Wi-Fi or mobile network counts as connected. Any other network
                        // type, or no active network, skips archiving.
                        if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                                networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
                            isConnected = true;
                        }
                        if (isConnected) {
                            try {
                                // The archive name comes from the current time in milliseconds, so
                                // a time of 123 ms gives "wp_123.mht" in the app's files
                                // directory. The offl row records the title, escaped URL, display
                                // date and file name so the offline list can find the file.
                                Long tsLong = new Timestamp(new Date().getTime()).getTime();
                                String pattern = "wp_%d.mht";
                                offlineFileName = String.format(pattern, tsLong);
                                String filename = getFilesDir().getAbsolutePath() + File.separator + offlineFileName;
                                webView.saveWebArchive(filename);
                                final String formattedDate =
                                        DateFormat.getDateTimeInstance().format(new Date());
                                if (url != null) {
                                    try {
                                        url = url.replaceAll("'", "~");

                                        database.beginTransaction();
                                        database.execSQL("INSERT INTO offl (title,url,dt,filename) VALUES ('" +
                                                sanitizedTitle + "','" + url + "','" + formattedDate + "','" + offlineFileName + "');");

                                        database.setTransactionSuccessful();
                                        database.endTransaction();
                                    } catch (Exception e) {
                                        System.out.println("Error " + e.getMessage());
                                    }
                                }
                            } catch (Exception e) {
                                System.out.println("Error " + e.getMessage());
                            }
                        }
                    }
                }
                // Sets the finished page's title on every hist row whose URL equals
                // lastHistoryUrl. This replaces the title stored when the page started, which was
                // still the previous page's title. Revisits of the same URL all take the newest
                // title.
                if (privateBrowsing.equals("0")) {
                    if (url != null) {
                        try {
                            if (!sanitizedTitle.equals("Homepage")) {
                                database.beginTransaction();
                                database.execSQL("UPDATE hist SET title = '" + sanitizedTitle + "' WHERE url = '" +
                                        lastHistoryUrl + "'");
                                database.setTransactionSuccessful();
                                database.endTransaction();
                            }
                        } catch (Exception e) {
                            System.out.println("Error " + e.getMessage());
                        }
                    }
                }
                // Gives the most recent bookmark, matched by lastBookmarkUrl, the title of its page
                // when that page finishes.
                if (!sanitizedTitle.equals("Homepage") && url.replaceAll("'", "~").equals(lastBookmarkUrl)) {
                    // The bookmark row was inserted with whatever title existed when the menu item
                    // was tapped. This update runs only when a page with that same URL finishes
                    // later.
                    database.beginTransaction();
                    database.execSQL("UPDATE bookm SET title = '" + sanitizedTitle + "' WHERE url = '" +
                            lastBookmarkUrl + "'");
                    database.setTransactionSuccessful();
                    database.endTransaction();
                }
                if (urlInput.getText().toString().startsWith("file:///")) {
                    urlInput.setText("");
                }

            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                backButton.setVisibility(View.VISIBLE);
                currentUrl = url;
                loadState = '0';
                // The error page is loaded from onReceivedError right after the flag is set, so
                // its own start must not clear the flag.
                if (!url.equals("file:///android_asset/error.html")) {
                    loadErrorFlag = 0;
                }
                clearButton.setVisibility(View.INVISIBLE);

                if (!url.startsWith("file:///")) {
                    currentUrl = url;
                    // The field shows the raw URL at start. onProgressChanged later replaces it
                    // with a coloured or empty version.
                    urlInput.setText(url);
                    pageTitle = view.getTitle();
                    if (privateBrowsing.equals("0")) {
                        final String formattedDate =
                                DateFormat.getDateTimeInstance().format(new Date());
                        if (url != null) {
                            try {
                                // lastHistoryUrl is set before the insert so that onPageFinished
                                // can update this row's title and onReceivedError can delete it.
                                lastHistoryUrl = url.replaceAll("'", "~");
                                final String saveTitle = pageTitle.replaceAll("'", "~");

                                database.beginTransaction();
                                database.execSQL("INSERT INTO hist (title,url,dt) VALUES ('" +
                                        saveTitle + "','" + lastHistoryUrl + "','" + formattedDate + "');");
                                database.setTransactionSuccessful();
                                database.endTransaction();
                            } catch (Exception e) {
                                System.out.println("Error " + e.getMessage());
                            }
                        }
                    }
                }
                // Each scheme is matched with and without "//". The link is opened with
                // ACTION_VIEW by whichever app handles it, and loading in the WebView is stopped.
                if (url.startsWith("https://play.google.com") || url.startsWith("http://play.google.com")) {
                    webView.stopLoading();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("mailto://") || url.startsWith("mailto:")) {
                    webView.stopLoading();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("intent://") || url.startsWith("intent:")) {
                    webView.stopLoading();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("market://") || url.startsWith("market:")) {
                    webView.stopLoading();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                if (urlInput.getText().toString().startsWith("file:///")) {
                    urlInput.setText("");
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String url) {
                try {
                    if (database != null) {
                        database.beginTransaction();
                        database.execSQL("DELETE FROM hist WHERE url = '" + lastHistoryUrl + "'");
                        database.execSQL("DELETE FROM offl WHERE url = '" + lastHistoryUrl + "'");
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                } catch (Exception e) {
                    System.out.println("Error " + e.getMessage());
                }
                // Storing the failed URL lets the reload item load it again instead of reloading
                // the error page.
                failedUrl = url;
                loadErrorFlag = 1;
                // The error page is loaded into the view that reported the error.
                view.loadUrl("file:///android_asset/error.html");
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // A failed image, script or other part leaves the page as it is.
                if (!req.isForMainFrame()) {
                    return;
                }
                // Same clean-up as the older overload: every history and offline row for
                // lastHistoryUrl is removed, because the page never loaded.
                try {
                    if (database != null) {
                        database.beginTransaction();
                        database.execSQL("DELETE FROM hist WHERE url = '" + lastHistoryUrl + "'");
                        database.execSQL("DELETE FROM offl WHERE url = '" + lastHistoryUrl + "'");
                        database.setTransactionSuccessful();
                        database.endTransaction();
                    }
                } catch (Exception e) {
                    System.out.println("Error " + e.getMessage());
                }
                // The newer callback gives the URL through the request rather than as a string,
                // and also reports the page's parts; the rest matches the deprecated overload above.
                failedUrl = req.getUrl().toString();
                loadErrorFlag = 1;
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                if (sslWarningEnabled.equals("1")) {
                    urlInput.setTextColor(Color.rgb(244, 0, 0));
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    String message = getString(R.string.ssl_error);
                    switch (error.getPrimaryError()) {
                        case SslError.SSL_NOTYETVALID:
                            message = getString(R.string.ssl_not_yet_valid);
                            break;
                        case SslError.SSL_EXPIRED:
                            message = getString(R.string.ssl_expired);
                            break;
                        case SslError.SSL_IDMISMATCH:
                            message = getString(R.string.ssl_mismatch);
                            break;
                        case SslError.SSL_UNTRUSTED:
                            message = getString(R.string.ssl_not_trusted);
                            break;
                    }
                    message += getString(R.string.continue_anyway);
                    builder.setTitle(R.string.ssl_cirtificate_error_title);
                    builder.setMessage(message);
                    builder.setPositiveButton(R.string.continue_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                            urlInput.setTextColor(Color.rgb(244, 0, 0));
                        }
                    });
                    builder.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                            urlInput.setTextColor(Color.rgb(0, 0, 0));
                        }
                    });
                    // AlertDialog buttons exist only after show, so the recolouring has to come
                    // after it.
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.rgb(117, 117, 117));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.rgb(117, 117, 117));

                } else {
                    urlInput.setTextColor(Color.rgb(0, 0, 0));
                }
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                boolean isAd;
                if (adCache.containsKey(url)) {
                    isAd = adCache.get(url);
                } else {
                    isAd = AdBlocker.isAdHost(url);
                    adCache.put(url, isAd);
                }
                return isAd ? AdBlocker.emptyResponse() :
                        super.shouldInterceptRequest(view, url);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                          Message resultMsg) {
                // The page gets a throwaway WebView through the transport. The first navigation in
                // it is redirected into a real tab with openNewTab, and true stops that throwaway
                // view from loading the URL itself. With popups off, only a toast is shown.
                if (popupsEnabled.equals("1")) {
                    WebView newWebView = new WebView(Home_Screen.this);
                    newWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            openNewTab(url);
                            return true;
                        }
                    });
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                } else {
                    Toast.makeText(Home_Screen.this, R.string.pop_up_is_off, Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                clearButton.setVisibility(View.INVISIBLE);
                if (!view.getUrl().startsWith("file:///")) {
                    progressBar.setVisibility(View.VISIBLE);
                    if (newProgress == 100) {
                        progressBar.setProgress(0);
                    } else {
                        progressBar.setProgress(newProgress + 20);
                    }
                    // The address is read from the current tab rather than the view passed in, so
                    // a background tab reporting progress affects how the current tab is shown.
                    final String instantUrl = webView.getUrl();
                    if (instantUrl.startsWith("https")) {

                        if (webView.getCertificate() != null) {
                            SpannableStringBuilder styledUrl = new SpannableStringBuilder();
                            {
                                SpannableString ss = new SpannableString("https");
                                ss.setSpan(new ForegroundColorSpan(Color.rgb(0, 102, 0)), 0, ss.length(), 0);
                                styledUrl.append(ss);
                            }
                            {
                                SpannableString ss = new SpannableString(instantUrl.replace("https", ""));
                                ss.setSpan(new ForegroundColorSpan(Color.rgb(0, 0, 0)), 0, ss.length(), 0);
                                styledUrl.append(ss);
                            }
                            urlInput.setText(styledUrl, TextView.BufferType.SPANNABLE);
                        } else {
                            if (!instantUrl.startsWith("file:///")) {
                                urlInput.setText("");
                            } else {
                                urlInput.setText(instantUrl);
                            }
                        }
                    } else {
                        if (!instantUrl.startsWith("file:///")) {
                            urlInput.setText("");
                        } else {
                            urlInput.setText(instantUrl);
                        }
                    }
                } else {
                    urlInput.setText("");
                }
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            // Answers a page's file input with a chooser that offers images from any content
            // provider and, when a camera app exists, a new photo saved to a temp file in the
            // public Pictures folder. Returning true commits to calling the callback, which
            // onActivityResult does for request code 1.
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser still waiting from an earlier request is answered with null first, so
                // that page does not stay blocked.
                if (Home_Screen.this.filePathCallback != null) {
                    Home_Screen.this.filePathCallback.onReceiveValue(null);
                }
                Home_Screen.this.filePathCallback = filePathCallback;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        String imageFileName = "img_" + timeStamp + "_";
                        photoFile = File.createTempFile(
                                imageFileName,
                                ".jpg",
                                Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES
                                )
                        );
                        takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                    } catch (IOException ex) {
                        Log.e(LOG_TAG, "Image file creation failed", ex);
                    }
                    if (photoFile != null) {
                        // The "file:" prefix makes Uri.parse in onActivityResult give a file URI
                        // for the captured photo.
                        cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        // If the photo file could not be created, the camera option is dropped and
                        // only the content picker is offered.
                        takePictureIntent = null;
                    }
                }
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");
                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                startActivityForResult(chooserIntent, 1);
                return true;
            }

        });
    }

    /**
     * Shows the shared message panel with the given text. The yes button keeps its last listener
     * until the caller sets a new one, so each caller sets its own listener right after calling
     * this.
     */
    private void showMessage(final String message) {
        messagePanel.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }

    /**
     * Reads the theme from the first atheme row. If the table is empty, it inserts the current
     * themeChoice, "1" by default, so later reads find a row. It then colours every menu label and
     * the yes text. onCreate and every onResume call it, so a theme stored by another screen shows
     * on return.
     */
    private void updateMenuTextColors() {
        Cursor dbCursor = database.rawQuery("SELECT count(*) FROM atheme", null);
        if (dbCursor != null) {
            if (dbCursor.moveToFirst()) {
                if (dbCursor.getInt(0) > 0) {

                    Cursor curs = database.rawQuery("SELECT * FROM atheme", null);
                    if (curs != null) {
                        if (curs.moveToFirst()) {
                            themeChoice = curs.getString(curs.getColumnIndex("ath"));
                        }
                        curs.close();
                    }
                } else {
                    database.beginTransaction();
                    database.execSQL("INSERT INTO atheme(ath) VALUES ('" + themeChoice + "');");
                    database.setTransactionSuccessful();
                    database.endTransaction();

                }
            }
            dbCursor.close();
        }

        if (themeChoice.equals("1")) {
            menuText17.setTextColor(themeColor1);
            menuText3.setTextColor(themeColor1);
            menuText13.setTextColor(themeColor1);
            menuText10.setTextColor(themeColor1);
            menuText12.setTextColor(themeColor1);
            menuText11.setTextColor(themeColor1);
            menuText19.setTextColor(themeColor1);
            menuText8.setTextColor(themeColor1);
            menuText7.setTextColor(themeColor1);
            menuText9.setTextColor(themeColor1);
            menuText14.setTextColor(themeColor1);
            menuText1.setTextColor(themeColor1);
            menuText5.setTextColor(themeColor1);
            menuText2.setTextColor(themeColor1);
            menuText4.setTextColor(themeColor1);
            menuText16.setTextColor(themeColor1);
            menuText18.setTextColor(themeColor1);
            menuText6.setTextColor(themeColor1);
            yesText.setTextColor(themeColor1);
        } else if (themeChoice.equals("2")) {
            menuText17.setTextColor(themeColor2);
            menuText3.setTextColor(themeColor2);
            menuText13.setTextColor(themeColor2);
            menuText10.setTextColor(themeColor2);
            menuText12.setTextColor(themeColor2);
            menuText11.setTextColor(themeColor2);
            menuText19.setTextColor(themeColor2);
            menuText8.setTextColor(themeColor2);
            menuText7.setTextColor(themeColor2);
            menuText9.setTextColor(themeColor2);
            menuText14.setTextColor(themeColor2);
            menuText1.setTextColor(themeColor2);
            menuText5.setTextColor(themeColor2);
            menuText2.setTextColor(themeColor2);
            menuText4.setTextColor(themeColor2);
            menuText16.setTextColor(themeColor2);
            menuText18.setTextColor(themeColor2);
            menuText6.setTextColor(themeColor2);
            yesText.setTextColor(themeColor2);

        } else if (themeChoice.equals("3")) {
            menuText17.setTextColor(themeColor3);
            menuText3.setTextColor(themeColor3);
            menuText13.setTextColor(themeColor3);
            menuText10.setTextColor(themeColor3);
            menuText12.setTextColor(themeColor3);
            menuText11.setTextColor(themeColor3);
            menuText19.setTextColor(themeColor3);
            menuText8.setTextColor(themeColor3);
            menuText7.setTextColor(themeColor3);
            menuText9.setTextColor(themeColor3);
            menuText14.setTextColor(themeColor3);
            menuText1.setTextColor(themeColor3);
            menuText5.setTextColor(themeColor3);
            menuText2.setTextColor(themeColor3);
            menuText4.setTextColor(themeColor3);
            menuText16.setTextColor(themeColor3);
            menuText18.setTextColor(themeColor3);
            menuText6.setTextColor(themeColor3);
            yesText.setTextColor(themeColor3);
        } else if (themeChoice.equals("4")) {
            menuText17.setTextColor(themeColor4);
            menuText3.setTextColor(themeColor4);
            menuText13.setTextColor(themeColor4);
            menuText10.setTextColor(themeColor4);
            menuText12.setTextColor(themeColor4);
            menuText11.setTextColor(themeColor4);
            menuText19.setTextColor(themeColor4);
            menuText8.setTextColor(themeColor4);
            menuText7.setTextColor(themeColor4);
            menuText9.setTextColor(themeColor4);
            menuText14.setTextColor(themeColor4);
            menuText1.setTextColor(themeColor4);
            menuText5.setTextColor(themeColor4);
            menuText2.setTextColor(themeColor4);
            menuText4.setTextColor(themeColor4);
            menuText16.setTextColor(themeColor4);
            menuText18.setTextColor(themeColor4);
            menuText6.setTextColor(themeColor4);
            yesText.setTextColor(themeColor4);
        } else if (themeChoice.equals("5")) {
            menuText17.setTextColor(themeColor5);
            menuText3.setTextColor(themeColor5);
            menuText13.setTextColor(themeColor5);
            menuText10.setTextColor(themeColor5);
            menuText12.setTextColor(themeColor5);
            menuText11.setTextColor(themeColor5);
            menuText19.setTextColor(themeColor5);
            menuText8.setTextColor(themeColor5);
            menuText7.setTextColor(themeColor5);
            menuText9.setTextColor(themeColor5);
            menuText14.setTextColor(themeColor5);
            menuText1.setTextColor(themeColor5);
            menuText5.setTextColor(themeColor5);
            menuText2.setTextColor(themeColor5);
            menuText4.setTextColor(themeColor5);
            menuText16.setTextColor(themeColor5);
            menuText18.setTextColor(themeColor5);
            menuText6.setTextColor(themeColor5);
            yesText.setTextColor(themeColor5);
        } else {
            menuText17.setTextColor(themeColorDefault);
            menuText3.setTextColor(themeColorDefault);
            menuText13.setTextColor(themeColorDefault);
            menuText10.setTextColor(themeColorDefault);
            menuText12.setTextColor(themeColorDefault);
            menuText11.setTextColor(themeColorDefault);
            menuText19.setTextColor(themeColorDefault);
            menuText8.setTextColor(themeColorDefault);
            menuText7.setTextColor(themeColorDefault);
            menuText9.setTextColor(themeColorDefault);
            menuText14.setTextColor(themeColorDefault);
            menuText1.setTextColor(themeColorDefault);
            menuText5.setTextColor(themeColorDefault);
            menuText2.setTextColor(themeColorDefault);
            menuText4.setTextColor(themeColorDefault);
            menuText16.setTextColor(themeColorDefault);
            menuText18.setTextColor(themeColorDefault);
            menuText6.setTextColor(themeColorDefault);
            yesText.setTextColor(themeColorDefault);
        }
    }

    private void loadHistorySuggestions() {
        String listedUrl = "";
        Cursor dbCursor = database.rawQuery("SELECT DISTINCT url FROM hist ORDER BY id DESC", null);
        if (dbCursor != null) {
            if (dbCursor.moveToFirst()) {
                do {
                    listedUrl = dbCursor.getString(dbCursor.getColumnIndex("url"));
                    listedUrl = listedUrl.replaceAll("~", "'").replace("http://", "").replace("www.", "").replace("https://", "");

                    suggestionAdapter.add(listedUrl);

                }
                while (dbCursor.moveToNext());

            }
            dbCursor.close();
        }
    }

    /**
     * Reads the search engine from the first nwtbsp row. If the table is empty, it inserts the
     * current value, "1" by default, so the table always has a row after the first run.
     */
    private void loadSearchEngine() {
        Cursor dbCursor = database.rawQuery("SELECT count(*) FROM nwtbsp", null);
        if (dbCursor != null) {
            if (dbCursor.moveToFirst()) {
                if (dbCursor.getInt(0) > 0) {

                    Cursor curs = database.rawQuery("SELECT * FROM nwtbsp", null);
                    if (curs != null) {
                        if (curs.moveToFirst()) {
                            searchEngine = curs.getString(curs.getColumnIndex("sp"));
                        }
                        curs.close();
                    }
                } else {
                    database.beginTransaction();
                    database.execSQL("INSERT INTO nwtbsp(sp) VALUES ('" + searchEngine + "');");
                    database.setTransactionSuccessful();
                    database.endTransaction();

                }
            }
            dbCursor.close();
        }
    }

    /**
     * Opens the URL that another screen left in pendingUrl and then resets both the field and the
     * nwtbexurl row to "nourl", so the same entry opens only once. A value starting with "Offline"
     * names a saved archive: "Offlinewp_123.mht" opens the file "wp_123.mht". The pending entry is
     * cleared even when offline browsing is off and nothing is loaded.
     */
    private void loadPendingUrl() {
        if (!pendingUrl.equals("nourl")) {
            if (pendingUrl.startsWith("Offline")) {
                offlineFileName = pendingUrl.replace("Offline", "");
                // From API 19 the archive is opened as a file URL from the app's files directory.
                // Older releases read the file from that directory and pass its text to
                // loadDataWithBaseURL instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // A tab has to exist to load into, so an empty container gets a blank tab
                    // first.
                    if (webViewContainer.getChildCount() <= 0) {
                        openNewTab("");
                    }
                    if (offlineEnabled.equals("1")) {
                        String filePath = "file:///" + getFilesDir().getAbsolutePath() + File.separator + offlineFileName;
                        webView.loadUrl(filePath);
                    } else {
                        Toast.makeText(Home_Screen.this, "Offline Browsing is off , Please turn it on from settings.", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (webViewContainer.getChildCount() <= 0) {
                        openNewTab("");
                    }
                    if (offlineEnabled.equals("1")) {

                        String mimeType = "application/x-webarchive-xml";
                        String encoding = "UTF-8";
                        // No base or history URL is given, so the archive text is loaded without
                        // an origin. If reading the file fails, data stays null.
                        String historyUrl = null;
                        String data = null;
                        try {
                            String filePath = (getFilesDir().getAbsolutePath() + File.separator + offlineFileName);
                            File file = new File(filePath);
                            FileInputStream inputStream = new FileInputStream(file);
                            String content = readStream(inputStream);
                            inputStream.close();

                            data = content;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        webView.loadDataWithBaseURL(historyUrl, data, mimeType, encoding, null);
                    } else {
                        Toast.makeText(Home_Screen.this, "Offline Browsing is off , Please turn it on from settings.", Toast.LENGTH_SHORT).show();
                    }
                }
                pendingUrl = "nourl";
                database.beginTransaction();
                database.execSQL("UPDATE nwtbexurl SET exurl = '" + pendingUrl + "' ");
                database.setTransactionSuccessful();
                database.endTransaction();
            } else {
                // A pending plain URL reuses the current tab when one exists, and only opens a tab
                // when the container is empty. A bundled local page is opened as it is.
                String target = pendingUrl.startsWith("file:///android_asset/") ? pendingUrl : resolveUrl(pendingUrl);
                if (webViewContainer.getChildCount() > 0) {
                    webView.loadUrl(target);
                } else {
                    openNewTab(target);
                }
                pendingUrl = "nourl";
                database.beginTransaction();
                database.execSQL("UPDATE nwtbexurl SET exurl = '" + pendingUrl + "' ");
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }
    }

    /**
     * Loads the settings from websettings, applies them to the current tab and to shared cookie
     * handling, and rebuilds the suggestion list. The cursor loop overwrites the fields for each
     * row, so the last row wins. Only the WebView in webView is configured, so other tabs keep the
     * settings from when they were last current. onCreate and every onResume call this, which
     * picks up changes made on the settings screen.
     */
    private void applySettings() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        try {
            Cursor dbCursor = database.rawQuery("SELECT *  FROM websettings", null);
            if (dbCursor != null) {
                if (dbCursor.moveToFirst()) {
                    do {
                        adBlockEnabled = dbCursor.getString(dbCursor.getColumnIndex("ab"));
                        offlineEnabled = dbCursor.getString(dbCursor.getColumnIndex("ob"));
                        privateBrowsing = dbCursor.getString(dbCursor.getColumnIndex("pb"));
                        imagesEnabled = dbCursor.getString(dbCursor.getColumnIndex("di"));
                        dimLightEnabled = dbCursor.getString(dbCursor.getColumnIndex("dlm"));
                        userAgentSetting = dbCursor.getString(dbCursor.getColumnIndex("dv"));
                        javascriptEnabled = dbCursor.getString(dbCursor.getColumnIndex("sj"));
                        cookiesEnabled = dbCursor.getString(dbCursor.getColumnIndex("sc"));
                        popupsEnabled = dbCursor.getString(dbCursor.getColumnIndex("spw"));
                        suggestionsEnabled = dbCursor.getString(dbCursor.getColumnIndex("su"));
                        sslWarningEnabled = dbCursor.getString(dbCursor.getColumnIndex("sw"));
                    }
                    while (dbCursor.moveToNext());
                } else {
                    // An empty table means this is the first run. The current defaults are saved
                    // as the single row, and the welcome message is shown with a yes button that
                    // only closes it.
                    database.beginTransaction();
                    database.execSQL(
                            "INSERT INTO websettings (ab,ob,pb,di,dlm,dv,sj,sc,spw,su,sw) " +
                                    "VALUES ('" + adBlockEnabled + "','" + offlineEnabled + "','" + privateBrowsing + "'," +
                                    "'" + imagesEnabled + "','" + dimLightEnabled + "','" + userAgentSetting + "'," +
                                    "'" + javascriptEnabled + "','" + cookiesEnabled + "','" + popupsEnabled + "'," +
                                    "'" + suggestionsEnabled + "','" + sslWarningEnabled + "');"
                    );
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    showMessage("Welcome.\n\nThank you for choosing Steed Browser. It's recommended to read all policies under help section.\n\nDo you want to continue ?");
                    yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            messagePanel.setVisibility(View.GONE);
                        }
                    });

                }
                dbCursor.close();
            }
        } catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }
        WebSettings settings = webView.getSettings();
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Pages are always fetched from the network instead of the HTTP cache. Offline reading
        // relies on the saved archives instead.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        // Hardware layers are used from API 19, and software layers on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The ad list is loaded on every call while ad blocking is on, so settings changes take
        // effect on return to this screen.
        if (adBlockEnabled.equals("1")) {
            try {
                AdBlocker.loadAdList(this);
            } catch (Exception e) {
                System.out.println("Error " + e.getMessage());
            }
        }
        // A new adapter is built each time, so suggestions never pile up across resumes. It holds
        // the bundled web_array entries first and then the history URLs.
        if (suggestionsEnabled.equals("1")) {
            try {
                String[] knownUrls = getResources().getStringArray(R.array.web_array);
                suggestionAdapter = new ArrayAdapter<String>
                        (this, android.R.layout.simple_list_item_1);
                for (String item : knownUrls) {
                    suggestionAdapter.add(item);
                }
                loadHistorySuggestions();
                urlInput.setAdapter(suggestionAdapter);
            } catch (Exception e) {
                System.out.println("Error " + e.getMessage());
            }
        } else {
            try {
                urlInput.setAdapter(null);
            } catch (Exception e) {
                System.out.println("Error " + e.getMessage());
            }
        }
        // WebView treats an empty user agent string as a request for its default, so "0" restores
        // the normal agent and "1" sends "Chrome".
        String userAgent = "";
        if (userAgentSetting.equals("1"))
            userAgent = "Chrome";
        settings.setUserAgentString(userAgent);
        if (imagesEnabled.equals("1")) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        if (dimLightEnabled.equals("1")) {
            dimLightView.setVisibility(View.VISIBLE);
        } else {
            dimLightView.setVisibility(View.GONE);
        }
        settings.setSaveFormData(false);
        if (cookiesEnabled.equals("1")) {
            cookieManager.setAcceptCookie(true);
        } else {
            cookieManager.setAcceptCookie(false);
        }
        if (javascriptEnabled.equals("1")) {
            settings.setJavaScriptEnabled(true);
        } else {
            settings.setJavaScriptEnabled(false);
        }
        // Both switches move together. onCreateWindow is called only when multiple windows are
        // supported, and script-opened windows need the automatic-open permission.
        if (popupsEnabled.equals("1")) {
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportMultipleWindows(true);
        } else {
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setSupportMultipleWindows(false);
        }

    }

    /**
     * Called through HideAdListener when the interstitial closes. The listener that shows the ad
     * once loaded is replaced by an empty one, so the ad does not come back over the screen.
     */
    void hideAd() {
        interstitialAd.setAdListener(new AdListener() {
        });
    }

    /**
     * Shows the exit question and, at the same time, starts loading an interstitial ad whose
     * listener displays it once loaded. This listener replaces any earlier one, including the one
     * set in onCreate. Saying yes clears the pending URL in memory and in nwtbexurl before finish,
     * so the next start does not reopen it.
     */
    private void showExitPrompt() {
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Show the interstitial once it has finished loading
                if (interstitialAd.a.a()) {
                    interstitialAd.a();
                }
            }

        });
        showMessage(getString(R.string.doyou_wanttoexit));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pendingUrl = "nourl";
                database.beginTransaction();
                database.execSQL("UPDATE nwtbexurl SET exurl = '" + pendingUrl + "' ");
                database.setTransactionSuccessful();
                database.endTransaction();
                finish();
                messagePanel.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Handles three kinds of results. Request 115 (folder picked) enqueues the stored download
     * into that folder. Request 1 answers the page's file chooser: on API 21 and later with a URI
     * array, and on older releases with a single URI. The chooser part runs after the download
     * part for every result, and the cancel and no-data cases pass null.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 115 && resultCode == RESULT_OK) {
            try {
                Bundle b = data.getExtras();
                // The folder picker returns the chosen folder path in the extra "data".
                String downloadFolder = b.getString("data");
                String file = downloadUrl;
                if (!file.equals("")) {
                    try {
                        String fileName = URLUtil.guessFileName(file, null, null);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file));
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDescription("Download " + fileName + " from " + file);
                        request.setTitle(fileName);
                        // The MIME type comes from the URL's extension, so "pdf" maps to
                        // "application/pdf". An unknown extension leaves it null.
                        String extension = MimeTypeMap.getFileExtensionFromUrl(file);
                        String mimeType = null;
                        if (extension != null) {
                            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        }
                        request.setMimeType(mimeType);
                        request.setDestinationUri(Uri.parse("file://" + downloadFolder + "/" + fileName));
                        // Overwrites the id the completion receiver checks, so only this newest
                        // download is reported.
                        downloadId = downloadManager.enqueue(request);
                        Toast.makeText(Home_Screen.this, R.string.downloading_start,
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        System.out.println("Error " + e.getMessage());
                    }
                }

            } catch (Exception e) {
                System.out.println("Error " + e.getMessage());
            }
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] results = null;
                if (resultCode == RESULT_OK) {
                    if (requestCode == 1) {

                        if (null == filePathCallback) {
                            return;
                        }
                        // Data is null when the camera saved the picture to the file given in
                        // EXTRA_OUTPUT, so the stored photo path is returned instead.
                        if (data == null) {
                            if (cameraPhotoPath != null) {
                                results = new Uri[]{Uri.parse(cameraPhotoPath)};
                            }
                        } else {
                            String dataString = data.getDataString();
                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            }
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            } else {
                if (requestCode == 1) {
                    if (null == fileUploadCallback) {
                        return;
                    }
                    Uri result = null;
                    if (data != null && resultCode == RESULT_OK) {
                        result = data.getData();
                    }
                    fileUploadCallback.onReceiveValue(result);
                    fileUploadCallback = null;
                }
            }
        } catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }

    }

    /**
     * Checks conditions in this order. Any open panel or message is closed first. On the home page
     * the exit prompt is shown. A tab with history goes back. On the error page, or when there is
     * no history, having more than one tab calls goBack, while a single tab shows the exit prompt.
     */
    @Override
    public void onBackPressed() {
        if (mainMenuPanel.getVisibility() == View.VISIBLE
                || subMenuPanel.getVisibility() == View.VISIBLE
                || toolsPanel.getVisibility() == View.VISIBLE
                || messagePanel.getVisibility() == View.VISIBLE) {
            mainMenuPanel.setVisibility(View.GONE);
            subMenuPanel.setVisibility(View.GONE);
            toolsPanel.setVisibility(View.GONE);
            messagePanel.setVisibility(View.GONE);
            arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
            menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
        } else if (webView.getUrl().equals("file:///android_asset/home.html")) {

            showExitPrompt();

        } else if (webView.canGoBack()) {
            webView.goBack();
        } else if (webView.getUrl().equals("file:///android_asset/error.html")) {

            if (webViewContainer.getChildCount() > 1) {
                webView.goBack();
            } else {
                showExitPrompt();

            }
        } else if (webViewContainer.getChildCount() > 1) {
            webView.goBack();
        } else {
            showExitPrompt();

        }
    }

    /**
     * Hides the bottom bar in landscape and shows it in portrait, which matches the 35-pixel
     * bottom margin a tab gets when it is selected in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomBar.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home__screen);

        //Tools Initialization
        downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);

        //Design Initialization
        urlInput = findViewById(R.id.edtxt_url);
        clearButton = findViewById(R.id.clear);
        arrowUp = findViewById(R.id.Up);
        backButton = findViewById(R.id.back);
        progressBar = findViewById(R.id.progressBar);
        mainMenuPanel = findViewById(R.id.twilight_view);
        subMenuPanel = findViewById(R.id.twilight_view1);
        toolsPanel = findViewById(R.id.twilight_view11);
        bottomBar = findViewById(R.id.twilight_view2);
        dimLightView = findViewById(R.id.twilight_view3);
        messagePanel = findViewById(R.id.message);
        menuButton = findViewById(R.id.openMenu);
        yesButton = findViewById(R.id.yes);
        webViewContainer = findViewById(R.id.base_webview);
        tabContainer = findViewById(R.id.base_tab);
        tabStrip = findViewById(R.id.lin2);
        menuItem1 = findViewById(R.id.menu1);
        menuItem2 = findViewById(R.id.menu2);
        menuItem3 = findViewById(R.id.menu3);
        menuItem4 = findViewById(R.id.menu4);
        menuItem5 = findViewById(R.id.menu5);
        menuItem6 = findViewById(R.id.menu6);
        menuItem7 = findViewById(R.id.menu7);
        menuItem8 = findViewById(R.id.menu8);
        menuItem9 = findViewById(R.id.menu9);
        menuItem10 = findViewById(R.id.menu10);
        menuItem11 = findViewById(R.id.menu11);
        menuItem12 = findViewById(R.id.menu12);
        menuItem13 = findViewById(R.id.menu13);
        menuItem14 = findViewById(R.id.menu14);
        menuItem16 = findViewById(R.id.menu16);
        menuItem17 = findViewById(R.id.menu17);
        menuItem18 = findViewById(R.id.menu18);
        menuItem19 = findViewById(R.id.menu19);
        menuText1 = findViewById(R.id.menu_txt1);
        menuText2 = findViewById(R.id.menu_txt2);
        menuText3 = findViewById(R.id.menu_txt3);
        menuText4 = findViewById(R.id.menu_txt4);
        menuText5 = findViewById(R.id.menu_txt5);
        menuText6 = findViewById(R.id.menu_txt6);
        menuText7 = findViewById(R.id.menu_txt7);
        menuText8 = findViewById(R.id.menu_txt8);
        menuText9 = findViewById(R.id.menu_txt9);
        menuText10 = findViewById(R.id.menu_txt10);
        menuText11 = findViewById(R.id.menu_txt11);
        menuText12 = findViewById(R.id.menu_txt12);
        menuText13 = findViewById(R.id.menu_txt13);
        menuText14 = findViewById(R.id.menu_txt14);
        menuText16 = findViewById(R.id.menu_txt16);
        menuText17 = findViewById(R.id.menu_txt17);
        menuText18 = findViewById(R.id.menu_txt18);
        menuText19 = findViewById(R.id.menu_txt19);
        messageText = findViewById(R.id.txt_message);
        yesText = findViewById(R.id.btn_yes);

        //Color Initialization
        themeColor1 = Color.rgb(0, 153, 204);
        themeColor2 = Color.rgb(255, 57, 40);
        themeColor3 = Color.rgb(85, 139, 47);
        themeColor4 = Color.rgb(245, 0, 87);
        themeColor5 = Color.rgb(74, 20, 140);
        themeColorDefault = Color.rgb(0, 150, 136);

        //Ads Initialization
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.unit_id));
        interstitialAd.setAdListener(new HideAdListener(this));
        adRequest = new AdRequest.Builder().a();

        //Database Initialization
        try {
            // Declare Database
            database = this.openOrCreateDatabase("odbsdme", MODE_PRIVATE, null);
            database.beginTransaction();

            // Create Database Tables
            database.execSQL("CREATE TABLE IF NOT EXISTS hist (id INTEGER PRIMARY KEY AUTOINCREMENT , title VARCHAR ,url VARCHAR  ,dt VARCHAR );");
            database.execSQL("CREATE TABLE IF NOT EXISTS offl (id INTEGER PRIMARY KEY AUTOINCREMENT , title VARCHAR ,url VARCHAR  ,dt VARCHAR ,filename VARCHAR  );");
            database.execSQL("CREATE TABLE IF NOT EXISTS bookm (id INTEGER PRIMARY KEY AUTOINCREMENT , title VARCHAR ,url VARCHAR  ,dt VARCHAR );");
            database.execSQL("CREATE TABLE IF NOT EXISTS websettings (ab VARCHAR , ob VARCHAR , pb VARCHAR , di VARCHAR , dlm VARCHAR , dv VARCHAR , sj VARCHAR , sc VARCHAR , spw VARCHAR , su VARCHAR , sw VARCHAR );");
            database.execSQL("CREATE TABLE IF NOT EXISTS nwtbsp (sp VARCHAR);");
            database.execSQL("CREATE TABLE IF NOT EXISTS atheme (ath VARCHAR);");
            database.execSQL("CREATE TABLE IF NOT EXISTS amenu (m1 VARCHAR,m2 VARCHAR,m3 VARCHAR,m4 VARCHAR,m5 VARCHAR,m6 VARCHAR,m7 VARCHAR,m8 VARCHAR,m9 VARCHAR,m10 VARCHAR,m11 VARCHAR,m12 VARCHAR,m13 VARCHAR,m15 VARCHAR,m16 VARCHAR,m17 VARCHAR);");
            database.execSQL("CREATE TABLE IF NOT EXISTS nwtbexurl (exurl VARCHAR);");
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }

        // Runs once the database is open, so the stored theme applies before the screen is first
        // shown.
        updateMenuTextColors();

        progressBar.setVisibility(View.INVISIBLE);
        // The back button only navigates when the current tab has history. Otherwise it does
        // nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        // Tapping outside the menu rows, on a panel's background, closes the menus and resets the
        // arrow and the button colour.
        mainMenuPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
            }
        });
        subMenuPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
            }
        });
        toolsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                toolsPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
            }
        });
        messagePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messagePanel.setVisibility(View.GONE);
            }
        });
        // If every menu panel is closed, this opens the main menu. It first loads the menu flags
        // from amenu, or stores the all-"1" defaults when the table is empty, then shows or hides
        // each row. If any panel is open, all of them are closed instead.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainMenuPanel.getVisibility() == View.GONE
                        && subMenuPanel.getVisibility() == View.GONE
                        && toolsPanel.getVisibility() == View.GONE) {
                    Cursor dbCursor = database.rawQuery("SELECT count(*) FROM amenu", null);
                    if (dbCursor != null) {
                        if (dbCursor.moveToFirst()) {
                            if (dbCursor.getInt(0) > 0) {

                                Cursor curs = database.rawQuery("SELECT * FROM amenu", null);
                                if (curs != null) {
                                    if (curs.moveToFirst()) {
                                        menuFlag1 = curs.getString(curs.getColumnIndex("m1"));
                                        menuFlag2 = curs.getString(curs.getColumnIndex("m2"));
                                        menuFlag3 = curs.getString(curs.getColumnIndex("m3"));
                                        menuFlag4 = curs.getString(curs.getColumnIndex("m4"));
                                        menuFlag5 = curs.getString(curs.getColumnIndex("m5"));
                                        menuFlag6 = curs.getString(curs.getColumnIndex("m6"));
                                        menuFlag7 = curs.getString(curs.getColumnIndex("m7"));
                                        menuFlag8 = curs.getString(curs.getColumnIndex("m8"));
                                        menuFlag9 = curs.getString(curs.getColumnIndex("m9"));
                                        menuFlag10 = curs.getString(curs.getColumnIndex("m10"));
                                        menuFlag11 = curs.getString(curs.getColumnIndex("m11"));
                                        menuFlag12 = curs.getString(curs.getColumnIndex("m12"));
                                        menuFlag13 = curs.getString(curs.getColumnIndex("m13"));
                                        menuFlag15 = curs.getString(curs.getColumnIndex("m15"));
                                        menuFlag16 = curs.getString(curs.getColumnIndex("m16"));
                                        menuFlag17 = curs.getString(curs.getColumnIndex("m17"));
                                    }
                                    curs.close();
                                }
                            } else {
                                database.beginTransaction();
                                database.execSQL("INSERT INTO amenu(m1,m2,m3,m4,m5,m6,m7,m8,m9,m10,m11,m12,m13,m15,m16,m17) VALUES ('" + menuFlag1 + "'," +
                                        "'" + menuFlag2 + "','" + menuFlag3 + "','" + menuFlag4 + "','" + menuFlag5 + "','" + menuFlag6 + "','" + menuFlag7 + "'," +
                                        "'" + menuFlag8 + "','" + menuFlag9 + "','" + menuFlag10 + "','" + menuFlag11 + "','" + menuFlag12 + "','" + menuFlag13 + "'," +
                                        "'" + menuFlag15 + "','" + menuFlag16 + "','" + menuFlag17 + "');");
                                database.setTransactionSuccessful();
                                database.endTransaction();

                            }
                        }
                        dbCursor.close();
                    }
                    // From menuFlag7 on, the flag numbers do not match the row numbers. Flags 7 to
                    // 13 control menuItem8 to menuItem14, flag 15 controls menuItem16, flag 16
                    // controls menuItem18 and flag 17 controls menuItem19.
                    if (menuFlag1.equals("1")) {
                        menuItem1.setVisibility(View.VISIBLE);
                    } else {
                        menuItem1.setVisibility(View.GONE);
                    }
                    if (menuFlag2.equals("1")) {
                        menuItem2.setVisibility(View.VISIBLE);
                    } else {
                        menuItem2.setVisibility(View.GONE);
                    }
                    if (menuFlag3.equals("1")) {
                        menuItem3.setVisibility(View.VISIBLE);
                    } else {
                        menuItem3.setVisibility(View.GONE);
                    }
                    if (menuFlag4.equals("1")) {
                        menuItem4.setVisibility(View.VISIBLE);
                    } else {
                        menuItem4.setVisibility(View.GONE);
                    }
                    if (menuFlag5.equals("1")) {
                        menuItem5.setVisibility(View.VISIBLE);
                    } else {
                        menuItem5.setVisibility(View.GONE);
                    }
                    if (menuFlag6.equals("1")) {
                        menuItem6.setVisibility(View.VISIBLE);
                    } else {
                        menuItem6.setVisibility(View.GONE);
                    }
                    if (menuFlag7.equals("1")) {
                        menuItem8.setVisibility(View.VISIBLE);
                    } else {
                        menuItem8.setVisibility(View.GONE);
                    }
                    if (menuFlag8.equals("1")) {
                        menuItem9.setVisibility(View.VISIBLE);
                    } else {
                        menuItem9.setVisibility(View.GONE);
                    }
                    if (menuFlag9.equals("1")) {
                        menuItem10.setVisibility(View.VISIBLE);
                    } else {
                        menuItem10.setVisibility(View.GONE);
                    }
                    if (menuFlag10.equals("1")) {
                        menuItem11.setVisibility(View.VISIBLE);
                    } else {
                        menuItem11.setVisibility(View.GONE);
                    }
                    if (menuFlag11.equals("1")) {
                        menuItem12.setVisibility(View.VISIBLE);
                    } else {
                        menuItem12.setVisibility(View.GONE);
                    }
                    if (menuFlag12.equals("1")) {
                        menuItem13.setVisibility(View.VISIBLE);
                    } else {
                        menuItem13.setVisibility(View.GONE);
                    }
                    if (menuFlag13.equals("1")) {
                        menuItem14.setVisibility(View.VISIBLE);
                    } else {
                        menuItem14.setVisibility(View.GONE);
                    }
                    if (menuFlag15.equals("1")) {
                        menuItem16.setVisibility(View.VISIBLE);
                    } else {
                        menuItem16.setVisibility(View.GONE);
                    }
                    if (menuFlag16.equals("1")) {
                        menuItem18.setVisibility(View.VISIBLE);
                    } else {
                        menuItem18.setVisibility(View.GONE);
                    }
                    if (menuFlag17.equals("1")) {
                        menuItem19.setVisibility(View.VISIBLE);
                    } else {
                        menuItem19.setVisibility(View.GONE);
                    }
                    mainMenuPanel.setVisibility(View.VISIBLE);
                    arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_down_black_48px);
                    // A down arrow and a grey button background mark the menu as open. Every
                    // closing path restores the up arrow and the white background.
                    menuButton.setBackgroundColor(Color.rgb(241, 241, 241));
                } else {
                    mainMenuPanel.setVisibility(View.GONE);
                    toolsPanel.setVisibility(View.GONE);
                    subMenuPanel.setVisibility(View.GONE);
                    arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                    menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                }
            }
        });
        // Opens a blank tab showing the home page.
        menuItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                try {
                    openNewTab("");
                } catch (Exception e) {
                    System.out.println("Error " + e.getMessage());
                }
            }
        });
        // Replaces the main menu with the tools panel and keeps the arrow in its open state,
        // because a panel is still showing.
        menuItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_down_black_48px);
                menuButton.setBackgroundColor(Color.rgb(241, 241, 241));
                try {
                    toolsPanel.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    System.out.println("Error " + e.getMessage());
                }
            }
        });
        menuItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));

                if (currentUrl != null && currentUrl != "" && !currentUrl.startsWith("file:///")) {


                    try {
                        final String formattedDate =
                                DateFormat.getDateTimeInstance().format(new Date());
                        lastBookmarkUrl = currentUrl;
                        lastBookmarkUrl = lastBookmarkUrl.replaceAll("'", "~");
                        final String saveTitle = pageTitle.replaceAll("'", "~");

                        database.beginTransaction();
                        database.execSQL("INSERT INTO bookm (title,url,dt) VALUES ('" +
                                saveTitle + "','" + lastBookmarkUrl + "','" + formattedDate + "');");
                        database.setTransactionSuccessful();
                        database.endTransaction();
                        Toast.makeText(getApplicationContext(), R.string.added_to_bookmark, Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        System.out.println("Error " + e.getMessage());
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.sorry_task, Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Opens the system list of downloads.
        menuItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                    startActivity(intent);
                } catch (Exception e) {
                    System.out.println("Error " + e.getMessage());
                }
            }
        });
        menuItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                Intent intent = new Intent(Home_Screen.this, History_Screen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        // Shares the current page address as plain text through a chooser. Local pages get a toast
        // instead. The null fallback covers a tab with no URL.
        menuItem6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                if (!webView.getUrl().startsWith("file:///")) {
                    try {
                        final Intent emailIntent =
                                new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        String currentUrl = webView.getUrl();
                        if (currentUrl == null) {
                            currentUrl = "Steed Browser Home Screen";
                        }
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.steed_browser));
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentUrl + "\n\n Share with Steed Browser.");
                        startActivity(Intent.createChooser(emailIntent, getString(R.string.share_url)));

                    } catch (Exception e) {
                        System.out.println("Error " + e.getMessage());
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.sorry_task, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Swaps the main menu for the sub menu, leaving the arrow and button in their open state.
        menuItem7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.VISIBLE);
            }
        });
        // Goes through loadUrl, so the home page load also resets the error flag and reinstalls
        // the clients on the current tab.
        menuItem8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                loadUrl("file:///android_asset/home.html");

            }
        });
        // After a failed load the tab is showing the error page, so reload would only reload that
        // page. loading failedUrl retries the real address instead. The flag is cleared either
        // way.
        menuItem9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                if (loadErrorFlag == 0)
                    webView.reload();
                else
                    webView.loadUrl(failedUrl);
                loadErrorFlag = 0;
            }
        });
        menuItem10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                Intent intent = new Intent(Home_Screen.this, Offline_Browsing.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        // Shows or hides the tab bar without changing any tab.
        menuItem11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                tabStrip.setVisibility(tabStrip.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        menuItem12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                Intent intent = new Intent(Home_Screen.this, Bookmarks_Screen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        // Opens the QR scanner when camera permission is held. Otherwise it asks for the
        // permission with code 110, and onRequestPermissionsResult opens the scanner if it is
        // granted.
        menuItem13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                toolsPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                try {
                    boolean hasCameraAccess = ContextCompat.checkSelfPermission(Home_Screen.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    if (!hasCameraAccess) {
                        ActivityCompat.requestPermissions(
                                Home_Screen.this,
                                new String[]{android.Manifest.permission.CAMERA},
                                110
                        );
                    } else {
                        Intent intent = new Intent(Home_Screen.this, QR_Scan.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    System.out.println("Error " + e.getMessage());
                }
            }
        });
        // Passes the current network URL to Web_to_qr in the extra "web_string". Local pages get a
        // toast instead.
        menuItem14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                toolsPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                if (webView.getUrl().startsWith("file:///")) {
                    Toast.makeText(getApplicationContext(), R.string.sorry_task, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        String currentUrl = webView.getUrl();
                        if (currentUrl == null) {
                            currentUrl = "Steed Browser Home Screen";
                        }
                        Intent intent = new Intent(Home_Screen.this, Web_to_qr.class);
                        intent.putExtra("web_string", currentUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    } catch (Exception e) {
                        System.out.println("Error " + e.getMessage());
                    }
                }
            }
        });
        // Printing needs API 19 or later. The current tab's content is sent to the print service
        // under the app name followed by " Document".
        menuItem16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                toolsPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
                        printManager.print(getString(R.string.app_name) + " Document", printAdapter, new PrintAttributes.Builder().build());
                    } else {
                        Toast.makeText(Home_Screen.this, "Sorry , This function is not available on this phone.",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    System.out.println("Error " + e.getMessage());
                }
            }
        });
        // Settings changed on that screen take effect on return, because onResume calls
        // applySettings and loadSearchEngine again.
        menuItem17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                Intent intent = new Intent(Home_Screen.this, Browser_Settings.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        menuItem18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                Intent intent = new Intent(Home_Screen.this, Help_Screen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

            }
        });
        menuItem19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuPanel.setVisibility(View.GONE);
                subMenuPanel.setVisibility(View.GONE);
                arrowUp.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48px);
                menuButton.setBackgroundColor(Color.rgb(255, 255, 255));
                showExitPrompt();

            }
        });
        // The first tab is created before applySettings, because applySettings works on the field
        // webView.
        try {
            openNewTab("");
        } catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }
        try {
            applySettings();
            loadSearchEngine();
            // A transparent background lets the layout behind the tab show through pages that have
            // no background of their own.
            webView.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            // A VIEW intent opens its data URI exactly as given, without resolveUrl, in a second
            // tab next to the home tab.
            if (Intent.ACTION_VIEW.equals(action)) {
                String intentUrl = intent.getData().toString();
                openNewTab(intentUrl);
            }
        } catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }
        urlInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg0, int arg2, long arg3) {
                InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(urlInput.getWindowToken(), 0);
                typedUrl = urlInput.getText().toString();
                typedUrl = resolveUrl(typedUrl);
                loadUrl(typedUrl);
            }
        });
        // Clears the field, resets and hides the progress bar, and stops the current load.
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                urlInput.setText("");
                progressBar.setProgress(0);
                progressBar.setVisibility(View.INVISIBLE);
                webView.stopLoading();
            }
        });
        urlInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Any edit turns the text back to black, removing the red SSL warning colour. The clear
        // button is shown only while the field has text.
        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                urlInput.setTextColor(Color.rgb(0, 0, 0));
                clearButton.setVisibility(urlInput.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                urlInput.setTextColor(Color.rgb(0, 0, 0));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                urlInput.setTextColor(Color.rgb(0, 0, 0));
            }

        };
        urlInput.addTextChangedListener(fieldValidatorTextWatcher);
        // Only the GO action loads the typed text. Other actions return false so the default
        // handling applies.
        urlInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(urlInput.getWindowToken(), 0);

                    typedUrl = urlInput.getText().toString();
                    typedUrl = resolveUrl(typedUrl);
                    loadUrl(typedUrl);

                    handled = true;
                }

                return handled;
            }
        });

    }

    /**
     * The tabs' pages are destroyed, so none reports back afterwards. The pending URL is cleared
     * when the activity is destroyed, so a stale entry is not opened on the next start; then the
     * database is closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < webViewContainer.getChildCount(); i++) {
            ((WebView) webViewContainer.getChildAt(i)).destroy();
        }
        try {
            pendingUrl = "nourl";
            database.beginTransaction();
            database.execSQL("UPDATE nwtbexurl SET exurl = '" + pendingUrl + "' ");
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        } catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }
    }

    /**
     * Unregisters the receiver registered in onResume, so completion broadcasts that arrive while
     * the screen is paused produce no toast.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(downloadCompleteReceiver);
    }

    /**
     * Continues the two permission requests. Code 110 opens the QR scanner when the camera is
     * granted. Code 112 opens the folder picker for the download captured in onDownloadStart, if
     * its URL is not empty. An empty result array, as when the request is interrupted, counts as a
     * refusal.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 110: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Home_Screen.this, QR_Scan.class);
                    startActivity(intent);

                } else {
                    Toast.makeText(this, R.string.permission_not_allow_text, Toast.LENGTH_SHORT).show();
                }
                return;

            }
            case 112: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (!downloadUrl.equals("")) {
                        Toast.makeText(Home_Screen.this, R.string.Where_to_download, Toast.LENGTH_LONG).show();
                        folderPickerIntent = new Intent(Home_Screen.this, FolderPicker.class);
                        startActivityForResult(folderPickerIntent, 115);
                    }
                } else {
                    Toast.makeText(this, R.string.permission_not_allow_text, Toast.LENGTH_SHORT).show();
                }
                return;

            }
        }
    }

    /**
     * Registers the download receiver and reapplies the theme, settings and search engine. It then
     * reads the first nwtbexurl row into pendingUrl, turning "~" back into quotes, or inserts
     * "nourl" when the table is empty. Finally loadPendingUrl opens whatever was left pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadCompleteReceiver, filter);
        try {

            updateMenuTextColors();
            applySettings();
            loadSearchEngine();
        } catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }
        try {
            Cursor dbCursor = database.rawQuery("SELECT count(*) FROM nwtbexurl", null);
            if (dbCursor != null) {
                if (dbCursor.moveToFirst()) {
                    if (dbCursor.getInt(0) > 0) {

                        Cursor curs = database.rawQuery("SELECT * FROM nwtbexurl", null);
                        if (curs != null) {
                            if (curs.moveToFirst()) {
                                pendingUrl = curs.getString(curs.getColumnIndex("exurl"));
                                pendingUrl = pendingUrl.replaceAll("~", "'");
                            }
                            curs.close();
                        }
                    } else {
                        database.beginTransaction();
                        database.execSQL("INSERT INTO nwtbexurl(exurl) VALUES ('" + pendingUrl + "');");
                        database.setTransactionSuccessful();
                        database.endTransaction();

                    }
                }
                dbCursor.close();
            }
            loadPendingUrl();
        } catch (Exception e) {
            System.out.println("Error " + e.getMessage());
        }
    }
}

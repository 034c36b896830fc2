package com.privinex.sdm.steedbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric as Android would start its launcher activity, optionally with
 * an address as an ACTION_VIEW intent (-Durl=...), and prints what the screen shows. Run it with
 * the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        String url = System.getProperty("url", "");
        Intent intent = url.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Home_Screen home = Robolectric.buildActivity(Home_Screen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + home.getString(R.string.app_name) + ": " + home.getClass().getSimpleName());
        System.out.println("address:  " + home.webView.getUrl());
        System.out.println("box:      " + home.urlInput.getText());
        System.out.println("tabs:     " + home.tabContainer.getChildCount());
        if (home.messagePanel.getVisibility() == View.VISIBLE) {
            System.out.println("message:  " + home.messageText.getText());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast:    " + ShadowToast.getTextOfLatestToast());
        }
    }
}

package com.privinex.sdm.steedbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    /** H1: first start creates the tables, opens home.html in one tab and welcomes the user. */
    @Test
    public void firstStartOpensHomeAndWelcomes() {
        Home_Screen home = Robolectric.buildActivity(Home_Screen.class).setup().get();

        assertTrue(tables(home.database).containsAll(java.util.Arrays.asList("hist", "offl", "bookm",
                "websettings", "nwtbsp", "atheme", "amenu", "nwtbexurl")));
        assertEquals(1, home.tabContainer.getChildCount());
        assertEquals("file:///android_asset/home.html", home.webView.getUrl());
        try (Cursor c = home.database.rawQuery("SELECT ab, pb, sj FROM websettings", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("1", c.getString(0));
            assertEquals("0", c.getString(1));
            assertEquals("1", c.getString(2));
        }
        assertEquals(View.VISIBLE, home.messagePanel.getVisibility());
        assertTrue(home.messageText.getText().toString().startsWith("Welcome."));

        home.yesButton.performClick();
        assertEquals(View.GONE, home.messagePanel.getVisibility());
    }
}

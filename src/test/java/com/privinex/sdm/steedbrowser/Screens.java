package com.privinex.sdm.steedbrowser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Test helpers: starting screens as the app does, and reading the shared database. */
final class Screens {

    private Screens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts Home_Screen as the launcher does and answers the first-run welcome with Yes. */
    static ActivityController<Home_Screen> startHome() {
        ActivityController<Home_Screen> controller = Robolectric.buildActivity(Home_Screen.class).setup();
        idle();
        controller.get().yesButton.performClick();
        return controller;
    }

    /** Starts a screen the way Home_Screen's menu starts it, and lets its 500 ms list load run. */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        return controller;
    }

    /** Opens a screen from one of Home_Screen's menu items, as a user would; Home_Screen pauses. */
    static <T extends Activity> ActivityController<T> open(ActivityController<Home_Screen> home, View item,
                                                          Class<T> screen) {
        item.performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        home.pause();
        return start(screen, intent);
    }

    /** A finger held on the view's right end past the long-press time, then lifted. */
    static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() - 1;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Waits for AdBlocker's background load of ad_list.txt. */
    static void awaitAdList() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!AdBlocker.isAdHost("http://zedo.com/") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    static SQLiteDatabase db() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("odbsdme", 0, null);
    }

    static void sql(String statement, Object... args) {
        db().execSQL(statement, args);
    }

    /** The values of one column, in the given query's order. */
    static List<String> column(String query, String... args) {
        List<String> values = new ArrayList<>();
        try (Cursor c = db().rawQuery(query, args)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    static String one(String query, String... args) {
        List<String> values = column(query, args);
        return values.isEmpty() ? null : values.get(0);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The texts of all TextViews under a view, depth first. */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(texts(group.getChildAt(i)));
            }
        }
        return found;
    }
}

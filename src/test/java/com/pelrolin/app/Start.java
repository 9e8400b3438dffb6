/*
 * Runs the app from its launcher as a device would and prints the screen it ends on as an indented
 * view tree. When -Dserver is given, the preferences are written and the application's onCreate
 * runs again before any activity is built, so the launcher sees a configured server. Each started
 * intent is then built into an activity until one starts nothing. After that the main looper is
 * run for the wait period, and print walks the last activity's decor view.
 */
package com.pelrolin.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolin.app.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here: the real App, then LauncherActivity with fresh
 * preferences, following each activity that one starts, and prints the screen that opens.
 * Optional: -Dserver=URL (-Duser=, -Dpass=, -Dcookie=) saves a server first, as a previous setup would;
 * -Dwait=ms lets the main thread run that long for the screen's loads.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String server = System.getProperty("server");
        if (server != null) {
            // Mode 0 is private. Using commit rather than apply means the values are written
            // before onCreate runs again below.
            RuntimeEnvironment.getApplication().getSharedPreferences("pelrolin", 0).edit()
                    .putString("server_url", server).putString("username", System.getProperty("user", ""))
                    .putString("password", System.getProperty("pass", ""))
                    .putString("cookie", System.getProperty("cookie", "")).commit();
            // The process starts again with the saved preferences.
            RuntimeEnvironment.getApplication().onCreate();
        }
        // setup() takes the activity through create, start and resume, so any redirect it makes is
        // already recorded.
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Only the newest activity's next intent is read, so a chain such as launcher to setup to
        // main is followed one hop at a time.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            // The component class is loaded by name, and asSubclass throws if it is not an
            // Activity. The intent itself is passed on so its extras reach the new screen.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        // Defaults to 1000 ms when -Dwait is absent.
        long until = System.currentTimeMillis() + Long.getLong("wait", 1000L);
        while (System.currentTimeMillis() < until) {
            // idle runs only tasks already queued. The sleep between passes gives background
            // threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are skipped along with their whole subtree, so the dump shows only
        // what could be on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids whose top byte is 0x7f are app resources with entry names. NO_ID, framework ids and
        // generated ids get no name, so no resource lookup is tried for them.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

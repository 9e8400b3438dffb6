/*
 * Checks that LauncherActivity forwards to setup when no server URL is stored, and to the phone
 * main screen once one is. Each check builds a fresh launcher and reads the first activity it
 * started.
 */
package com.pelrolin.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.pelrolin.app.ui.phone.PhoneMainActivity;

import app.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * Each call builds a new launcher, so routing is decided again against the current
     * preferences.
     */
    private static String routed() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesToSetupWithoutServerAndToPhoneMainWithOne() {
        assertEquals(SetupActivity.class.getName(), routed());
        // Any stored URL is enough to change the route. Nothing here depends on the address being
        // reachable.
        AppPrefs.sp.edit().putString("server_url", "http://127.0.0.1:1").commit();
        assertEquals(PhoneMainActivity.class.getName(), routed());
    }
}

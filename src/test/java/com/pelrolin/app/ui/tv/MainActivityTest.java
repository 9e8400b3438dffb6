/*
 * Runs the TV MainActivity with the television qualifier. Clicking each rail item must show that
 * tab's fragment. Back on another tab returns home with no toast. On home, Back exits only when
 * pressed twice within 2 s. shown looks up the fragment tagged with currentTab and asserts that it
 * is visible.
 */
package com.pelrolin.app.ui.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import app.async.SettingsFragment;
import app.live.LiveSourcesFragment;
import app.search.SearchFragment;

import com.pelrolin.app.R;
import com.pelrolin.app.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.VideoServer;

/** The TV main screen's tabs and its Back handling against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class MainActivityTest {
    private VideoServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static Fragment shown(MainActivity activity) {
        // The fragment for currentTab must exist, since isHidden is called on it directly.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(activity.currentTab);
        assertFalse(fragment.isHidden());
        return fragment;
    }

    @Test
    public void railReachesEveryTabAndBackGoesHomeThenExitsOnASecondPress() throws Exception {
        server = TestSupport.loggedIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("home", activity.currentTab);
        activity.findViewById(R.id.nav_search).performClick();
        assertTrue(shown(activity) instanceof SearchFragment);
        activity.findViewById(R.id.nav_live).performClick();
        assertTrue(shown(activity) instanceof LiveSourcesFragment);
        activity.findViewById(R.id.nav_mine).performClick();
        assertTrue(shown(activity) instanceof SettingsFragment);

        // Back on another tab returns to home and marks it on the rail.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("home", activity.currentTab);
        shown(activity);
        // The tab left behind stays added but hidden.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("mine").isHidden());
        assertEquals(R.id.nav_home, activity.navigation.getSelectedItemId());
        // A null means no toast has appeared so far in this test.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // On home the first Back only warns; one more than 2 s later warns again; one within 2 s exits.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // This moves the recorded time 2.5 s back, which is the same as waiting 2.5 s. The gap
        // exceeds 2 s, so the next press counts as a first press again.
        activity.lastBackTime -= 2500;
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // This press comes right after the one that reset lastBackTime, so it falls within 2 s and
        // finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks PhoneMainActivity's bottom navigation. Each tab's fragment is added once under its tag,
 * tabs left behind stay added but hidden, and picking home again brings back the same
 * HomeFragment. Recreating the activity restores the chosen tab. assertShown walks
 * PhoneMainActivity.TAB_IDS to count the added fragments and check which one is visible. The test
 * also swaps the thread's uncaught-exception handler to collect failures from background loading,
 * and restores it in finally.
 */
package com.pelrolin.app.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.async.SettingsFragment;
import app.home.HomeFragment;
import app.live.LiveSourcesFragment;
import app.search.SearchFragment;

import com.pelrolin.app.R;
import com.pelrolin.app.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.VideoServer;

/** The phone main screen's bottom bar against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMainActivityTest {
    private VideoServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Only the given tab's fragment is shown; every tab opened so far is still added, hidden. */
    private static void assertShown(PhoneMainActivity activity, String tab, int opened) {
        FragmentManager fm = activity.getSupportFragmentManager();
        int added = 0;
        // TAB_IDS items are read as Object and cast to String because they serve as fragment tags.
        for (Object id : PhoneMainActivity.TAB_IDS) {
            Fragment fragment = fm.findFragmentByTag((String) id);
            // Tabs never opened have no fragment and are skipped, so added equals the number of
            // tabs opened so far.
            if (fragment != null) {
                added++;
                // Only the fragment tagged tab may be visible. The message names the tag that
                // broke the rule.
                assertEquals(id + " shown", id.equals(tab), !fragment.isHidden());
            }
        }
        assertEquals(opened, added);
        // currentTab holds the tag string of the visible tab.
        assertEquals(tab, activity.currentTab);
    }

    @Test
    public void bottomBarSwitchesTabsAndKeepsTheChosenOneOnRecreation() throws Exception {
        server = TestSupport.loggedIn();
        // A coroutine failing on the main thread would end the app on a device.
        List<Throwable> crashes = new ArrayList<>();
        // The former handler is kept so finally can put it back for later code on this thread.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Failures are collected instead of thrown, and the list must be empty at the end.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<PhoneMainActivity> controller = Robolectric.buildActivity(PhoneMainActivity.class).setup();
            PhoneMainActivity activity = controller.get();
            assertShown(activity, "home", 1);
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
            assertEquals(R.id.nav_home, activity.binding.bottomNavigation.getSelectedItemId());

            activity.findViewById(R.id.nav_search).performClick();
            assertShown(activity, "search", 2);
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("search") instanceof SearchFragment);
            activity.findViewById(R.id.nav_live).performClick();
            assertShown(activity, "live", 3);
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("live") instanceof LiveSourcesFragment);
            activity.findViewById(R.id.nav_mine).performClick();
            assertShown(activity, "mine", 4);
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("mine") instanceof SettingsFragment);
            Fragment home = activity.getSupportFragmentManager().findFragmentByTag("home");
            activity.findViewById(R.id.nav_home).performClick();
            // The count stays 4 because home was added in the first step and is reused, not added
            // again.
            assertShown(activity, "home", 4);
            assertSame(home, activity.getSupportFragmentManager().findFragmentByTag("home"));

            // Recreated (e.g. turned) while live is still loading.
            activity.findViewById(R.id.nav_live).performClick();
            // recreate destroys and rebuilds the activity inside the same controller, so the old
            // activity reference goes stale. From here the test uses recreated.
            controller.recreate();
            PhoneMainActivity recreated = controller.get();
            assertShown(recreated, "live", 4);
            assertEquals(R.id.nav_live, recreated.binding.bottomNavigation.getSelectedItemId());
            HomeFragment shownHome = (HomeFragment) recreated.getSupportFragmentManager().findFragmentByTag("home");
            // Waiting for home's sections to load after recreation lets any failure in that load
            // reach the handler before the crash list is checked.
            TestSupport.waitUntil(() -> !shownHome.getSections().isEmpty());
            // The comparison is with an empty list, so a failure message prints the collected
            // throwables.
            assertEquals(new ArrayList<>(), crashes);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
    }
}

/*
 * Robolectric tests driving sync against a local stub VideoServer. Each test logs in, seeds the
 * stub's favourites or play records, and resets the sync throttle by reflection. It then triggers
 * sync and polls local storage and home's continue row with waitUntil. The first test checks how
 * server fields become LocalFavorite and LocalRecord values and appear on home; the second checks
 * that a rejected session cookie makes sync log in again.
 */
package app.api;

import static com.pelrolin.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.home.HomeAdapter;
import app.home.HomeFragment;
import app.home.HomeSection;
import app.prefs.AppPrefs;
import app.search.SearchCardItem;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrolin.app.TestSupport;
import com.pelrolin.app.data.model.LocalFavorite;
import com.pelrolin.app.data.model.LocalRecord;
import com.pelrolin.app.ui.phone.PhoneMainActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.VideoServer;

/** Opening the main screen logged in pulls the server's favourites and play records. */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    /**
     * Each test assigns the stub server, and tearDown stops it so it does not outlive the test.
     */
    private VideoServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** A new process has synced nothing yet: the five-minute throttle starts open. */
    private static void newProcess() throws Exception {
        // lastSyncTime is a private static long, so setLong with a null receiver writes the class
        // field. Zero makes the throttle window count as already passed.
        Field last = SyncManager.class.getDeclaredField("lastSyncTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The cards of home's "继续观看" row, or none. */
    private static List<SearchCardItem> continueRow(HomeFragment home) {
        List<HomeSection> rows = ((HomeAdapter) home.getBinding().listView.getAdapter()).getItems();
        // Only the first row is examined, so a continue row is expected at the top whenever one is
        // present.
        return !rows.isEmpty() && rows.get(0).getTitle().equals("继续观看") ? rows.get(0).getItems() : List.of();
    }

    @Test
    public void mainScreenPullsFavouritesAndRecordsAndContinueWatchingFollows() throws Exception {
        server = TestSupport.loggedIn();
        // The key joins source and id with '+'; the assertions below expect alpha+a101 to become
        // source alpha with id a101.
        server.favorites("alice").put("alpha+a101", json("{\"title\":\"山河故梦\",\"source_name\":\"阿尔法资源\",\"year\":\"2024\","
                + "\"cover\":\"" + server.baseUrl() + "/img/poster/3500001.png\",\"total_episodes\":6,\"save_time\":1700000000}"));
        server.playRecords("alice").put("beta+b206", json("{\"title\":\"Midnight Bookstore\",\"source_name\":\"贝塔影视\","
                + "\"index\":2,\"total_episodes\":4,\"play_time\":30,\"total_time\":600,\"save_time\":1700000100}"));
        newProcess();
        PhoneMainActivity activity = Robolectric.buildActivity(PhoneMainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        // Sync runs asynchronously, so this polls until both the record store and home's row
        // reflect it.
        waitUntil(() -> LocalLibraryStore.readRecords().size() == 1 && continueRow(home).size() == 1);

        List<LocalFavorite> favorites = LocalLibraryStore.readFavorites();
        assertEquals(1, favorites.size());
        // save_time is sent in seconds and stored in milliseconds, so 1700000000 becomes
        // 1700000000000.
        assertEquals(new LocalFavorite("山河故梦", server.baseUrl() + "/img/poster/3500001.png", "alpha", "阿尔法资源", "a101", "2024",
                1700000000000L), favorites.get(0));
        // Episode index 2 is stored as 1 and shown below as 第2集, so the stored index counts from
        // zero. play_time 30 and total_time 600 seconds become 30000 and 600000 ms, and the cover
        // is null because none was sent.
        assertEquals(new LocalRecord("Midnight Bookstore", null, "beta", "贝塔影视", "b206", 1, "", 30000L, 600000L, 1700000100000L),
                LocalLibraryStore.readRecords().get(0));
        assertEquals("第2集", continueRow(home).get(0).meta);
        // The merged favourites stay editable, even a single one.
        LocalLibraryStore.removeFavorite("alpha", "a101");
        assertTrue(LocalLibraryStore.readFavorites().isEmpty());

        // A later sync with home already shown puts the newer record first in its row.
        waitUntil(() -> home.getSections().size() == 9);
        server.playRecords("alice").put("alpha+a103", json("{\"title\":\"长夜将明\",\"source_name\":\"阿尔法资源\","
                + "\"index\":1,\"total_episodes\":1,\"play_time\":5,\"total_time\":5400,\"save_time\":1700000200}"));
        // The first sync set the throttle, so it is reset again to let this one run.
        newProcess();
        SyncManager.INSTANCE.syncIfLoggedIn();
        waitUntil(() -> continueRow(home).size() == 2);
        // Its save_time of 1700000200 is newer than the other record's 1700000100, so it heads the
        // row.
        assertEquals("长夜将明", continueRow(home).get(0).title);
    }

    @Test
    public void aSessionTheServerDroppedIsRenewedWithTheSavedAccount() throws Exception {
        server = TestSupport.loggedIn();
        // The saved cookie is replaced with one the stub does not recognise, so the first request
        // of the sync is rejected.
        AppPrefs.sp.edit().putString("cookie", VideoServer.COOKIE + "=gone").commit();
        server.favorites("alice").put("alpha+a101", json("{\"title\":\"山河故梦\",\"source_name\":\"阿尔法资源\",\"save_time\":1700000000}"));
        newProcess();
        SyncManager.INSTANCE.syncIfLoggedIn();
        waitUntil(() -> LocalLibraryStore.readFavorites().size() == 1);
        // A hit on /api/login shows that sync logged in again with the saved account, and the
        // stored cookie no longer holds the dropped value.
        assertTrue(server.hits("/api/login") > 0);
        assertNotEquals(VideoServer.COOKIE + "=gone", AppPrefs.sp.getString("cookie", ""));
    }
}

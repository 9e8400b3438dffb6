/*
 * Drives the mine tab of PhoneMainActivity under Robolectric against a VideoServer that
 * TestSupport.loggedIn starts and logs into. The single test seeds a site name, two favorites and
 * one play record, then checks the header texts and the two counters. The open helper clicks each
 * navigation row and reads the intent that row starts, and confirm accepts the dialogs of the
 * clear-cache and reset rows. The order matters: clear-cache runs while the seeded favorites still
 * exist, which proves the library survives it, and reset comes last because it finishes the
 * activity.
 */
package app.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.api.HomeCacheStore;
import app.api.LocalLibraryStore;
import app.prefs.AppPrefs;
import app.tls.AppInit;

import coil.disk.DiskCache;
import coil.memory.MemoryCache;

import com.pelrolin.app.R;
import com.pelrolin.app.TestSupport;
import com.pelrolin.app.data.model.LocalFavorite;
import com.pelrolin.app.data.model.LocalRecord;
import com.pelrolin.app.ui.SetupActivity;
import com.pelrolin.app.ui.collection.CollectionActivity;
import com.pelrolin.app.ui.diagnostics.DiagnosticsActivity;
import com.pelrolin.app.ui.phone.PhoneMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import okio.BufferedSink;
import okio.Okio;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.VideoServer;

/** The phone main screen's mine tab against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Kept in a field so tearDown can stop it; it stays null if loggedIn fails, hence the null
     * check there.
     */
    private VideoServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a row and returns the activity it starts. */
    private static Intent open(Activity activity, int row) {
        activity.findViewById(row).performClick();
        // The always-true waitUntil is called only for the wait it performs, not for its
        // condition. getNextStartedActivity consumes the queued intent, so each open call returns
        // only the intent its own click started.
        TestSupport.waitUntil(() -> true);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks a row, then the positive button of the dialog it shows. */
    private static void confirm(Activity activity, int row) {
        activity.findViewById(row).performClick();
        // Expects the click to have shown an AlertDialog already, since getLatestDialog returns
        // whichever dialog was shown most recently.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> true);
    }

    @Test
    public void mineTabShowsSetupAndLibraryAndRunsEveryRow() throws Exception {
        server = TestSupport.loggedIn();
        AppPrefs.setSiteName("阿尔法影视");
        // The write happens under LocalLibraryStore.lock, and cachedFavorites is nulled first so
        // the favorite count and readFavorites come from the written list rather than from an
        // earlier cache.
        synchronized (LocalLibraryStore.lock) {
            LocalLibraryStore.cachedFavorites = null;
            LocalLibraryStore.write("favorites", Arrays.asList(new LocalFavorite("山河故梦", null, "alpha", null, "a101", null, 1L),
                    new LocalFavorite("Star Harbor", null, "alpha", null, "a102", null, 2L)));
        }
        // One play record beside the two favorites, so the counters are expected to read 2 and 1.
        LocalLibraryStore.upsertRecords(new ArrayList<>(Collections.singletonList(
                new LocalRecord("长夜将明", null, "alpha", null, "a103", 0, "正片", 5000L, 60000L, 3L))));

        PhoneMainActivity activity = Robolectric.buildActivity(PhoneMainActivity.class).setup().get();
        activity.findViewById(R.id.nav_mine).performClick();
        // The mine views exist only after the tab's fragment is attached, so nothing is read until
        // mine_site can be found.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.mine_site) != null);
        assertEquals("阿尔法影视", text(activity, R.id.mine_site));
        assertEquals("账号：alice", text(activity, R.id.mine_user));
        assertEquals("Lin TV 0.1.35", text(activity, R.id.mine_version));
        assertEquals("2", text(activity, R.id.mine_fav_count));
        assertEquals("1", text(activity, R.id.mine_history_count));

        // Favorites and history both open CollectionActivity and differ only in the type extra.
        Intent favorites = open(activity, R.id.mine_favorites);
        assertEquals(CollectionActivity.class.getName(), favorites.getComponent().getClassName());
        assertEquals("favorites", favorites.getStringExtra("type"));
        Intent history = open(activity, R.id.mine_history);
        assertEquals(CollectionActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("history", history.getStringExtra("type"));
        assertEquals(SetupActivity.class.getName(), open(activity, R.id.mine_setup).getComponent().getClassName());
        assertEquals(DiagnosticsActivity.class.getName(), open(activity, R.id.mine_diagnostics).getComponent().getClassName());

        // About shows a dialog instead of starting an activity, so its text is searched for in the
        // dialog's decor view.
        activity.findViewById(R.id.mine_about).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Lin TV 0.1.35").isEmpty());

        // Clear cache: the home cache and both of Coil's caches are emptied; the library stays.
        HomeCacheStore.sp.edit().putString("home", "{}").commit();
        // A 4x4 bitmap makes the memory cache size nonzero, so a size of 0 later proves it was
        // cleared.
        MemoryCache memory = AppInit.imageLoader.getMemoryCache();
        memory.set(new MemoryCache.Key("poster", Collections.emptyMap()),
                new MemoryCache.Value(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), Collections.emptyMap()));
        DiskCache disk = AppInit.imageLoader.getDiskCache();
        // The disk entry becomes readable only after editor.commit; the snapshot check confirms it
        // exists before clearing.
        DiskCache.Editor editor = disk.openEditor("poster");
        try (BufferedSink sink = Okio.buffer(disk.getFileSystem().sink(editor.getData(), false))) {
            sink.writeUtf8("image");
        }
        editor.commit();
        assertTrue(memory.getSize() > 0);
        try (DiskCache.Snapshot snapshot = disk.openSnapshot("poster")) {
            assertNotNull(snapshot);
        }
        // Accepting the dialog must remove the home key, empty both image caches and show the
        // toast, while the two favorites remain.
        confirm(activity, R.id.mine_clear_cache);
        assertFalse(HomeCacheStore.sp.contains("home"));
        assertEquals(0, memory.getSize());
        assertNull(disk.openSnapshot("poster"));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals(2, LocalLibraryStore.readFavorites().size());

        // Reset: preferences and the local library are cleared and setup opens in place of the app.
        confirm(activity, R.id.mine_reset);
        assertFalse(AppPrefs.sp.contains("server_url"));
        assertEquals(0, LocalLibraryStore.readFavorites().size());
        assertEquals(0, LocalLibraryStore.readRecords().size());
        // Reset starts SetupActivity and finishes the main screen, so setup replaces it rather
        // than stacking on top.
        assertEquals(SetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

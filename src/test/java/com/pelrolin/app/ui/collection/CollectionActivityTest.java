/*
 * Tests CollectionActivity for favourites and play history. The tests seed LocalLibraryStore
 * directly and, for favourites, also the VideoServer's copy for alice. open builds the screen with
 * the type extra and drains the main looper once. delete long-presses a card, confirms the latest
 * dialog and drains again. The checks cover the title, card content and order, and the intent that
 * opens a detail. They also check that a deletion removes the item locally, on the server and from
 * the list, leaving the empty message when nothing remains.
 */
package com.pelrolin.app.ui.collection;

import static com.pelrolin.app.TestSupport.texts;
import static com.pelrolin.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelrolin.app.TestSupport;
import com.pelrolin.app.data.model.LocalFavorite;
import com.pelrolin.app.data.model.LocalRecord;
import com.pelrolin.app.ui.detail.DetailActivity;

import app.api.LocalLibraryStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {
    private VideoServer server;

    @Before
    public void setUp() throws Exception {
        // loggedIn stores the server and alice's session, so remote favourite calls reach this
        // server.
        server = TestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static CollectionActivity open(String type) {
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class, new Intent().putExtra("type", type)).setup().get();
        // A condition that is already true only runs the queued main-thread work once, applying
        // what setup posted.
        waitUntil(() -> true);
        return activity;
    }

    private static RecyclerView list(CollectionActivity activity) {
        return (RecyclerView) activity.binding.content;
    }

    /** Long-presses the card at position and confirms the prompt. */
    private static void delete(CollectionActivity activity, int position) {
        // getChildAt indexes laid-out children, which matches adapter positions while the list
        // sits at its top.
        list(activity).getChildAt(position).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delete happens only after the prompt is confirmed with the positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    @Test
    public void favouritesOpenTheirDetailAndTheLastDeletedLeavesTheEmptyMessage() {
        synchronized (LocalLibraryStore.lock) {
            LocalLibraryStore.write("favorites", new ArrayList<>(Arrays.asList(new LocalFavorite("山河故梦", null, "alpha", "阿尔法资源", "a101", "2025", 1L))));
        }
        JsonObject remote = new JsonObject();
        remote.addProperty("title", "山河故梦");
        // The server keys favourites as source+id, here alpha+a101, matching the local entry's
        // source and id.
        server.favorites("alice").put("alpha+a101", remote);

        CollectionActivity activity = open("favorites");
        assertEquals("我的收藏", ((TextView) activity.binding.titleText).getText().toString());
        assertEquals(1, texts(list(activity), "山河故梦").size());
        list(activity).getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The card passes its stored id on as the id extra.
        assertEquals("a101", detail.getStringExtra("id"));

        delete(activity, 0);
        assertTrue(LocalLibraryStore.readFavorites().isEmpty());
        // The server copy is polled for, since removing it does not complete within the single
        // drain delete performs.
        waitUntil(() -> server.favorites("alice").isEmpty());
        assertEquals(View.VISIBLE, ((TextView) activity.binding.emptyText).getVisibility());
        assertEquals("还没有收藏", ((TextView) activity.binding.emptyText).getText().toString());
        // When the last item goes, the adapter itself is removed rather than emptied, and no cards
        // remain.
        assertNull(list(activity).getAdapter());
        assertEquals(0, list(activity).getChildCount());
    }

    @Test
    public void historyDeletesTheCardThatWasPressed() {
        // Stored oldest first; the list shows the newest first.
        ArrayList<LocalRecord> records = new ArrayList<>(Arrays.asList(
                new LocalRecord("长夜将明", null, "alpha", "阿尔法资源", "a103", 0, "正片", 5000L, 6000L, 1L),
                new LocalRecord("Midnight Bookstore", null, "beta", "贝塔影视", "b206", 1, "第2集", 3000L, 6000L, 2L)));
        synchronized (LocalLibraryStore.lock) {
            LocalLibraryStore.write("records", records);
        }
        CollectionActivity activity = open("history");
        assertEquals("播放记录", ((TextView) activity.binding.titleText).getText().toString());
        // Midnight Bookstore, stored second, is therefore the first card.
        assertEquals("Midnight Bookstore", texts(list(activity).getChildAt(0), "Midnight").get(0).getText().toString());

        // Deleting position 0 must remove Midnight Bookstore and not stored index 0, so a103 is
        // what remains.
        delete(activity, 0);
        assertEquals(1, LocalLibraryStore.readRecords().size());
        assertEquals("a103", LocalLibraryStore.readRecords().get(0).getId());
        // With one record left, the adapter stays in place and holds a single item.
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals(1, texts(list(activity), "长夜将明").size());
    }
}

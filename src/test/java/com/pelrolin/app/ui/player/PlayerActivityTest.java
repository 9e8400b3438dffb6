/*
 * Starts PlayerActivity the way the app does. play opens DetailActivity for a source and id, waits
 * for its search result, records the play button's label, clicks it, and builds the player from
 * the Intent the detail screen would start. The first test follows one title through proxied
 * playback, intro skipping, a speed change from the overlay menus, an episode pick and the saved
 * record, then reopens it to check resume. The second test checks that a finished episode moves on
 * to the next. setUp starts a logged-in VideoServer and tearDown stops it.
 */
package com.pelrolin.app.ui.player;

import static com.pelrolin.app.TestSupport.choose;
import static com.pelrolin.app.TestSupport.texts;
import static com.pelrolin.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelrolin.app.TestSupport;
import com.pelrolin.app.data.model.LocalRecord;
import com.pelrolin.app.ui.detail.DetailActivity;

import app.api.LocalLibraryStore;
import app.localserver.ProxyServer;
import app.prefs.AppPrefs;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private VideoServer server;
    /**
     * Set by every call to play, so it always holds the label from the latest detail screen.
     */
    private String playLabel;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the detail of a title, presses Play and starts the player it asks for. */
    private ActivityController<PlayerActivity> play(String source, String id) {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("source", source).putExtra("id", id)).setup().get();
        // A non-null searchResult is the sign that the detail screen has loaded its title.
        waitUntil(() -> detail.searchResult != null);
        playLabel = detail.binding.playButton.getText().toString();
        detail.binding.playButton.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume. The controller is returned so tests can later
        // pause, stop or destroy the player.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    /** Playback goes on for a moment after a seek or a start, so a position is checked to be just past it. */
    private static void assertJustAfter(long start, long position) {
        // The accepted window is [start, start + 2000). For example, start 5000 passes 6200 but
        // fails 7000.
        assertTrue(position + " after " + start, position >= start && position < start + 2000);
    }

    @Test
    public void playsThroughTheProxySkipsTheIntroAndSavesItsRecord() {
        ActivityController<PlayerActivity> controller = play("alpha", "a101");
        assertEquals("播放", playLabel);
        PlayerActivity player = controller.get();
        assertEquals(0, player.index);
        assertTrue(((TextView) player.binding.overlayText).getText().toString().contains("山河故梦"));
        String uri = player.player.getCurrentMediaItem().localConfiguration.uri.toString();
        assertTrue(uri, uri.startsWith("http://127.0.0.1:" + ProxyServer.port + "/proxy?url="));
        // Index 0 maps to the server path segment /1/. Both the playlist and a segment must have
        // been fetched through the proxy.
        waitUntil(() -> server.hits("/media/alpha/a101/1/index.m3u8") > 0 && server.hits("/media/alpha/a101/1/seg") > 0);
        // alpha+a101 skips a 4 s intro.
        waitUntil(() -> player.skipConfig != null && player.player.getCurrentPosition() >= 4000);

        ((TextView) player.binding.overlayText).performClick();
        choose(1);
        // choose(1) then choose(4) pick items in the dialogs opened from the overlay. The
        // assertions below show that this path sets 1.5x.
        choose(4);
        assertEquals(1.5f, player.player.getPlaybackParameters().speed, 0f);
        // The speed is also stored in AppPrefs under playback_speed, which reads as 1 when absent.
        assertEquals(1.5f, AppPrefs.sp.getFloat("playback_speed", 1f), 0f);

        // The episode list plays the one picked.
        ((TextView) player.binding.overlayText).performClick();
        choose(0);
        // This waits until the episode dialog has rendered a view with the text "第2集".
        waitUntil(() -> !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "第2集").isEmpty());
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "第2集").get(0).performClick();
        assertTrue(((TextView) player.binding.overlayText).getText().toString().endsWith("第2集"));
        // index is zero-based, so the second episode is 1 and is fetched under /2/.
        assertEquals(1, player.index);
        waitUntil(() -> server.hits("/media/alpha/a101/2/index.m3u8") > 0);
        player.player.seekTo(5000);
        assertFalse(player.isFinishing());
        controller.pause().stop();
        // The local record is read right after stop, with no wait in between.
        LocalRecord record = LocalLibraryStore.findRecord("alpha", "a101");
        assertEquals(1, record.getEpisodeIndex());
        assertJustAfter(5000, record.getPosition());
        // The server copy arrives later, so this waits for the key source+id under user alice.
        waitUntil(() -> server.playRecords("alice").containsKey("alpha+a101"));
        // The server holds the episode number 2, while the local record holds index 1.
        assertEquals(2, server.playRecords("alice").get("alpha+a101").get("index").getAsInt());
        controller.destroy();

        // The detail offers to continue, and the player starts where it was left, at its speed.
        ActivityController<PlayerActivity> again = play("alpha", "a101");
        // Once a record exists, the detail button reads "继续播放" instead of "播放".
        assertEquals("继续播放", playLabel);
        assertEquals(1, again.get().index);
        assertJustAfter(record.getPosition(), again.get().player.getCurrentPosition());
        assertEquals(1.5f, again.get().player.getPlaybackParameters().speed, 0f);
        again.destroy();
    }

    @Test
    public void anEpisodeThatEndsPlaysTheNext() throws InterruptedException {
        ActivityController<PlayerActivity> controller = play("beta", "b206");
        PlayerActivity player = controller.get();
        // The player's clock runs only as the main looper's time is advanced.
        for (int step = 0; step < 200 && player.index == 0; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals(1, player.index);
        assertTrue(((TextView) player.binding.overlayText).getText().toString().endsWith("第2集"));
        controller.destroy();
    }
}

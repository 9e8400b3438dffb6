/*
 * Runs LiveChannelsActivity under Robolectric for a server source and for a local M3U source, both
 * served by the VideoServer that each test starts and tearDown stops. open builds the launching
 * Intent, waits for the channel grid to fill, and checks the group list and title that both
 * sources share. texts reads the rendered rows back as strings. The tests click groups, type into
 * the search box and click channel cards, then inspect the Intent meant for LivePlayerActivity
 * through the shadow's next started activity.
 */
package com.pelrolin.app.ui.live;

import static com.pelrolin.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import com.pelrolin.app.R;
import com.pelrolin.app.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.VideoServer;

/** The channel screen of a server source and of a local M3U, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelsActivityTest {
    /**
     * Each test assigns it first, and tearDown stops it after every test.
     */
    private VideoServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen as the sources tab does and waits for its channels. */
    private static LiveChannelsActivity open(String key, String m3uUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveChannelsActivity.class)
                .putExtra("source_key", key).putExtra("source_name", "演示直播");
        // A null m3uUrl opens a server source. Only a local source gets the m3u_url extra.
        if (m3uUrl != null) {
            intent.putExtra("m3u_url", m3uUrl);
        }
        LiveChannelsActivity activity = Robolectric.buildActivity(LiveChannelsActivity.class, intent).setup().get();
        // setup() returns before the channels load, so this waits until the grid has at least one
        // child view.
        waitUntil(() -> ((RecyclerView) activity.binding.channelGrid).getChildCount() > 0);
        // Both sources expose the same four groups, so every caller gets this check. With id 0,
        // texts reads each row view itself as a TextView.
        assertEquals(Arrays.asList("全部", "央视", "卫视", "未分组"), texts((RecyclerView) activity.binding.groupList, 0));
        // The title is "name · count". Here 4 counts every channel, because no group has been
        // picked yet.
        assertEquals("演示直播 · 4 个频道", ((TextView) activity.binding.titleText).getText().toString());
        return activity;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // With id 0 the child is the TextView itself. Otherwise the TextView is found by that
            // id inside the child.
            texts.add(((TextView) (id == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(id))).getText().toString());
        }
        return texts;
    }

    @Test
    public void listsChannelsByGroupFiltersByNameAndOpensThePlayer() throws Exception {
        server = TestSupport.loggedIn();
        LiveChannelsActivity remote = open("demo", null);
        RecyclerView grid = (RecyclerView) remote.binding.channelGrid;
        ((RecyclerView) remote.binding.groupList).getChildAt(1).performClick();
        // The child just clicked is index 1, which is "央视" by the order checked in open. The
        // condition is always true, so this call is kept for what waitUntil does before returning,
        // not to wait on a state.
        waitUntil(() -> true);
        assertEquals("演示直播 · 央视 · 2 个频道", ((TextView) remote.binding.titleText).getText().toString());
        assertEquals(Arrays.asList("CCTV-1 综合", "CCTV-5 体育"), texts(grid, R.id.channel_name));
        ((EditText) remote.binding.channelSearch).setText(" cctv-5 ");
        // The query " cctv-5 " has outer spaces and lower case but still leaves "CCTV-5 体育" inside
        // the chosen group, so the filter trims the text and matches without regard to case.
        waitUntil(() -> true);
        assertEquals(Arrays.asList("CCTV-5 体育"), texts(grid, R.id.channel_name));
        grid.getChildAt(0).performClick();
        // The click does not really start the player. The Intent is taken from the shadow's queue
        // of started activities.
        Intent play = shadowOf(remote).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/live/stream/cctv5.m3u8", play.getStringExtra("url"));
        assertEquals("demo", play.getStringExtra("source_key"));
        assertEquals("央视", play.getStringExtra("group"));
        // The default here is true, so passing proves the extra is present and set to false.
        assertFalse(play.getBooleanExtra("is_local", true));

        // This key plus an m3u_url opens the local path, and the same server serves the playlist
        // file.
        LiveChannelsActivity local = open("local-1234abcd", server.baseUrl() + "/live/demo.m3u");
        // No group is picked, so all four channels show in playlist order.
        assertEquals(Arrays.asList("CCTV-1 综合", "CCTV-5 体育", "湖南卫视", "电影频道"), texts((RecyclerView) local.binding.channelGrid, R.id.channel_name));
        ((RecyclerView) local.binding.channelGrid).getChildAt(3).performClick();
        play = shadowOf(local).getNextStartedActivity();
        assertEquals("movie", play.getStringExtra("tvg_id"));
        // The fourth channel belongs to "未分组", and its group extra is the empty string.
        assertEquals("", play.getStringExtra("group"));
        // The default is false, so passing proves is_local is really set.
        assertTrue(play.getBooleanExtra("is_local", false));
        // The Intent that opened this screen had no epg_url, so the activity derives this guide
        // URL itself.
        assertEquals(server.baseUrl() + "/live/guide.xml", play.getStringExtra("epg_url"));
    }

    @Test
    @Config(qualifiers = "television")
    public void onTvTheNameComesFromAPhone() throws Exception {
        // The television qualifier makes Robolectric report a TV UI mode, which is where the
        // phone-input path is used.
        server = TestSupport.loggedIn();
        LiveChannelsActivity activity = open("demo", null);
        ((MaterialButton) activity.binding.focusButton).performClick();
        TestSupport.sendFromPhone((AlertDialog) activity.phoneInputDialog.dialog, "湖南");
        // This is checked right after the text arrives, with no wait: only the channel containing
        // "湖南" remains.
        assertEquals(Arrays.asList("湖南卫视"), texts((RecyclerView) activity.binding.channelGrid, R.id.channel_name));
    }
}

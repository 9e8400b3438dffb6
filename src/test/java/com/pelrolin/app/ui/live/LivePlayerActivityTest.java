/*
 * Plays live channels from the VideoServer in LivePlayerActivity. The play helper builds the
 * Intent a channel card would send, and marks a channel local exactly when it is given an EPG URL.
 * The single test covers a server channel through a D-pad switch, the menu dialog, guide checks
 * and a replay pick from the programme list. It then covers a local channel whose guide comes from
 * an XML URL, and finally a channel that plays only through the app's proxy. Guide checks accept
 * the hour either at test start or now, because a slot boundary may pass during the test.
 */
package com.pelrolin.app.ui.live;

import static com.pelrolin.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.pelrolin.app.TestSupport;

import epg.EpgTimeUtils;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.VideoServer;

/** The live player on the stand-in's channels, guide and proxy. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {
    /**
     * Guide hours are read in this zone, both in assertGuide and when indexing the programme list.
     */
    private static final ZoneId SHANGHAI = ZoneId.of("Asia/Shanghai");
    /**
     * JUnit makes a new instance for each test method, so this is captured before any activity
     * reads its clock.
     */
    private final ZonedDateTime started = ZonedDateTime.now(SHANGHAI);
    private VideoServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the player with the extras a channel card sends. */
    private LivePlayerActivity play(String key, String channel, String ua, String group, String epgUrl) {
        // is_local is true exactly when epgUrl is non-empty, and tvg_id, channel_id and name all
        // take the channel string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
                .putExtra("url", server.baseUrl() + "/live/stream/" + channel + ".m3u8").putExtra("name", channel)
                .putExtra("source_key", key).putExtra("tvg_id", channel).putExtra("ua", ua).putExtra("channel_id", channel)
                .putExtra("is_local", !epgUrl.isEmpty()).putExtra("epg_url", epgUrl).putExtra("group", group);
        return Robolectric.buildActivity(LivePlayerActivity.class, intent).setup().get();
    }

    /** Whether the check holds at the test's start or now: the app read its clock between the two, maybe across an hour. */
    private boolean atStartOrNow(Predicate<ZonedDateTime> check) {
        // The second clock is read only if the check fails at the start time.
        return check.test(started) || check.test(ZonedDateTime.now(SHANGHAI));
    }

    /** Waits for the guide line to name the programme on air, then the next one (the stand-in's hourly slots). */
    private void assertGuide(LivePlayerActivity activity, String... titles) {
        waitUntil(() -> activity.binding.epgInfoText.getVisibility() == View.VISIBLE);
        String line = activity.binding.epgInfoText.getText().toString();
        // Titles cycle by hour of day modulo their count. With four titles at 14:xx, 14 % 4 = 2
        // gives "新闻联播" on air, and the next is titles[3], "焦点访谈". The two spaces after each title
        // bound the match.
        assertTrue(line, atStartOrNow(time -> line.startsWith("正在播出：" + titles[time.getHour() % titles.length] + "  ")
                && line.contains("下一档：" + titles[(time.getHour() + 1) % titles.length] + "  ")));
    }

    private static String playing(LivePlayerActivity activity) {
        // This is the URI of the current media item, so it shows the last URL set, including a
        // proxy URL or a replay query.
        return activity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void playsSwitchesWithinGroupShowsGuideReplaysAndFallsBackToProxy() throws Exception {
        server = TestSupport.loggedIn();
        LivePlayerActivity activity = play("demo", "cctv1", "", "央视", "");
        // Two channels is the size of the "央视" group passed in the group extra.
        waitUntil(() -> server.hits("/live/stream/cctv1.m3u8") > 0 && activity.channels.size() == 2);
        assertGuide(activity, "朝闻天下", "今日说法", "新闻联播", "焦点访谈");
        // DPAD_DOWN moves to the next channel of the group. The title changes at once, as the next
        // line asserts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("CCTV-5 体育", activity.binding.titleText.getText().toString());
        // The guide of the channel left is gone at once, before the new one's arrives.
        assertTrue(activity.programs.isEmpty());
        waitUntil(() -> server.hits("/live/stream/cctv5.m3u8") > 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu lists the two channels of the group, and item 0 takes playback back to cctv1.
        assertEquals(2, menu.getListView().getCount());
        shadowOf(menu.getListView()).performItemClick(0);
        assertEquals(server.baseUrl() + "/live/stream/cctv1.m3u8", playing(activity));
        assertGuide(activity, "朝闻天下", "今日说法", "新闻联播", "焦点访谈");

        activity.binding.programListText.performClick();
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = guide.getListView().getAdapter();
        // The first slot is already over, so it is offered with the replay mark.
        assertTrue(items.getItem(0).toString().startsWith("↺ "));
        // The guide's hourly slots run from its first programme; the one on air is marked.
        ZonedDateTime first = Instant.ofEpochMilli(EpgTimeUtils.parseTime(activity.programs.get(0).getStart())).atZone(SHANGHAI);
        // The marked index is the number of whole hours from the first programme to the clock. For
        // example, a first start at 00:00 and a clock of 14:20 means item 14 must start with "▶ ".
        assertTrue(atStartOrNow(time -> items.getItem((int) Duration.between(first, time).toHours()).toString().startsWith("▶ ")));
        shadowOf(guide.getListView()).performItemClick(0);
        DateTimeFormatter utc = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneOffset.UTC);
        // A replay URL carries start and end in UTC as yyyyMMddHHmmss and covers one hourly slot.
        // For example, 08:00 in Shanghai is 00:00 UTC, so the time part reads 000000.
        assertEquals(server.baseUrl() + "/live/stream/cctv1.m3u8?start=" + utc.format(first) + "&end=" + utc.format(first.plusHours(1)), playing(activity));
        assertEquals("CCTV-1 综合 · 回看", activity.binding.titleText.getText().toString());

        // The hit count taken before the local channel opens must not change, so a local guide
        // never comes from the server API.
        int serverGuides = server.hits("/api/live/epg");
        LivePlayerActivity local = play("local-1234abcd", "hunan", "", "", server.baseUrl() + "/live/guide.xml");
        assertGuide(local, "快乐大本营", "天天向上", "金鹰剧场");
        assertEquals(serverGuides, server.hits("/api/live/epg"));

        // Without its UA the stand-in refuses the stream; ExoPlayer's retries run on the test clock.
        LivePlayerActivity guarded = play("guarded", "news24", "", "", "");
        // Each poll advances the main looper by 200 ms, so ExoPlayer's retries and the fallback
        // can proceed. The wait ends once a proxied segment has been requested.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return server.hits("/api/proxy/segment") > 0;
        });
        // The player has been moved onto the proxy's m3u8 endpoint, with the original stream
        // passed as its url parameter.
        assertTrue(playing(guarded).startsWith(server.baseUrl() + "/api/proxy/m3u8?url="));
        assertEquals(View.GONE, guarded.binding.controlsLayout.getVisibility());
    }
}

/*
 * Checks AppInit.parsePlaylist on an M3U and a TXT playlist, and checks how EpgTimeUtils parses
 * and formats XMLTV times. Channel ids are the key passed in, a dash, and the channel's index
 * among the parsed channels.
 */
package app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.tls.AppInit;

import com.pelrolin.app.data.model.LiveChannel;

import epg.EpgTimeUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the channel list and the guide line rest on: playlist parsing and XMLTV times. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistAndGuideRulesTest {
    @Test
    public void parsesM3uAndTxtPlaylists() {
        // The M3U mixes CRLF and LF endings and puts a blank line and an EXTVLCOPT line between a
        // channel and its URL. Only the first entry of the comma-separated url-tvg list becomes
        // the guide URL, and the name is the text after the comma that closes the attributes, with
        // any later comma kept.
        M3uResult m3u = AppInit.parsePlaylist("#EXTM3U url-tvg=\"http://g/a.xml,http://g/b.xml\"\r\n"
                + "#EXTINF:-1 tvg-id=\"c1\" tvg-logo=\"http://l/1.png\" group-title=\"央视,高清\" catchup=\"default\""
                + " catchup-source=\"http://s/1?start={utc}\",CCTV-1, 综合\r\n"
                + "#EXTVLCOPT:http-user-agent=X\r\n\r\nhttp://s/1.m3u8\r\n"
                + "#EXTINF:-1,无属性\nhttp://s/2.m3u8\n", "k");
        assertEquals("http://g/a.xml", m3u.epgUrl);
        assertEquals(Arrays.asList(
                new LiveChannel("k-0", "c1", "CCTV-1, 综合", "http://l/1.png", "央视,高清", "http://s/1.m3u8", "default", "http://s/1?start={utc}"),
                new LiveChannel("k-1", null, "无属性", null, null, "http://s/2.m3u8", null, null)), m3u.channels);
        // x-tvg-url is accepted as the guide URL as well.
        assertEquals("http://g/x.xml", AppInit.parsePlaylist("#EXTM3U x-tvg-url=\"http://g/x.xml\"\n", "k").epgUrl);

        // In TXT form, a line ending in #genre# sets the group for the lines after it, and a
        // channel before any genre gets an empty group. Names are trimmed. A line without a comma
        // is skipped without using up an index, so the ids run t-0 to t-2. The guide URL is empty.
        M3uResult txt = AppInit.parsePlaylist("无组,http://t/0\n央视,#genre#\nCCTV1 , http://t/1\n没有地址\n卫视,#genre#\n湖南,http://t/2\n", "t");
        assertEquals("", txt.epgUrl);
        assertEquals(Arrays.asList(
                new LiveChannel("t-0", null, "无组", null, "", "http://t/0", null, null),
                new LiveChannel("t-1", null, "CCTV1", null, "央视", "http://t/1", null, null),
                new LiveChannel("t-2", null, "湖南", null, "卫视", "http://t/2", null, null)), txt.channels);
    }

    @Test
    public void readsXmltvTimesWithTheirOffsetOrInShanghai() {
        long noonShanghai = 1704081600000L; // 2024-01-01 12:00 +0800
        // A time with no offset is read as +0800 and yields the same instant, surrounding spaces
        // are trimmed, and malformed or null input gives null.
        assertEquals(noonShanghai, (long) EpgTimeUtils.parseTime("20240101120000 +0800"));
        assertEquals(noonShanghai, (long) EpgTimeUtils.parseTime("20240101040000 +0000"));
        assertEquals(noonShanghai, (long) EpgTimeUtils.parseTime(" 20240101120000 "));
        assertNull(EpgTimeUtils.parseTime("2024-01-01"));
        assertNull(EpgTimeUtils.parseTime(null));
        // Equal instants format the same whatever their offset, and text that cannot be parsed is
        // returned unchanged.
        assertEquals(EpgTimeUtils.formatTime("20240101120000 +0800"), EpgTimeUtils.formatTime("20240101040000 +0000"));
        assertEquals("bad", EpgTimeUtils.formatTime("bad"));
    }
}

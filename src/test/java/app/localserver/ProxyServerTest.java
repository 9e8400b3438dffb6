/*
 * Starts a VideoServer and the ProxyServer singleton, then sends plain HttpURLConnection requests
 * to check three things. A proxied HLS playlist must come back with every segment line rewritten
 * to a proxy URL that carries the referer, and a ranged request on a segment must return 206 with
 * exactly those bytes. A request without a url parameter must be refused with 400. tearDown stops
 * the proxy before the server.
 */
package app.localserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.VideoServer;

/** The local proxy in front of the stand-in's media. */
@RunWith(RobolectricTestRunner.class)
public class ProxyServerTest {
    private VideoServer server;

    @After
    public void tearDown() {
        ProxyServer.INSTANCE.stop();
        server.stop();
    }

    /**
     * Only builds the connection; the request is sent when the response code or body is first
     * read.
     */
    private static HttpURLConnection get(String url, String range) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        return connection;
    }

    private static byte[] body(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void rewritesPlaylistsPassesRangesAndRefusesMissingUrl() throws Exception {
        server = VideoServer.start(0);
        ProxyServer.INSTANCE.start();
        // Every rewritten segment line must start with this prefix; ProxyServer.port is read only
        // after start.
        String prefix = "http://127.0.0.1:" + ProxyServer.port + "/proxy?url=";
        String playlistUrl = server.baseUrl() + "/media/alpha/a101/1/index.m3u8";

        HttpURLConnection playlist = get(ProxyServer.buildProxyUrl(playlistUrl, "http://ref.example/"), null);
        assertEquals(200, playlist.getResponseCode());
        assertEquals("application/vnd.apple.mpegurl", playlist.getContentType());
        List<String> segments = new ArrayList<>();
        // Lines that are neither blank nor tags are segment URIs. Each must point back at the
        // proxy and end with the referer, URL-encoded, as the ref parameter.
        for (String line : new String(body(playlist), StandardCharsets.UTF_8).split("\n")) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                assertTrue(line, line.startsWith(prefix) && line.endsWith("&ref=http%3A%2F%2Fref.example%2F"));
                segments.add(line);
            }
        }
        assertEquals(3, segments.size());
        // The first segment must equal buildProxyUrl of the absolute seg0.ts address with the same
        // referer.
        assertEquals(ProxyServer.buildProxyUrl(server.baseUrl() + "/media/alpha/a101/1/seg0.ts", "http://ref.example/"), segments.get(0));

        // bytes=10-109 is inclusive, so it covers 100 bytes. Content-Range must name that span
        // over the full length fetched directly, and the body must equal copyOfRange(whole, 10,
        // 110), whose end index is exclusive.
        HttpURLConnection part = get(segments.get(0), "bytes=10-109");
        assertEquals(206, part.getResponseCode());
        byte[] whole = body(get(server.baseUrl() + "/media/alpha/a101/1/seg0.ts", null));
        assertEquals("bytes 10-109/" + whole.length, part.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(whole, 10, 110), body(part));

        // The bare /proxy path, with no url parameter, gets 400.
        assertEquals(400, get("http://127.0.0.1:" + ProxyServer.port + "/proxy", null).getResponseCode());
    }
}

/*
 * init has to run once before imageLoader is read, because it builds the loader from the
 * application and installs it as Coil's default. getLocalIpAddress walks the network interfaces in
 * the order the system lists them. rewritePlaylist and resolvePlaylistUri rewrite HLS text line by
 * line. parsePlaylist and m3uAttributes turn M3U or TXT lists into LiveChannel lists plus a guide
 * URL. The helpers share no state apart from the two compiled patterns.
 */
package app.tls;

import android.app.Application;

import coil.Coil;
import coil.ImageLoader;
import coil.RealImageLoader;

import app.live.M3uResult;

import com.pelrolin.app.data.model.LiveChannel;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

import okhttp3.HttpUrl;

/** App-wide set-up and helpers: image loading, the LAN address, playlists. */
public final class AppInit {
    /** The app's image loader; its memory and disk caches are what clear-cache empties. */
    public static RealImageLoader imageLoader;

    private AppInit() {
    }

    /** Builds the app-wide Coil image loader and makes it Coil's default. */
    public static void init(Application app) {
        ImageLoader loader = new ImageLoader.Builder(app).build();
        // The cast relies on the built loader being a RealImageLoader.
        imageLoader = (RealImageLoader) loader;
        Coil.setImageLoader(loader);
    }

    /** The first IPv4 address of an interface that is up and not loopback; null when there is none. */
    public static String getLocalIpAddress() {
        try {
            // The first matching address wins, so with two interfaces up the system's listing
            // order decides which one is returned.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped, so an interface with only IPv6 is passed over.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            return null;
        }
        return null;
    }

    /**
     * Group 1 is the quoted value, which cannot itself contain a double quote.
     */
    private static final Pattern URI_ATTRIBUTE = Pattern.compile("URI=\"([^\"]*)\"");

    /**
     * Rewrites an HLS playlist: every URI line and every URI="..." attribute of a tag is resolved
     * against baseUrl and passed through mapper. URIs that don't resolve to http(s) stay as they are.
     */
    public static String rewritePlaylist(String m3u8, String baseUrl, Function1<String, String> mapper) {
        HttpUrl base = HttpUrl.parse(baseUrl);
        // The limit of -1 keeps trailing empty strings, so a final newline survives the join:
        // "a\n" gives ["a", ""], which joins back to "a\n". CRLF endings come out as plain "\n".
        String[] lines = m3u8.split("\r?\n", -1);
        for (int i = 0; i < lines.length; i++) {
            // Tag lines and URI lines are written back trimmed; blank or whitespace-only lines
            // keep their original text.
            String line = lines[i].trim();
            if (line.startsWith("#")) {
                Matcher matcher = URI_ATTRIBUTE.matcher(line);
                // appendReplacement and appendTail build the rewritten tag, and a tag with no URI
                // attribute comes out as its trimmed self.
                StringBuffer tag = new StringBuffer();
                while (matcher.find()) {
                    String uri = resolvePlaylistUri(base, matcher.group(1), mapper);
                    // quoteReplacement makes any $ or \ in the URL be inserted literally, not read
                    // as group references.
                    matcher.appendReplacement(tag, Matcher.quoteReplacement("URI=\"" + uri + "\""));
                }
                matcher.appendTail(tag);
                lines[i] = tag.toString();
            } else if (!line.isEmpty()) {
                lines[i] = resolvePlaylistUri(base, line, mapper);
            }
        }
        return String.join("\n", lines);
    }

    private static String resolvePlaylistUri(HttpUrl base, String uri, Function1<String, String> mapper) {
        HttpUrl url = base != null ? base.resolve(uri) : HttpUrl.parse(uri);
        // A null result, such as a non-http scheme or an unresolvable relative URI without a base,
        // returns the text unchanged and never reaches mapper.
        return url == null ? uri : mapper.invoke(url.toString());
    }

    /**
     * Matches key="value" pairs whose key is word characters and hyphens, such as tvg-id or
     * group-title.
     */
    private static final Pattern M3U_ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    /**
     * Reads a live playlist: an M3U (#EXTINF lines with tvg-id, tvg-logo, group-title, catchup and
     * catchup-source; the guide URL from x-tvg-url or url-tvg of #EXTM3U), or else a TXT list of
     * "name,url" lines under "group,#genre#" headers. Channel ids are sourceKey-index.
     */
    public static M3uResult parsePlaylist(String text, String sourceKey) {
        ArrayList<LiveChannel> channels = new ArrayList<>();
        String epgUrl = "";
        // The format is chosen once for the whole text: a marker anywhere makes every line be read
        // as M3U.
        boolean m3u = text.contains("#EXTM3U") || text.contains("#EXTINF");
        Map<String, String> attributes = null;
        String name = "";
        String group = "";
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty()) continue;
            if (!m3u) {
                // TXT mode splits at the first comma only, so a URL containing commas stays whole,
                // and lines without a comma are skipped.
                int comma = line.indexOf(',');
                if (comma < 0) continue;
                String left = line.substring(0, comma).trim();
                String right = line.substring(comma + 1).trim();
                // A header such as "News,#genre#" sets the group for the channels after it;
                // channels before any header get the group "".
                if (right.startsWith("#genre#")) {
                    group = left;
                } else if (!right.isEmpty()) {
                    // Ids come from channels.size(), so they run sourceKey-0, sourceKey-1 and so
                    // on over the channels actually kept.
                    channels.add(new LiveChannel(sourceKey + "-" + channels.size(), null, left, null, group, right, null, null));
                }
            } else if (line.startsWith("#EXTM3U")) {
                Map<String, String> header = m3uAttributes(line);
                // x-tvg-url is preferred over url-tvg. Only the first of a comma-separated list is
                // kept, so "a.xml, b.xml" gives "a.xml", and a later #EXTM3U line overwrites an
                // earlier one.
                String guide = header.containsKey("x-tvg-url") ? header.get("x-tvg-url") : header.get("url-tvg");
                if (guide != null) epgUrl = guide.split(",")[0].trim();
            } else if (line.startsWith("#EXTINF")) {
                attributes = m3uAttributes(line);
                // Quoted attributes are removed before looking for the comma, so a comma inside a
                // value does not cut the name. In #EXTINF:-1 tvg-name="A,B",Chan the name is
                // "Chan"; with no comma, indexOf gives -1 and the whole remainder becomes the
                // name.
                String rest = M3U_ATTRIBUTE.matcher(line).replaceAll("");
                name = rest.substring(rest.indexOf(',') + 1).trim();
            } else if (!line.startsWith("#") && attributes != null) {
                // Attributes missing from the #EXTINF line become null fields of the channel.
                channels.add(new LiveChannel(sourceKey + "-" + channels.size(), attributes.get("tvg-id"), name,
                        attributes.get("tvg-logo"), attributes.get("group-title"), line, attributes.get("catchup"),
                        attributes.get("catchup-source")));
                // Clearing the attributes means each #EXTINF yields at most one channel.
                attributes = null;
            }
        }
        return new M3uResult(epgUrl, channels);
    }

    private static Map<String, String> m3uAttributes(String line) {
        Map<String, String> attributes = new HashMap<>();
        for (Matcher matcher = M3U_ATTRIBUTE.matcher(line); matcher.find(); ) {
            // A key that appears twice keeps its last value.
            attributes.put(matcher.group(1), matcher.group(2));
        }
        return attributes;
    }
}

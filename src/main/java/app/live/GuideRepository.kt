/*
 * getPrograms and load read through a per-URL cache. A missing or stale entry goes to reload,
 * which fetches the text on the IO dispatcher, parses it on the Default dispatcher and stores it
 * with the current time. The cache map is only read or written inside synchronized(this), but
 * fetching and parsing run outside the lock. So two callers that miss at the same moment both
 * fetch the same URL, and whichever stores last replaces the other's entry.
 */
package app.live

import android.util.Xml
import app.api.FetchTextCoroutine
import com.pelrolin.app.data.model.EpgProgram
import java.io.StringReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser

/**
 * Programme guides of local sources: the XMLTV file named by the M3U's x-tvg-url, fetched and
 * parsed once per URL and kept for ten minutes, by channel id (tvg-id).
 */
object GuideRepository {

    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private const val CACHE_TTL_MS = 10 * 60 * 1000L

    /**
     * Keyed by guide URL. Each entry holds the time it was stored and the parsed map of channel id
     * to programmes.
     */
    private val cache = HashMap<String, EpgEntry>()

    /** Programmes of one channel in the guide at url; none when the guide lacks that channel. */
    suspend fun getPrograms(url: String, tvgId: String): List<EpgProgram> = load(url)[tvgId] ?: emptyList()

    suspend fun load(url: String): Map<String, List<EpgProgram>> {
        val cached = synchronized(this) { cache[url] }
        // The test is <=, so an entry exactly 600000 ms old still counts as fresh and only 600001
        // ms triggers a refetch.
        if (cached != null && System.currentTimeMillis() - cached.atMillis <= CACHE_TTL_MS) {
            return cached.programs
        }
        // A miss or a stale entry refetches with a fixed user-agent string.
        return reload(url, "AptvPlayer/1.4.10")
    }

    /** Fetches and parses the guide again and caches the result. */
    suspend fun reload(url: String, userAgent: String): Map<String, List<EpgProgram>> {
        // If the fetch throws, the exception leaves reload before the cache is touched, so any
        // older entry stays in place.
        val xml = withContext(Dispatchers.IO, FetchTextCoroutine(url, userAgent, null) as suspend CoroutineScope.() -> String)
        val programs = withContext(Dispatchers.Default) { parse(xml) }
        // The entry is stamped after parsing finishes, so its ten minutes count from then rather
        // than from the request.
        synchronized(this) { cache[url] = EpgEntry(System.currentTimeMillis(), programs) }
        return programs
    }

    /** Reads each <programme start stop channel> with its first <title>, grouped by channel. */
    private fun parse(xml: String): LinkedHashMap<String, MutableList<EpgProgram>> {
        val programs = LinkedHashMap<String, MutableList<EpgProgram>>()
        val parser = Xml.newPullParser()
        parser.setInput(StringReader(xml))
        // channel is non-null only between a <programme> start tag and its end tag, so <title>
        // elements outside a programme are ignored.
        var channel: String? = null
        var start = ""
        var end = ""
        var title: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "programme") {
                channel = parser.getAttributeValue(null, "channel")
                // A missing start or stop attribute becomes an empty string rather than null.
                start = parser.getAttributeValue(null, "start") ?: ""
                end = parser.getAttributeValue(null, "stop") ?: ""
                title = null
            } else if (parser.eventType == XmlPullParser.START_TAG && parser.name == "title" && channel != null && title == null) {
                title = parser.nextText()
            } else if (parser.eventType == XmlPullParser.END_TAG && parser.name == "programme") {
                // A programme without a channel attribute is dropped, and one without a title gets
                // "". LinkedHashMap keeps channels in first-seen order, and each list stays in
                // document order.
                channel?.let { programs.getOrPut(it) { ArrayList() }.add(EpgProgram(start, end, title ?: "")) }
                channel = null
            }
        }
        return programs
    }
}

package app.live

import app.api.ApiClient
import com.pelrolin.app.data.model.LiveChannel

object ChannelCache {

    private const val CACHE_TTL_MS = 10 * 60 * 1000L

    private val cache = HashMap<String, ChannelEntry>()

    suspend fun loadChannels(sourceKey: String): List<LiveChannel> {
        val cached = synchronized(this) { cache[sourceKey] }
        // Entries up to 600,000 ms (ten minutes) old are reused; the lock covers only map access,
        // not the fetch. A local source's list (key "local-…") comes from its M3U, which the
        // server does not know, so it is kept for good.
        if (cached != null && (sourceKey.startsWith("local-") || System.currentTimeMillis() - cached.timestamp <= CACHE_TTL_MS)) {
            return cached.channels
        }
        val fresh = ApiClient.getLiveChannels(sourceKey)
        cacheChannels(sourceKey, fresh)
        return fresh
    }

    @Synchronized
    fun cacheChannels(sourceKey: String, channels: List<LiveChannel>) {
        cache[sourceKey] = ChannelEntry(System.currentTimeMillis(), channels)
    }
}

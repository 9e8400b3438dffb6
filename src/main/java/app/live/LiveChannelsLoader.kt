/*
 * Gets the channel list for LiveChannelsActivity, either by downloading and parsing the source's
 * M3U playlist or from the server. It then fills the activity's list, caches it in ChannelCache
 * and selects group 0. Failures end in one of three states: a server error opens SetupActivity and
 * closes this screen, a network error shows the fallback string, and any other error shows its own
 * message or that fallback.
 */
package app.live

import android.content.Intent
import android.view.View
import app.api.ApiClient
import app.api.FetchTextCoroutine
import app.api.NetworkException
import app.api.ServerException
import app.tls.AppInit
import com.pelrolin.app.R
import com.pelrolin.app.ui.live.LiveChannelsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveChannelsLoader(private val activity: LiveChannelsActivity) : suspend (CoroutineScope) -> Unit {
    /** The body that LiveChannelsActivity.onCreate launches. */
    override suspend fun invoke(scope: CoroutineScope) = load()

    @Suppress("TooGenericExceptionCaught", "CognitiveComplexMethod")
    suspend fun load() {
        val binding = activity.binding
        try {
            // A non-blank M3U URL means the list comes from the playlist. The playlist is fetched
            // on the IO dispatcher with the source's User-Agent, or a fixed default when that is
            // blank.
            val channels = if (!activity.m3uUrl.isBlank()) {
                val uaHeader = if (!activity.sourceUserAgent.isBlank()) 
                    activity.sourceUserAgent else "AptvPlayer/1.4.10"
                val rawContent = withContext(Dispatchers.IO, FetchTextCoroutine(activity.m3uUrl, uaHeader, null) as suspend CoroutineScope.() -> String)
                val result = AppInit.parsePlaylist(rawContent, activity.sourceKey)
                // The playlist's EPG URL is stored as the activity's source note.
                activity.sourceNote = result.epgUrl
                result.channels
            } else {
                ApiClient.getLiveChannels(activity.sourceKey)
            }
            // The spinner is hidden on every path except a server error, which leaves the screen.
            binding.progress.visibility = View.GONE
            if (channels.isEmpty()) {
                binding.emptyText.text = "该直播源没有频道"
                binding.emptyText.visibility = View.VISIBLE
                return
            }
            // Clearing first means a repeat load replaces the list rather than appending to it.
            activity.allChannels.clear()
            activity.allChannels.addAll(channels)
            // Lets ChannelCache.loadChannels reuse this list: a local source's for good, a server
            // source's for ten minutes.
            ChannelCache.cacheChannels(activity.sourceKey, channels)
            LiveChannelsActivity.populateGroups(activity)
            LiveChannelsActivity.selectGroup(activity, 0)
        } catch (e: ServerException) {
            activity.startActivity(
                Intent(activity, com.pelrolin.app.ui.SetupActivity::class.java)
            )
            activity.finish()
        } catch (e: NetworkException) {
            binding.progress.visibility = View.GONE
            binding.emptyText.text = activity.getString(R.string.live_source_load_failed_fallback)
            binding.emptyText.visibility = View.VISIBLE
        } catch (e: Exception) {
            binding.progress.visibility = View.GONE
            binding.emptyText.text = e.message ?: activity.getString(R.string.live_source_load_failed_fallback)
            binding.emptyText.visibility = View.VISIBLE
        }
    }
}

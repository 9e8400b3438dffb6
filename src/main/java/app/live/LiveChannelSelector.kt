/*
 * Loads the channel list for the activity's source through ChannelCache, narrows it to the current
 * group, and writes the list and the playing channel's index back to the activity. An empty or
 * failed load leaves the activity unchanged.
 */
package app.live

import com.pelrolin.app.ui.live.LivePlayerActivity
import kotlinx.coroutines.CoroutineScope

class LiveChannelSelector(private val activity: LivePlayerActivity) : suspend (CoroutineScope) -> Unit {
    /** The body that LivePlayerActivity launches once the player is set up. */
    override suspend fun invoke(scope: CoroutineScope) = select()

    suspend fun select() {
        val refreshed = runCatching { ChannelCache.loadChannels(activity.sourceKey) }.getOrElse { emptyList() }
        if (refreshed.isNotEmpty()) {
            val filtered = if (!activity.group.isBlank() && activity.group != "全部") {
                // A blank or null group counts as "未分组". If no channel matches, the whole list is
                // kept.
                refreshed.filter { (it.group?.takeUnless { it.isBlank() } ?: "未分组") == activity.group }
                    .ifEmpty { refreshed }
            } else refreshed
            activity.channels = filtered
            // Matches by channel id when that is set, otherwise by stream URL. If nothing matches,
            // the index falls back to 0.
            activity.currentIndex = filtered.indexOfFirst { ch ->
                (!activity.channelId.isBlank() && ch.id == activity.channelId) || ch.url == activity.streamUrl
            }.let { if (it < 0) 0 else it }
        }
    }
}

package app.live

import com.pelrolin.app.ui.live.LivePlayerActivity
import kotlinx.coroutines.CoroutineScope

class ChannelListUpdater(
    private val group: String,
    private val activity: LivePlayerActivity
) : suspend (CoroutineScope) -> Unit {
    /** The body that LivePlayerActivity.loadEpg launches for a local source. */
    override suspend fun invoke(scope: CoroutineScope) = update()

    suspend fun update() {
        val entries = runCatching { ChannelRepository.getChannels(activity.epgUrl, group) }.getOrElse { emptyList() }
        // Results are applied only if this group is still activity.tvgId; failures give nothing.
        if (group == activity.tvgId && entries.isNotEmpty()) {
            LivePlayerActivity.updateEpgInfo(activity, entries)
        }
    }
}

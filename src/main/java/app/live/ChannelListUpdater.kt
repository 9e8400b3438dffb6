package app.live

import com.pelrolin.app.ui.live.LivePlayerActivity

class ChannelListUpdater(
    private val group: String,
    private val activity: LivePlayerActivity
) {

    suspend fun update() {
        val entries = runCatching { ChannelRepository.getChannels(activity.sourceUrl, group) }.getOrElse { emptyList() }
        // Results are applied only if this group is still activity.tvgId; failures give nothing.
        if (group == activity.tvgId && entries.isNotEmpty()) {
            LivePlayerActivity.updateEpgInfo(activity, entries)
        }
    }
}

/*
 * Loads one channel's programmes from GuideRepository, using the activity's current guide URL, and
 * passes them to LivePlayerActivity.updateEpgInfo.
 */
package app.live

import com.pelrolin.app.ui.live.LivePlayerActivity
import kotlinx.coroutines.CoroutineScope

class LocalEpgLoader(
    private val tvgId: String,
    private val activity: LivePlayerActivity
) : suspend (CoroutineScope) -> Unit {
    /** The body that LivePlayerActivity.loadEpg launches for a local source. */
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        // runCatching turns any exception from the fetch or the parse into an empty list, so
        // nothing is thrown to the launcher.
        val entries = runCatching { GuideRepository.getPrograms(activity.epgUrl, tvgId) }.getOrElse { emptyList() }
        // Results are applied only if this tvgId is still activity.tvgId; failures give nothing.
        if (tvgId == activity.tvgId && entries.isNotEmpty()) {
            LivePlayerActivity.updateEpgInfo(activity, entries)
        }
    }
}

package app.live

import app.api.ApiClient
import com.pelrolin.app.ui.live.LivePlayerActivity
import kotlinx.coroutines.CoroutineScope

class EpgLoader(
    private val activity: LivePlayerActivity,
    private val tvgId: String
) : suspend (CoroutineScope) -> Unit {
    /** The body that LivePlayerActivity.loadEpg launches for a server source. */
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        try {
            val response = ApiClient.getEpg(activity.sourceKey, tvgId)
            val data = response.data ?: return
            // Applied only while tvgId still equals activity.tvgId; null data or any exception
            // changes nothing.
            if (tvgId == activity.tvgId) {
                LivePlayerActivity.updateEpgInfo(activity, data.programs ?: emptyList())
            }
        } catch (e: Exception) {
        }
    }
}

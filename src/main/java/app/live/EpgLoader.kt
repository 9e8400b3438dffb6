package app.live

import app.api.ApiClient
import com.pelrolin.app.ui.live.LivePlayerActivity

class EpgLoader(
    private val activity: LivePlayerActivity,
    private val group: String
) {

    suspend fun load() {
        try {
            val response = ApiClient.getEpg(activity.sourceKey, group)
            val data = response.data ?: return
            // Applied only while group still equals activity.tvgId; null data or any exception
            // changes nothing.
            if (group == activity.tvgId) {
                LivePlayerActivity.updateEpgInfo(activity, data.programs ?: emptyList())
            }
        } catch (e: Exception) {
        }
    }
}

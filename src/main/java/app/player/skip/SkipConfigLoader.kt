package app.player.skip

import app.api.ApiClient
import com.pelrolin.app.data.model.RemoteSkipConfig
import com.pelrolin.app.ui.player.PlayerActivity

class SkipConfigLoader(private val activity: PlayerActivity) {
    suspend fun load() {
        // Any Throwable gives a null config, and skipIntro still runs without one.
        val config: RemoteSkipConfig? = try {
            ApiClient.getSkipConfigs(activity.source, activity.mediaId)
        } catch (e: Throwable) {
            null
        }
        activity.skipConfig = config
        activity.skipIntro()
    }
}

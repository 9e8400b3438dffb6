package app.player.skip

import app.api.ApiClient
import com.pelrolin.app.data.model.RemoteSkipConfig
import com.pelrolin.app.ui.player.PlayerActivity
import kotlinx.coroutines.CancellationException

class SkipConfigLoader(private val activity: PlayerActivity) {
    suspend fun load() {
        // Any other Throwable gives a null config, and skipIntro still runs without one; a
        // cancelled load (the player is closing) stops here.
        val config: RemoteSkipConfig? = try {
            ApiClient.getSkipConfigs(activity.source, activity.mediaId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
        activity.skipConfig = config
        activity.skipIntro()
    }
}

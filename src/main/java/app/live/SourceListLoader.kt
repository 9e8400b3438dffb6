/*
 * Builds the live-source list for LiveSourcesFragment from local sources, read under the store's
 * lock, and from server sources whose disabled flag is not true. Each group is sorted with its own
 * comparator. Local sources become LiveSource entries with from = "local" and are placed after the
 * remote ones. A server error opens SetupActivity and ends the activity. Any other failure except
 * cancellation shows only local sources with a toast, or the fallback text if there are none.
 */
package app.live

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.api.ApiClient
import app.player.ListLayoutBinding
import app.tls.DeviceUtils
import app.util.SourceComparator
import com.pelrolin.app.R
import com.pelrolin.app.data.model.LiveSource
import com.pelrolin.app.data.model.LocalLiveSource
import kotlinx.coroutines.CoroutineScope

class SourceListLoader(
    private val host: LiveSourcesFragment,
    private val binding: ListLayoutBinding
) : suspend (CoroutineScope) -> Unit {
    /** The body that LiveSourcesFragment.loadSources launches. */
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        // The lock covers only the read and the sort, so the network call below runs without
        // holding it.
        val localSnapshot = synchronized(app.api.LocalLiveSourceStore.lock) {
            (app.api.LocalLiveSourceStore.readSources() as List<LocalLiveSource>).sortedWith(app.api.LocalItemComparator(0))
        }
        val localSources = localSnapshot
            .map { LiveSource(key = it.key, name = it.name, url = it.url, null, null, from = "local", 0) }
        val remoteSources = try {
            ApiClient.getLiveSources()
                .filter { it.disabled != true }
                .sortedWith(SourceComparator())
        } catch (e: app.api.ServerException) {
            // When the fragment has no activity, nothing is opened, but the load still stops.
            host.activity?.also { ctx ->
                host.startActivity(Intent(ctx, com.pelrolin.app.ui.SetupActivity::class.java))
                ctx.finish()
            }
            return
        } catch (e: kotlinx.coroutines.CancellationException) {
            // A cancelled load (its view is gone) stops here instead of counting as a failure.
            throw e
        } catch (e: Exception) {
            // Null rather than an empty list is what marks the server load as failed below.
            null
        }

        val serverLoadFailed = remoteSources == null
        // Merge remote + local sources for display. Local sources appended after remote.
        val sources = (remoteSources ?: emptyList()) + localSources

        binding.loadingBar.visibility = View.GONE
        if (sources.isEmpty()) {
            // With no sources at all, the text separates a failed server load from a list that is
            // simply empty.
            binding.emptyText.text = if (serverLoadFailed) {
                host.getString(R.string.live_source_load_failed_fallback)
            } else {
                "还没有直播源，点左上角「添加直播源」"
            }
            binding.container.visibility = View.VISIBLE
            return
        }
        if (serverLoadFailed) {
            val ctx = host.requireContext()
            val message = "服务端直播源加载失败，仅显示本地源"
            if (!message.isBlank()) Toast.makeText(ctx.applicationContext, message, Toast.LENGTH_SHORT).show()
        }
        binding.listView.adapter = SourceAdapter(
            ArrayList(sources),
            SourceSelectLambda(host, 0),
            SourceSelectLambda(host, 1)
        )
        // On a TV, focus is requested in a posted task so a remote can move through the list.
        if (DeviceUtils.isTv(host.requireContext())) {
            binding.listView.post { binding.listView.requestFocus() }
        }
    }
}

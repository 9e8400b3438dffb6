/*
 * Loads a title's detail for DetailActivity and hands it to populateDetail. If both source and id
 * are non-blank, it fetches them directly. Otherwise it searches all sources for the query on the
 * IO dispatcher and fetches the best match. Because the class implements the suspend function
 * type, its instance can be launched as a coroutine body. Each failure ends in a screen call:
 * setup for server errors, or an error message otherwise.
 */
package app.ui

import app.api.ApiClient
import app.api.NetworkException
import app.api.SearchAllSources
import app.api.ServerException
import com.pelrolin.app.R
import com.pelrolin.app.ui.detail.DetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlaybackLoader(
    private val source: String,
    private val id: String,
    private val query: String?,
    private val activity: DetailActivity,
) : suspend (CoroutineScope) -> Unit {
    /** The body that DetailActivity.loadDetail launches. */
    override suspend fun invoke(scope: CoroutineScope) = load()

    /**
     * A blank source or id is enough to fall back to searching, even when the other one is set.
     */
    suspend fun load() {
        try {
            val detail = if (source.isNotBlank() && id.isNotBlank()) {
                ApiClient.getDetail(source, id)
            } else {
                if (query.isNullOrBlank()) { DetailActivity.showError(activity, "缺少影片信息"); return }
                val results = withContext(Dispatchers.IO) { SearchAllSources(query) }
                // Prefer an exact title match, then a partial one, then the first result
                val selected = results.firstOrNull { it.title == query } ?: results.firstOrNull { it.title.contains(query, ignoreCase = false) } ?: results.firstOrNull()
                // The partial match is case-sensitive. For query "Hero" with results "Hero 2" then
                // "Hero", "Hero" wins. With "Hero 2" and "Zero", "Hero 2" wins. With "hero 2" and
                // "Zero", the first result, "hero 2", is used. An empty list stops here.
                if (selected == null) { DetailActivity.showError(activity, "没有找到可播放的片源"); return }
                ApiClient.getDetail(selected.source, selected.id)
            }
            DetailActivity.populateDetail(activity, detail)
        } catch (_: ServerException) {
            // This branch comes before the generic Exception catch, so a ServerException opens
            // setup and shows no message.
            DetailActivity.openSetup(activity)
        } catch (_: NetworkException) {
            DetailActivity.showError(activity, activity.getString(R.string.network_error))
        } catch (error: Exception) {
            // An exception without a message falls back to the network error text.
            DetailActivity.showError(activity, error.message ?: activity.getString(R.string.network_error))
        }
    }
}

/*
 * Runs one home refresh. It loads every category, builds sections and drops empty ones, stores
 * them on the fragment, caches a trimmed copy and redraws the list. A server error sends the user
 * to setup. Network and other errors show a toast over cached content, or an empty-state message
 * when there is none. Cancellation is rethrown.
 */
package app.home

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.api.HomeCacheStore
import app.api.NetworkException
import app.api.ServerException
import app.player.ListLayoutBinding
import com.pelrolin.app.R
import com.pelrolin.app.ui.SetupActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope

/**
 * Main refresh coordinator: loads the categories and updates the home list.
 */
class HomeRefresh(
    private val binding: ListLayoutBinding,
    private val fromCache: Boolean,
    private val fragment: HomeFragment,
) {
    suspend fun run() {
        try {
            // coroutineScope makes the fetches children of this call, so it returns only after all
            // of them finish. A failed fetch surfaces here as that exception.
            val categoryData = coroutineScope { CategoryListLoader(fragment).load(this) }

            val sections = categoryData
                .map { (name, movies) -> fragment.buildSection(name, movies) }
                .filter { it.items.isNotEmpty() }

            binding.loadingBar.visibility = View.GONE

            // With cached rows already on screen, an empty result leaves them untouched.
            if (sections.isEmpty()) {
                if (!fromCache) {
                    fragment.binding?.emptyText?.text = "暂无内容，请检查服务端配置"
                    fragment.binding?.container?.visibility = View.VISIBLE
                }
                return
            }

            // The fingerprint holds the titles of the sections that have cards, like the one
            // HomeFragment takes from the cache. Every refresh shows its cards and rewrites the
            // cache.
            val fingerprint = sections.joinToString("|") { it.title }

            fragment.joinedTitles = fingerprint
            fragment.sections = sections

            // The cache keeps every category, empty ones included, with at most 14 items each. For
            // example, a list of 20 is saved as its first 14.
            val slim = categoryData.map { (name, movies) ->
                Pair(name, movies.take(14))
            }
            HomeCacheStore.saveHome(ArrayList(slim))

            fragment.updateList(!fromCache, sections)
        } catch (e: ServerException) {
            // A detached fragment has no activity, so nothing happens.
            fragment.activity?.let { activity ->
                fragment.startActivity(Intent(activity, SetupActivity::class.java))
                activity.finish()
            }
        } catch (e: NetworkException) {
            binding.loadingBar.visibility = View.GONE
            // With cached content shown, a failure only toasts and the cached rows stay.
            if (fromCache) {
                val context = fragment.requireContext()
                "网络异常，显示缓存内容".takeIf { it.isNotBlank() }
                    ?.let { text -> Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show() }
            } else {
                val message = fragment.getString(R.string.empty_content)
                fragment.binding?.emptyText?.text = message
                fragment.binding?.container?.visibility = View.VISIBLE
            }
        } catch (e: CancellationException) {
            // A cancelled refresh (its view is gone) stops here instead of counting as a failure.
            throw e
        } catch (e: Exception) {
            binding.loadingBar.visibility = View.GONE
            if (fromCache) {
                val context = fragment.requireContext()
                "刷新失败，显示缓存内容".takeIf { it.isNotBlank() }
                    ?.let { text -> Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show() }
            } else {
                // The exception's own message is used when present, else the generic empty-content
                // string.
                val message = e.message ?: fragment.getString(R.string.empty_content)
                fragment.binding?.emptyText?.text = message
                fragment.binding?.container?.visibility = View.VISIBLE
            }
        }
    }
}

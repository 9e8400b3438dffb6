/*
 * Runs one keyword search across all sources, keeps only the results that pass the fragment's
 * current filter, and writes the outcome into the search screen's views. The source query runs on
 * the IO dispatcher, and everything after it runs in the caller's context, where the views are
 * updated. Results go to the fragment, which shows the first page. Server errors open setup, and
 * other failures show a status message.
 */
package app.search

import com.pelrolin.app.R

import android.content.Intent
import android.view.View
import app.api.NetworkException
import app.api.SearchAllSources
import app.api.ServerException
import app.player.SearchBinding
import app.tls.DeviceUtils
import com.pelrolin.app.ui.SetupActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runSearch(
    keyword: String,
    binding: SearchBinding,
    fragment: SearchFragment
) {
    try {
        val startTime = System.currentTimeMillis()
        // Only this call leaves the caller's context, so the view updates that follow run where
        // the coroutine was started.
        val allResults = withContext(Dispatchers.IO) { SearchAllSources(keyword) }
        val filtered = allResults.filter { searchResult ->
            SearchFragment.matchesFilter(fragment, searchResult, fragment.filter)
        }
        // Integer division gives whole seconds, so 1999 ms shows as 1 and anything under a second
        // shows as 0.
        val elapsed = System.currentTimeMillis() - startTime

        binding.loadingBar.visibility = View.GONE

        if (filtered.isEmpty()) {
            binding.resultList.visibility = View.GONE
            // The message depends on whether no results arrived at all or the filter removed every
            // one of them.
            binding.emptyText.text = if (allResults.isEmpty()) "没有找到相关结果" else "筛选后没有匹配结果"
            binding.emptyText.visibility = View.VISIBLE
            binding.statusText.text = "耗时 " + elapsed / 1000 + "s"
            binding.statusText.visibility = View.VISIBLE
            SearchFragment.updateVisibility(fragment)
            return
        }

        val filterHint = if (fragment.filter.isDefault()) "" else " · " + fragment.filter.toSummary()
        binding.statusText.text = "找到 " + filtered.size + " 个结果" + filterHint + " · 耗时 " + elapsed / 1000 + 's'
        binding.statusText.visibility = View.VISIBLE
        fragment.results = filtered
        fragment.showPage(0)
        SearchFragment.updateVisibility(fragment)

        if (DeviceUtils.isTv(fragment.requireContext())) {
            // Posting runs the focus change after work already queued on the list's thread.
            binding.resultList.post(FocusFirstChild(binding, 1))
        }
    } catch (e: ServerException) {
        binding.loadingBar.visibility = View.GONE
        // If the fragment has no activity, setup is not opened and only the loading bar is hidden.
        fragment.activity?.let { activity ->
            fragment.startActivity(Intent(activity, SetupActivity::class.java))
            activity.finish()
        }
    } catch (e: NetworkException) {
        binding.loadingBar.visibility = View.GONE
        showSearchMessage(binding, fragment, fragment.getString(R.string.search_failed))
    } catch (e: CancellationException) {
        // A search cancelled by a newer one or by leaving the screen shows nothing.
        throw e
    } catch (e: Exception) {
        // Cancellation is rethrown above, so only other failures reach this branch.
        binding.loadingBar.visibility = View.GONE
        showSearchMessage(binding, fragment, e.message ?: fragment.getString(R.string.search_failed))
    }
}

private fun showSearchMessage(binding: SearchBinding, fragment: SearchFragment, message: String) {
    binding.statusText.text = message
    binding.statusText.visibility = View.VISIBLE
    SearchFragment.updateVisibility(fragment)
}

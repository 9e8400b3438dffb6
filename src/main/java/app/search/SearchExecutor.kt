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

suspend fun searchExecutor(
    keyword: String,
    views: SearchBinding,
    viewModel: SearchFragment
) {
    try {
        val startTime = java.lang.System.currentTimeMillis()
        val allResults = withContext(Dispatchers.IO) { SearchAllSources(keyword) }
        val filtered = allResults.filter { searchResult ->
            SearchFragment.matchesFilter(viewModel, searchResult, viewModel.filter)
        }
        // Covers both fetching and filtering; integer division truncates, so 1999 ms shows as 0s
        // and 2500 ms as 2s.
        val elapsed = java.lang.System.currentTimeMillis() - startTime

        views.loadingBar.visibility = View.GONE

        if (filtered.isEmpty()) {
            views.resultList.visibility = View.GONE
            // Separates no results at all from results that only the filter removed.
            views.emptyText.text = if (allResults.isEmpty()) "没有找到相关结果" else "筛选后没有匹配结果"
            views.emptyText.visibility = View.VISIBLE
            views.statusText.text = "耗时 " + elapsed / 1000 + "s"
            views.statusText.visibility = View.VISIBLE
            SearchFragment.updateVisibility(viewModel)
            return
        }

        // The filter description is added only when a non-default filter is active.
        val filterHint = if (viewModel.filter.isDefault()) "" else " · " + viewModel.filter.toSummary()
        views.statusText.text = "找到 " + filtered.size + " 个结果" + filterHint + " · 耗时 " + elapsed / 1000 + 's'
        views.statusText.visibility = View.VISIBLE
        viewModel.results = filtered
        viewModel.showPage(0)
        SearchFragment.updateVisibility(viewModel)

        if (DeviceUtils.isTv(viewModel.requireContext())) {
            // Posted so the first result gets focus after layout, which matters for TV remote
            // navigation.
            views.resultList.post(FocusFirstChild(views, 1))
        }
    } catch (e: ServerException) {
        views.loadingBar.visibility = View.GONE
        // A server error opens setup and finishes this activity; nothing happens if the fragment
        // is detached.
        viewModel.activity?.let { activity ->
            viewModel.startActivity(Intent(activity, SetupActivity::class.java))
            activity.finish()
        }
    } catch (e: NetworkException) {
        views.loadingBar.visibility = View.GONE
        showSearchMessage(views, viewModel, viewModel.getString(R.string.search_failed))
    } catch (e: CancellationException) {
        // A search cancelled by a newer one or by leaving the screen shows nothing.
        throw e
    } catch (e: Exception) {
        views.loadingBar.visibility = View.GONE
        // Exceptions without a message show the same string as network errors.
        showSearchMessage(views, viewModel, e.message ?: viewModel.getString(R.string.search_failed))
    }
}

private fun showSearchMessage(views: SearchBinding, viewModel: SearchFragment, message: String) {
    views.statusText.text = message
    views.statusText.visibility = View.VISIBLE
    SearchFragment.updateVisibility(viewModel)
}

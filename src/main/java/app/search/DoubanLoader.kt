/*
 * Loads one page of Douban results for a search filter and shows them in the search screen's
 * views. A non-default filter queries recommendations per category and falls back to a popular
 * list when the first page comes back empty. The default filter merges the popular movie and tv
 * lists. Results are deduplicated and year-filtered, then drive the status text, the result
 * adapter and the page info. Server errors open SetupActivity, other failures show a message, and
 * cancellation is rethrown.
 */
package app.search

import android.content.Intent
import android.view.View
import app.api.ApiClient
import app.api.NetworkException
import app.api.ServerException
import app.player.SearchBinding
import app.tls.DeviceUtils
import com.pelrolin.app.R
import com.pelrolin.app.data.model.DoubanItem
import com.pelrolin.app.ui.SetupActivity
import kotlinx.coroutines.CancellationException

class DoubanLoader(
    private val filter: SearchFilter,
    private val page: Int,
    private val binding: SearchBinding,
    private val fragment: SearchFragment
) {
    suspend fun load() {
        try {

            // The block yields a Triple of filtered items, whether another page exists, and
            // elapsed milliseconds, which the code below reads as first, second and third.
            val loaded = run {
                val startTime = System.currentTimeMillis()

                // The two listed year labels map to "earlier" and an empty string, and any other
                // year text is sent as is.
                val yearParam = when (filter.year) {
                    "更早" -> "earlier"
                    "全部" -> ""
                    else -> filter.year
                }

                // An unrecognised sort label falls back to "T".
                val sortParam = when (filter.sort) {
                    "最新" -> "R"
                    "热门" -> "U"
                    "高分" -> "S"
                    else -> "T"
                }

                val regionParam = if (filter.region == "全部") "" else filter.region
                // Each query asks for 40 items, so page 2 starts at offset 80.
                val offset = page * 40
                var allItems = ArrayList<DoubanItem>()
                var hasNextPage = false

                if (!filter.isDefault()) {
                    // The first type issues two queries, movie before tv, so one page can hold up
                    // to 80 items, and any unmatched type uses the last fixed tag pair with tv.
                    val categoryQueries = when (filter.type) {
                        "全部" -> listOf(Triple("", "", "movie"), Triple("", "电视剧", "tv"))
                        "剧集" -> listOf(Triple("", "电视剧", "tv"))
                        "电影" -> listOf(Triple("", "", "movie"))
                        "综艺" -> listOf(Triple("", "综艺", "tv"))
                        else -> listOf(Triple("动画", "电视剧", "tv"))
                    }

                    for (query in categoryQueries) {
                        val response = ApiClient.getDoubanRecommends(
                            query.third, query.first, query.second, regionParam, yearParam, sortParam, 40, offset
                        )
                        val items = response.list ?: emptyList()
                        allItems.addAll(items)
                        // A full 40 from any query counts as a next page; fewer than 40 from every
                        // query ends paging.
                        if (items.size >= 40) hasNextPage = true
                    }

                    // The fallback runs only on the first page and always from offset 0, so an
                    // unmatched filter still shows popular items there.
                    if (allItems.isEmpty() && page == 0) {
                        val doubanType = if (filter.type == "电影") "movie" else "tv"
                        val response = ApiClient.getDoubanList(doubanType, "热门", 40, 0)
                        val items = response.list ?: emptyList()
                        allItems.addAll(items)
                        if (items.size >= 40) hasNextPage = true
                    }
                } else {
                    for (type in listOf("movie", "tv")) {
                        val response = ApiClient.getDoubanList(type, "热门", 40, offset)
                        val items = response.list ?: emptyList()
                        allItems.addAll(items)
                        if (items.size >= 40) hasNextPage = true
                    }
                }

                // distinctBy keeps the first item per id, so the earlier query's entry wins when
                // movie and tv share an id.
                val filteredItems = allItems.distinctBy { it.id }
                    .filter { SearchFragment.matchesYearFor(fragment, it.year, filter.year) }
                Triple(filteredItems, hasNextPage, System.currentTimeMillis() - startTime)
            }

            binding.loadingBar.visibility = View.GONE

            if (loaded.first.isEmpty()) {
                binding.emptyText.text = "没有匹配内容，试试放宽年份或减少筛选条件"
                binding.emptyText.visibility = View.VISIBLE
                val summary = filter.toSummary()
                // Elapsed time uses integer division, so 1999 ms shows as 0s and 2500 ms as 2s.
                binding.statusText.text = "$summary · 耗时 ${loaded.third / 1000}s"
                binding.statusText.visibility= View.VISIBLE
                SearchFragment.updateVisibility(fragment)
                // Only later pages report no next page here; an empty first page leaves the page
                // info as it was.
                if (page > 0) fragment.updatePageInfo(page, false, null)
                return
            }

            SearchFragment.noOp(fragment)

            val summary = filter.toSummary()
            binding.statusText.text = "$summary · 第 ${page + 1} 页 · 耗时 ${loaded.third / 1000}s"
            binding.statusText.visibility = View.VISIBLE

            val searchResults = loaded.first.map { SearchFragment.toCardItem(fragment, it) }
            fragment.resultAdapter.submit(searchResults)
            fragment.updatePageInfo(page, loaded.second, null)
            SearchFragment.updateVisibility(fragment)

            if (DeviceUtils.isTv(fragment.requireContext())) {
                // Posted so the first card gets focus after layout, for TV remote navigation.
                binding.resultList.post(FocusFirstChild(binding, 0))
            }

        } catch (e: ServerException) {
            binding.loadingBar.visibility = View.GONE
            // If the fragment has no activity, only the loading bar is hidden.
            fragment.activity?.let {
                fragment.startActivity(Intent(it, SetupActivity::class.java))
                it.finish()
            }
        } catch (e: NetworkException) {
            showFailure(fragment.getString(R.string.search_failed))
        } catch (e: CancellationException) {
            // A load cancelled by a newer one or by leaving the screen shows nothing.
            throw e
        } catch (e: Exception) {
            // An exception without a message falls back to the generic search failure string.
            showFailure(e.message ?: fragment.getString(R.string.search_failed))
        }
    }

    private fun showFailure(message: String) {
        binding.loadingBar.visibility = View.GONE
        binding.statusText.text = message
        binding.statusText.visibility= View.VISIBLE
        // The failure is shown in the status text, not in emptyText.
        binding.emptyText.visibility= View.GONE
        SearchFragment.updateVisibility(fragment)
    }
}

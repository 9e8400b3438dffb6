/*
 * Defines the fixed home-row category table and fetches all categories at once on the IO
 * dispatcher in the caller's scope. Results come back in table order.
 */
package app.home

import com.pelrolin.app.data.model.DoubanItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Loads all 9 category lists (the home rows, in order) concurrently.
 */
class CategoryListLoader(private val fragment: HomeFragment) {
    suspend fun load(scope: CoroutineScope): List<Pair<String, List<DoubanItem>>> {
        val categories = listOf(
            Category("热门剧集", "tv", listOf("热门")),
            Category("热门电影", "movie", listOf("热门")),
            Category("番剧", "tv", listOf("国产动画", "国产动漫", "日本动画", "动画", "动漫")),
            Category("国产剧", "tv", listOf("国产剧")),
            Category("美剧", "tv", listOf("美剧")),
            Category("日剧", "tv", listOf("日剧")),
            Category("韩剧", "tv", listOf("韩剧")),
            Category("综艺", "tv", listOf("综艺")),
            Category("纪录片", "tv", listOf("纪录片")),
        )
        // All asyncs start before any is awaited, so the nine fetches overlap.
        val deferreds = categories.map { category ->
            scope.async(Dispatchers.IO) { CategoryFetch(category, fragment).run() }
        }
        // The result list follows input order, not completion order. If any fetch throws, awaitAll
        // throws that exception.
        return deferreds.awaitAll()
    }
}

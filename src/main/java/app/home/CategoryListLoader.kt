package app.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Loads all 4 category lists concurrently.
 */
class CategoryListLoader(private val source: HomeFragment) {
    suspend fun load(scope: CoroutineScope): List<Pair<String, List<Movie>>> {
        val categories = listOf(
            Category("电影", "movie", listOf("热门")),
            Category("剧集", "tv", listOf("热门")),
            Category("综艺", "tv", listOf("综艺")),
            Category("动漫", "tv", listOf("国产动画", "国产动漫", "日本动画", "动画", "动漫")),
        )
        // All categories are fetched in parallel on IO. awaitAll returns results in the same order
        // as categories. If one fetch throws, the whole load throws.
        val deferreds = categories.map { category ->
            scope.async(Dispatchers.IO) { CategoryFetch(category, source).run() }
        }
        return deferreds.awaitAll()
    }
}

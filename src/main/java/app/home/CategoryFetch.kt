/*
 * Resolves one home category to a name-and-items pair through the fragment's fetchers, trying
 * query tags in order.
 */
package app.home

import com.pelrolin.app.data.model.DoubanItem

/**
 * Fetches a single category's list, trying its queries until one returns items.
 */
class CategoryFetch(
    private val category: Category,
    private val fragment: HomeFragment,
) {
    suspend fun run(): Pair<String, List<DoubanItem>> {
        // The category named 番剧 skips the tag loop entirely.
        if (category.name == "番剧") {
            return Pair(category.name, fragment.fetchAnimeList())
        }
        var movies = emptyList<DoubanItem>()
        category.queries.forEach { tag ->
            movies = fragment.fetchDoubanList(category.type, tag)
            if (movies.isNotEmpty()) return Pair(category.name, movies)
        }
        // Reached when every tag came back empty or there were no tags, so the list is empty.
        return Pair(category.name, movies)
    }
}

/*
 * Server and network errors from the combined search reach the caller, while any other failure
 * counts as no results and moves on to the per-site path.
 */
package app.api

import com.pelrolin.app.data.model.SearchResult
import kotlinx.coroutines.coroutineScope

/**
 * 本地搜索编排逻辑。
 *
 * 优先调用整体搜索；空结果时再取前 10 个搜索站点，逐站并行补搜，合并后去重。
 */
suspend fun SearchAllSources(query: String): List<SearchResult> {
    val primary = try {
        ApiClient.search(query)
    } catch (error: Throwable) {
        if (error is ServerException || error is NetworkException) {
            throw error
        }
        emptyList()
    }
    if (primary.isNotEmpty()) {
        return SearchResultDeduper.dedupe(query, primary)
    }

    // If the resource lookup fails, there are no sites and the result is empty.
    val resources = runCatching { ApiClient.getSearchResources() }.getOrDefault(emptyList())
    val sites = resources.take(10)
    if (sites.isEmpty()) {
        return emptyList()
    }

    // coroutineScope waits for every per-site search before the lists are flattened and
    // deduplicated.
    val results = coroutineScope {
        FetchAllSites(this, sites, query)
    }
    return SearchResultDeduper
        .dedupe(query, results.flatMap { it })
}

/*
 * Searches every given site concurrently on the IO dispatcher and returns one result list per
 * site, in the input order.
 */
package app.api

import com.pelrolin.app.data.model.ApiSite
import com.pelrolin.app.data.model.SearchResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun FetchAllSites(
    scope: CoroutineScope,
    sites: List<ApiSite>,
    query: String
): List<List<SearchResult>> {
    val deferred = sites.map { site ->
        scope.async(Dispatchers.IO) { FetchSiteResults(this, query, site) }
    }
    // A site whose search fails contributes an empty list rather than failing the whole batch.
    return deferred.awaitAll()
}

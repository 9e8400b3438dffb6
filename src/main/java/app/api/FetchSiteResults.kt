/*
 * Searches one site by its key and turns any thrown error into an empty list.
 */
package app.api

import com.pelrolin.app.data.model.ApiSite
import com.pelrolin.app.data.model.SearchResult
import kotlinx.coroutines.CoroutineScope

suspend fun FetchSiteResults(
    scope: CoroutineScope,
    query: String,
    site: ApiSite
): List<SearchResult> = try {
    ApiClient.searchOne(query, site.key)
} catch (e: Throwable) {
    emptyList()
}

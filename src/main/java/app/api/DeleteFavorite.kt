/*
 * Sends a DELETE for one favorite and drops any error, so callers never see a failure.
 */
package app.api

import kotlinx.coroutines.CoroutineScope

/** Delete one remote favorite by key. */
suspend fun DeleteFavorite(scope: CoroutineScope, source: String, id: String) {
    runCatching {
        // For source "a" and id "7" the key is "a+7"; it is URL-encoded so the plus sign is not
        // read as a space.
        val key = "$source+$id"
        ApiClient.requestWithRetry(
            path = "/api/favorites?key=${ApiClient.urlEncode(key)}",
            method = "DELETE"
        )
    }
}

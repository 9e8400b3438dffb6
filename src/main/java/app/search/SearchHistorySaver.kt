/*
 * Builds a JsonObject holding the keyword and passes it with the search-history path to
 * ApiClient.requestWithRetry, through IntentLambda.
 */
package app.search

import app.api.ApiClient
import app.ui.listeners.IntentLambda
import com.google.gson.JsonObject
import okhttp3.Request

suspend fun saveSearchHistory(keyword: String) {
    // Every exception, including one after retries, is swallowed; callers never see a failure.
    runCatching {
        val form = JsonObject()
        form.addProperty("keyword", keyword)
        ApiClient.requestWithRetry(IntentLambda("/api/searchhistory", 6, form) as () -> Request)
    }
}

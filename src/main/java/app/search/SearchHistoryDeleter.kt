package app.search

import app.api.ApiClient
import app.ui.listeners.IntentLambda
import json.FormBuilder

suspend fun deleteSearchHistory(keyword: String) {
    // Every exception, including one after retries, is swallowed; callers never see a failure.
    runCatching {
        val form = FormBuilder()
        form.add("keyword", keyword)
        ApiClient.requestWithRetry(IntentLambda("/api/searchhistory", 6, form))
    }
}

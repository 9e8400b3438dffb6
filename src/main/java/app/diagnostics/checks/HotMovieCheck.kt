/*
 * Runs one of two diagnostic requests, the hot-movie list for kind 0 and live sources otherwise,
 * and reports the returned count.
 */
package app.diagnostics.checks

import app.api.ApiClient

/**
 * Section 2 & 5: Hot Movies (2) and Live Sources (5)
 */
class HotMovieCheck(private val kind: Int) {

    suspend fun run(): String {
        if (kind == 0) {
            val response = ApiClient.getDoubanList("movie", "热门", 1, 0)
            // A null list counts as 0 items.
            return "OK  ${response.list.orEmpty().size} 条"
        } else {
            val list = ApiClient.getLiveSources()
            return "OK  ${list.size} 个源"
        }
    }
}

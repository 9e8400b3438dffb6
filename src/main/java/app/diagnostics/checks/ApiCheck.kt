/*
 * Runs one diagnostic API request chosen by kind and reports it as a short OK line. Exceptions
 * from the request are not caught here, so they reach the caller.
 */
package app.diagnostics.checks

import app.api.ApiClient
import kotlin.jvm.internal.Ref

/**
 * Sections 1, 3, 4, 6: ServerConfig(1), Favorites(3), PlayRecords(4), SearchHistory(6)
 */
class ApiCheck(private val kind: Int, private val configLoaded: Ref.BooleanRef? = null) {

    suspend fun run(): String {
        // Kinds 0, 1 and 2 pick favorites, play records and search history. Any other value,
        // negatives included, falls to server config.
        return when (kind) {
            0 -> {
                val favorites = ApiClient.getFavorites()
                "OK  ${favorites.size} 条"
            }
            1 -> {
                val records = ApiClient.getPlayRecords()
                "OK  ${records.size} 条"
            }
            2 -> {
                val history = ApiClient.getSearchHistory()
                "OK  ${history.size} 条"
            }
            else -> {
                val config = ApiClient.getServerConfig()
                // Set only after getServerConfig returns, and skipped when no flag was passed.
                configLoaded?.element = true
                "OK  ${config.siteName.orEmpty()} / ${config.storageType.orEmpty()}"
            }
        }
    }
}

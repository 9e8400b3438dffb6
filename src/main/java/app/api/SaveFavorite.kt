package app.api

import com.google.gson.JsonObject
import com.pelrolin.app.data.model.LocalFavorite
import com.pelrolin.app.data.model.RemoteFavorite
import kotlinx.coroutines.CoroutineScope

/** Save a local favorite to remote storage. source+id is the composite key. */
suspend fun SaveFavorite(scope: CoroutineScope, favorite: LocalFavorite) {
    // Every error is swallowed, so a failed upload is dropped without notice.
    runCatching {
        // Source "a" and id "7" give key "a+7", the same format the delete call uses.
        val key = "${favorite.source}+${favorite.id}"
        // A missing or blank source name falls back to the source key.
        val remote = RemoteFavorite(
            title = favorite.title,
            sourceName = favorite.sourceName?.takeIf { it.isNotBlank() } ?: favorite.source,
            year = favorite.year,
            cover = favorite.poster,
            saveTime = System.currentTimeMillis(),
            searchTitle = favorite.title
        )
        // The favorite is embedded as a JSON object, not as a string.
        val body = JsonObject()
        body.addProperty("key", key)
        body.add("favorite", ApiClient.gson.toJsonTree(remote, RemoteFavorite::class.java))
        ApiClient.requestWithRetry("/api/favorites", "POST", body)
    }
}

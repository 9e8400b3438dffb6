package app.api

import com.google.gson.JsonObject
import com.pelrolin.app.data.model.LocalRecord
import com.pelrolin.app.data.model.RemotePlayRecord
import kotlinx.coroutines.CoroutineScope

/** Report one local progress slice. index is the one-based episode number; play_time and total_time are seconds. */
suspend fun SavePlayRecord(scope: CoroutineScope, record: LocalRecord, totalEpisodes: Int, timestamp: Long) {
    // Every error is swallowed; a failed report is dropped without notice.
    runCatching {
        val key = "${record.source}+${record.id}"
        // The zero-based episode index becomes one-based, and milliseconds become seconds, e.g.
        // position 90500 gives play_time 90.5.
        val remote = RemotePlayRecord(
            title = record.title,
            sourceName = record.sourceName?.takeIf { it.isNotBlank() } ?: record.source,
            cover = record.poster,
            index = record.episodeIndex + 1,
            totalEpisodes = totalEpisodes,
            playTime = record.position / 1000.0,
            totalTime = record.duration / 1000.0,
            saveTime = timestamp,
            searchTitle = record.title
        )
        // The record is embedded as a JSON object, not as a string.
        val body = JsonObject()
        body.addProperty("key", key)
        body.add("record", ApiClient.gson.toJsonTree(remote, RemotePlayRecord::class.java))
        ApiClient.requestWithRetry("/api/playrecords", "POST", body)
    }
}

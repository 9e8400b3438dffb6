package app.api

import app.prefs.AppPrefs
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.pelrolin.app.data.model.LocalFavorite
import com.pelrolin.app.data.model.LocalRecord
import com.pelrolin.app.data.model.RemoteFavorite
import com.pelrolin.app.data.model.RemotePlayRecord

/**
 * Pulls favorites and play records from the server through ApiClient and converts them to the
 * local models. It merges them into LocalLibraryStore, then passes the stored records to the
 * listeners.
 */
object SyncManager {

    /**
     * SupervisorJob keeps one failed launch from cancelling the other coroutines in this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // 云端缓存
    private val cache = ConcurrentHashMap<String, Any>()

    // 防抖：5分钟内不重复拉
    @Volatile
    private var lastSyncTime = 0L

    /**
     * After any sync that received data, each listener gets the full stored record list. A
     * listener that throws is ignored, so the rest still run.
     */
    val listeners = CopyOnWriteArraySet<(List<LocalRecord>) -> Unit>()

    // ===== 轻量拉取 =====

    fun syncIfLoggedIn() {
        val cookie = AppPrefs.sp.getString("cookie", "") ?: ""
        // A blank or missing cookie counts as logged out, so nothing is launched.
        if (cookie.isBlank()) return
        scope.launch { syncThrottled() }
    }

    // 带节流的刷新（5分钟内不重复）
    suspend fun syncThrottled() {
        // The check is repeated because syncThrottled can also be called directly.
        val cookie = AppPrefs.sp.getString("cookie", "") ?: ""
        if (cookie.isBlank()) return

        val now = System.currentTimeMillis()
        // 5 * 60 * 1000 is 300000 ms, so a call 200000 ms after the last accepted one returns at
        // once.
        if (now - lastSyncTime < 5 * 60 * 1000) return
        // The time is stamped before syncing, so calls that arrive while a sync runs are throttled
        // too.
        lastSyncTime = now

        val success = runCatching { withContext(Dispatchers.IO) { syncAll() } }.getOrElse { false }
        // An exception, or a false result when both fetches fail, resets the stamp to 0 so the
        // next call syncs right away.
        if (!success) lastSyncTime = 0
    }

    // ===== 完整同步 =====

    suspend fun syncAll(): Boolean {
        var changed = false

        // A failed request gives null, which skips the favorites block without stopping the
        // history fetch.
        val remoteFavorites: Map<String, RemoteFavorite>? = runCatching { ApiClient.getFavorites() }.getOrNull()
        if (remoteFavorites != null) {
            val localFavorites = remoteFavorites.mapNotNull { (key, fav) ->
                splitKey(key)?.let { sourceAndId ->
                    // 秒级时间戳转为毫秒
                    var saveTime = fav.saveTime
                    // Values below 10000000000 are read as seconds, so 1700000000 becomes
                    // 1700000000000 ms. Larger values stay as they are, and zero or negative
                    // values become 0.
                    if (saveTime <= 0L) {
                        saveTime = 0L
                    } else if (saveTime < 10000000000L) {
                        saveTime *= 1000L
                    }
                    LocalFavorite(
                        title = fav.title,
                        poster = fav.cover,
                        source = sourceAndId.first,
                        sourceName = fav.sourceName,
                        id = sourceAndId.second,
                        year = fav.year,
                        saveTime = saveTime
                    )
                }
            }
            if (localFavorites.isNotEmpty()) {
                // 按 key 合并，保留保存时间较新的一条
                synchronized(LocalLibraryStore.lock) {
                    // Holding the lock keeps the load, merge and write steps from interleaving
                    // with other code that uses the same lock.
                    val merged = LocalLibraryStore.loadFavorites().associateBy { it.key }.toMutableMap()
                    for (favorite in localFavorites) {
                        val existing = merged[favorite.key]
                        // A strictly older remote entry keeps the local one, while an equal
                        // saveTime lets the remote entry replace it.
                        if (existing != null && favorite.saveTime < existing.saveTime) continue
                        merged[favorite.key] = favorite
                    }
                    val favorites = ArrayList(merged.values)
                    LocalLibraryStore.cachedFavorites = favorites
                    LocalLibraryStore.write("favorites", favorites)
                }
            }
            // Set whenever the request succeeded, even if no entries were usable.
            changed = true
        }

        val remoteHistory: Map<String, RemotePlayRecord>? = runCatching { ApiClient.getPlayRecords() }.getOrNull()
        if (remoteHistory != null) {
            val localRecords = remoteHistory.mapNotNull { (key, record) ->
                val sourceAndId = splitKey(key)
                if (sourceAndId != null) {
                    // 秒级时间戳转为毫秒
                    var saveTime = record.saveTime
                    if (saveTime <= 0L) {
                        saveTime = 0L
                    } else if (saveTime < 10000000000L) {
                        saveTime *= 1000L
                    }
                    // The remote index counts from 1, so index 1 becomes episode 0 and values
                    // below 1 clamp to 0. playTime and totalTime are multiplied by 1000 and
                    // clamped at 0.
                    LocalRecord(
                        title = record.title,
                        poster = record.cover,
                        source = sourceAndId.first,
                        sourceName = record.sourceName,
                        id = sourceAndId.second,
                        episodeIndex = (record.index - 1).coerceAtLeast(0),
                        position = (record.playTime * 1000).toLong().coerceAtLeast(0L),
                        duration = (record.totalTime * 1000).toLong().coerceAtLeast(0L),
                        updatedAt = saveTime
                    )
                } else null
            }
            // The list is passed even when empty, and merging is left to upsertRecords.
            LocalLibraryStore.upsertRecords(ArrayList(localRecords))
            changed = true
        }

        if (changed) {
            // The list is read back from the store, so listeners see the merged data and not only
            // the remote entries.
            val records = LocalLibraryStore.readRecords()
            listeners.forEach { runCatching { it(records) } }
        }

        return changed
    }

    // 拆分 "源+ID" 形式的键
    fun splitKey(key: String): Pair<String, String>? {
        val index = key.indexOf('+')
        // A '+' with text on both sides is required. "abc+12" gives ("abc", "12"), while "+12",
        // "abc+" and "abc" give null.
        if (index <= 0 || index >= key.length - 1) return null
        // Only the first '+' splits the key, so "a+b+c" gives ("a", "b+c").
        return Pair(key.substring(0, index), key.substring(index + 1))
    }
}

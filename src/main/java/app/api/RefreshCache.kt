package app.api

/** Run one throttled sync; the result is discarded. */
suspend fun RefreshCache() {
    // Nothing here catches errors, so any exception from the sync reaches the caller.
    SyncManager.syncThrottled()
}

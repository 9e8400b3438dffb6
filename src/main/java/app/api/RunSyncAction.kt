package app.api

/** Run one sync through the given manager and return its result. */
suspend fun RunSyncAction(manager: SyncManager) = manager.syncAll()

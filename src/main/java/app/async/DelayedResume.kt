/*
 * Runs a throttled sync, then has the owning settings fragment refresh its counts.
 */
package app.async

import app.api.SyncManager
import kotlinx.coroutines.CoroutineScope

class DelayedResume(private val owner: SettingsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SyncManager.syncThrottled()
        owner.updateCounts()
    }
}

package app.async

import app.api.SyncManager

class DelayedResume(private val owner: SettingsFragment) {
    suspend operator fun invoke() {
        // The throttled sync is awaited before counts are refreshed, so counts follow it.
        SyncManager.syncThrottled()
        owner.updateCounts()
    }
}

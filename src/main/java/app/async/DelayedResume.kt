package app.async

import app.api.SyncManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// Java launches this body as `new DelayedResume(fragment, null)`; the second slot is the unused
// continuation of that call shape.
class DelayedResume(private val owner: SettingsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The throttled sync is awaited before counts are refreshed, so counts follow it.
        SyncManager.syncThrottled()
        owner.updateCounts()
    }
}

package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

// Yields the view itself, then every descendant when it is a ViewGroup
suspend fun SequenceScope<View>.viewGroupSequence(view: View) {
    // A view that is not a ViewGroup yields a one-element sequence.
    yield(view)
    if (view is ViewGroup) {
        yieldAll(view.descendants)
    }
}

package app.live

import com.pelrolin.app.data.model.LiveSource

/** A source-row callback of SourceAdapter: a tap or a long press on that source. */
class SourceAction(private val action: (LiveSource) -> Unit) : (LiveSource) -> Unit {
    override fun invoke(source: LiveSource) = action(source)
}

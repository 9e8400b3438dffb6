/*
 * A suspend function object that fetches the detail of the picked source through ApiClient and
 * passes it to DetailActivity.populateDetail. A ServerException opens setup, and any other
 * exception becomes a short toast. The finally block always re-enables the other-sources button
 * and hides the spinner, whether the load succeeded or failed.
 */
package app.ui

import android.view.View
import android.widget.Toast
import app.api.ApiClient
import app.api.ServerException
import com.pelrolin.app.R
import com.pelrolin.app.data.model.SearchResult
import com.pelrolin.app.ui.detail.DetailActivity
import kotlinx.coroutines.CoroutineScope

/** Loads the detail of the source picked in the other-sources dialog and shows it in place. */
internal class SourceSwitchCoroutine(
    private val selected: SearchResult,
    private val activity: DetailActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            DetailActivity.populateDetail(activity, ApiClient.getDetail(selected.source, selected.id))
        } catch (_: ServerException) {
            DetailActivity.openSetup(activity)
        } catch (error: Exception) {
            // Shows the exception's own message, and falls back to the network-error string when
            // the message is null.
            Toast.makeText(activity.applicationContext, error.message ?: activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show()
        } finally {
            // SelectionClickListener disabled the button and showed the spinner before the switch.
            activity.binding.searchOtherSourcesButton.isEnabled = true
            activity.binding.loadingProgress.visibility = View.GONE
        }
    }
}

/*
 * Looks for other playable copies of the current title and lets the user pick one from a dialog.
 * It searches all sources by title on the IO dispatcher, then narrows and labels the hits. The
 * dialog passes taps to SelectionClickListener together with the alternatives list. A server error
 * opens setup, and other errors show a toast with their message.
 */
package app.ui

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.api.SearchAllSources
import app.api.ServerException
import com.pelrolin.app.R
import com.pelrolin.app.data.model.SearchResult
import com.pelrolin.app.ui.detail.DetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SourceChooser(
    private val result: SearchResult,
    private val activity: DetailActivity,
) : suspend (CoroutineScope) -> Unit {
    /** The body that DetailActivity.searchOtherSources launches. */
    override suspend fun invoke(scope: CoroutineScope) = choose()

    suspend fun choose() {
        // The finally block re-enables the other-sources button on every exit, including the early
        // return when nothing is found.
        try {
            // The steps drop hits without episodes, drop the entry already shown (same source and
            // id), keep the first hit per source, and cap the list at 20. Example: hits A1, A2,
            // B1, where A1 is the current entry, leave A2 and B1.
            val alternatives = withContext(Dispatchers.IO) { SearchAllSources(result.title) }
                .filter { !it.episodes.isNullOrEmpty() }
                .filterNot { it.source == result.source && it.id == result.id }
                .distinctBy { it.source }
                .take(20)
            // With no alternatives, a short toast is shown and no dialog opens.
            if (alternatives.isEmpty()) { Toast.makeText(activity.applicationContext, "没有找到其它源", Toast.LENGTH_SHORT).show(); return }
            // A label is the source name, or the source key when the name is blank, plus " · year"
            // when the year is non-blank and not "unknown". Example: a blank name, source "s1" and
            // year "2020" give "s1 · 2020".
            val labels = alternatives.map { "${it.sourceName.ifBlank { it.source }}" + it.year?.takeIf { y -> y.isNotBlank() && y != "unknown" }?.let { y -> " · $y" }.orEmpty() }.toTypedArray()
            // The labels are built from alternatives in the same order, and both go to the dialog.
            AlertDialog.Builder(activity).setTitle("选择播放源").setItems(labels, SelectionClickListener(activity, 0, alternatives))
                .setNegativeButton(R.string.button_cancel, null).show()
        } catch (_: ServerException) {
            DetailActivity.openSetup(activity)
        } catch (error: Exception) {
            val message = error.message ?: activity.getString(R.string.network_error)
            // A blank message shows no toast.
            if (message.isNotBlank()) Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT).show()
        } finally { activity.binding.searchOtherSourcesButton.isEnabled = true }
    }
}

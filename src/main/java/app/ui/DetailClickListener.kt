/*
 * Handles clicks on the detail screen with one listener class, whose action code picks the
 * behavior. Most codes call a DetailActivity method directly. Code 2 toggles the current result in
 * the local favorites list while holding LocalLibraryStore.lock, mirrors the change on
 * SyncManager.scope, and then updates the button label and shows a toast. Code 4 flips the
 * description-expanded flag kept on the activity.
 */
package app.ui

import android.view.View
import android.widget.Toast
import app.api.DeleteFavorite
import app.api.LocalLibraryStore
import app.api.SaveFavorite
import app.api.SyncManager
import com.pelrolin.app.R
import com.pelrolin.app.data.model.LocalFavorite
import com.pelrolin.app.ui.detail.DetailActivity
import kotlinx.coroutines.launch

/**
 * The action is fixed when the listener is built. Any value not matched in onClick, including
 * negatives, pages forward.
 */
internal class DetailClickListener(
    private val activity: DetailActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            BACK -> activity.finish()
            1 -> activity.playEpisode(activity.resumeIndex)
            // Nothing happens while the activity has no searchResult.
            2 -> activity.searchResult?.let { result ->
                val favorite = LocalFavorite(result.title, result.poster, result.source, result.sourceName, result.id, result.year)
                // Toggle: remove the entry if it is already stored, otherwise add it with the current time
                val saved = synchronized(LocalLibraryStore.lock) {
                    val favorites = LocalLibraryStore.loadFavorites()
                    // Entries match on source and id only, so a stored copy with a different title
                    // or saveTime still counts as present and is removed.
                    val index = favorites.indexOfFirst { it.source == favorite.source && it.id == favorite.id }
                    if (index >= 0) {
                        favorites.removeAt(index)
                        LocalLibraryStore.write("favorites", favorites)
                        false
                    } else {
                        // Only the stored copy gets saveTime; the remote save gets the favorite as
                        // built above.
                        favorites.add(favorite.copy(saveTime = System.currentTimeMillis()))
                        LocalLibraryStore.write("favorites", favorites)
                        true
                    }
                }
                // The remote call is launched after the lock is released and is not awaited, so
                // the label and toast below update right away. The saved flag picks between save
                // and delete.
                SyncManager.scope.launch {
                    if (saved) SaveFavorite(this, favorite) else DeleteFavorite(this, result.source, result.id)
                }
                activity.binding.favoriteButton.text = if (saved) "已收藏" else "收藏"
                val message = activity.getString(if (saved) R.string.toast_favorite_saved else R.string.toast_favorite_existing)
                // A blank string resource turns off the toast.
                if (message.isNotBlank()) Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT).show()
            }
            3 -> activity.searchOtherSources()
            4 -> {
                activity.descriptionExpanded = !activity.descriptionExpanded
                // 50 lines stands for expanded and 4 for collapsed. The flag on the activity is
                // what the next click reverses.
                activity.binding.description.maxLines = if (activity.descriptionExpanded) 50 else 4
                activity.binding.expandDescription.text = if (activity.descriptionExpanded) "收起简介" else activity.getString(R.string.button_expand)
            }
            5 -> activity.loadDetail()
            // Code 6 pages back by one. The else branch pages forward by one.
            6 -> activity.changePage(-1)
            else -> activity.changePage(1)
        }
    }

    companion object {
        const val BACK = 0
    }
}

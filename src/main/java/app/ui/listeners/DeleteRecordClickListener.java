/*
 * Deletes the list item that the user confirmed in the collection screen, then reloads the screen.
 * The activity's listType decides the store: history removes every stored record matching the
 * item's source and id under the store's lock, while any other type removes the favorite locally
 * and launches its deletion in the sync scope. The position is looked up again at click time, so
 * an index past the end of the current list deletes nothing but still reloads.
 */
package app.ui.listeners;

import kotlin.collections.CollectionsKt;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import com.pelrolin.app.data.model.LocalFavorite;
import com.pelrolin.app.data.model.LocalRecord;
import com.pelrolin.app.ui.collection.CollectionActivity;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.api.DeleteFavoriteKt;
import app.api.LocalLibraryStore;
import app.api.MatchPredicate;
import app.api.SyncManager;

public final class DeleteRecordClickListener implements DialogInterface.OnClickListener {

    public final CollectionActivity activity;

    /**
     * Index into the list as read from the store when the click happens, not a stable key.
     */
    public final int position;

    public DeleteRecordClickListener(CollectionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CollectionActivity collectionActivity = this.activity;
        int index = this.position;
        Intrinsics.checkNotNullParameter(collectionActivity, "this$0");
        if (Intrinsics.areEqual(collectionActivity.listType, "history")) {
            LocalRecord localRecord = (LocalRecord) CollectionsKt.getOrNull(LocalLibraryStore.readRecords(), index);
            if (localRecord != null) {
                String source = localRecord.getSource();
                String id = localRecord.getId();
                // Drop every stored record with this source and id, then persist the list
                synchronized (LocalLibraryStore.lock) {
                    // The list is loaded inside the lock, so the removal and the write act on the
                    // same copy.
                    List records = LocalLibraryStore.loadRecords();
                    CollectionsKt.removeAll(records, new MatchPredicate(1, source, id));
                    LocalLibraryStore.write("records", records);
                }
            }
        } else {
            LocalFavorite localFavorite = (LocalFavorite) CollectionsKt.getOrNull(LocalLibraryStore.readFavorites(), index);
            if (localFavorite != null) {
                // Local removal happens first, and the launched deletion is not awaited, so
                // loadItems runs before it finishes.
                LocalLibraryStore.removeFavorite(localFavorite.getSource(), localFavorite.getId());
                // Launch the favorite deletion in the sync scope
                BuildersKt.launch(SyncManager.INSTANCE.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> DeleteFavoriteKt.DeleteFavorite(scope, localFavorite.getSource(), localFavorite.getId(), completion));
            }
        }
        // Runs for both list types, even when the index matched nothing.
        collectionActivity.loadItems();
    }
}

/*
 * Handles a choice made in one of three dialogs, selected by kind, with target and argument
 * holding what that choice needs. Kind 0 switches a detail screen to another search result. Kind 1
 * deletes a stored live source and reloads the list. Any other kind applies and saves a playback
 * speed. The dialog's which index picks from the argument list for kind 0 and the default; kind 1
 * ignores it.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import app.api.LocalLiveSourceStore;
import app.live.LiveSourcesFragment;
import databinding.DetailBinding;
import app.prefs.AppPrefs;
import app.localserver.SourceKeyMatcher;

import com.pelrolin.app.data.model.LiveSource;
import com.pelrolin.app.data.model.SearchResult;
import com.pelrolin.app.ui.detail.DetailActivity;
import com.pelrolin.app.ui.player.PlayerActivity;

import java.util.List;

import com.google.gson.Gson;
import com.google.android.exoplayer2.Player;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SelectionClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick and fixes how target and argument are cast. Kind 0 takes a
     * DetailActivity with a List of SearchResult, kind 1 a LiveSource with a LiveSourcesFragment,
     * and any other kind a PlayerActivity with a List of speed numbers.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public SelectionClickListener(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                // which must be a valid index into the result list the dialog was built from.
                SearchResult picked = (SearchResult) ((List) argument).get(which);
                DetailActivity detailActivity = (DetailActivity) target;
                SearchResult current = detailActivity.searchResult;
                // Picking the result already shown (same source and id) does nothing; a null
                // current result always triggers the switch.
                if (current == null || !Intrinsics.areEqual(current.getSource(), picked.getSource()) || !Intrinsics.areEqual(current.getId(), picked.getId())) {
                    DetailBinding buttonBinding = detailActivity.binding;
                    if (buttonBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The button is disabled and the progress bar shown before the load starts, so
                    // another switch cannot be requested from this button meanwhile.
                    buttonBinding.searchOtherSourcesButton.setEnabled(false);
                    DetailBinding progressBinding = detailActivity.binding;
                    if (progressBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    progressBinding.loadingProgress.setVisibility(View.VISIBLE);
                    // Runs in the activity's lifecycle scope, so the work is cancelled if the
                    // activity is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(detailActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SourceSwitchCoroutine(picked, detailActivity));
                }
                break;
            case 1:
                LiveSource liveSource = (LiveSource) target;
                LiveSourcesFragment liveSourcesFragment = (LiveSourcesFragment) argument;
                Intrinsics.checkNotNullParameter(liveSource, "$source");
                Intrinsics.checkNotNullParameter(liveSourcesFragment, "this$0");
                Gson gson = LocalLiveSourceStore.gson;
                String key = liveSource.getKey();
                Intrinsics.checkNotNullParameter(key, "key");
                // Reading, removing and saving happen under the store's lock, so other code
                // holding the same lock cannot interleave with this read-modify-write.
                synchronized (LocalLiveSourceStore.lock) {
                    List sources = LocalLiveSourceStore.readSources();
                    // The cache and storage are updated only when at least one entry matched the
                    // key; otherwise nothing is written.
                    if (CollectionsKt.removeAll(sources, new SourceKeyMatcher(key, 1))) {
                        LocalLiveSourceStore.cachedSources = sources;
                        LocalLiveSourceStore.saveSources(sources);
                    }
                }
                // The list reloads even when nothing was removed.
                liveSourcesFragment.loadSources();
                break;
            default:
                PlayerActivity playerActivity = (PlayerActivity) target;
                Intrinsics.checkNotNullParameter(playerActivity, "this$0");
                List speeds = (List) argument;
                Intrinsics.checkNotNullParameter(speeds, "$speeds");
                // The chosen speed is stored on the activity first, so the preference, the player
                // and the toast all use the same value.
                playerActivity.playbackSpeed = ((Number) speeds.get(which)).floatValue();
                SharedPreferences sharedPreferences = AppPrefs.sp;
                // AppPrefs.sp must be initialised before this dialog is used, or this throws.
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sp");
                    throw null;
                }
                // apply() writes the preference asynchronously, so saving does not block the UI
                // thread.
                sharedPreferences.edit().putFloat("playback_speed", playerActivity.playbackSpeed).apply();
                Player player = playerActivity.player;
                // With no player yet, only the stored speed and the preference change.
                if (player != null) {
                    player.setPlaybackSpeed(playerActivity.playbackSpeed);
                }
                String message = "倍速 " + playerActivity.playbackSpeed + "x";
                if (message != null && !StringsKt.isBlank(message)) {
                    Toast.makeText(playerActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}

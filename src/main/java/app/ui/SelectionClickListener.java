package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.lifecycle.K_2;

import app.api.LocalLiveSourceStore;
import app.live.LiveSourcesFragment;
import app.player.ActivityDetailBinding;
import app.prefs.AppPrefs;
import app.localserver.SourceKeyMatcher;

import com.pelrolin.app.data.model.LiveSource;
import com.pelrolin.app.data.model.SearchResult;
import com.pelrolin.app.ui.detail.DetailActivity;
import com.pelrolin.app.ui.player.PlayerActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import l2.m_2;

import l3.B_2;

/**
 * One listener for three dialogs, selected by kind. For 0, target is a DetailActivity and argument
 * the result list. For 1, a LiveSource and its fragment. Otherwise, a PlayerActivity and the speed
 * list.
 */
public final class SelectionClickListener implements DialogInterface.OnClickListener {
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
                // which indexes the argument list and must be within its bounds.
                SearchResult searchResult = (SearchResult) ((List) argument).get(which);
                DetailActivity detailActivity = (DetailActivity) target;
                SearchResult searchResult2 = detailActivity.searchResult;
                // Choosing the result already shown, with the same source and id, does nothing.
                // Otherwise searching is disabled and progress is shown before the switch
                // coroutine starts.
                if (searchResult2 == null || !Intrinsics.areEqual(searchResult2.getSource(), searchResult.getSource()) || !Intrinsics.areEqual(searchResult2.getId(), searchResult.getId())) {
                    ActivityDetailBinding activityDetailBinding = detailActivity.binding;
                    if (activityDetailBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityDetailBinding.searchButton.setEnabled(false);
                    ActivityDetailBinding activityDetailBinding2 = detailActivity.binding;
                    if (activityDetailBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    activityDetailBinding2.progress.setVisibility(0);
                    B_2.n(K_2.e(detailActivity), null, new SourceSwitchCoroutine(searchResult, detailActivity, null), 3);
                }
                break;
            case 1:
                LiveSource liveSource = (LiveSource) target;
                LiveSourcesFragment liveSourcesFragment = (LiveSourcesFragment) argument;
                Intrinsics.checkNotNullParameter(liveSource, "$source");
                Intrinsics.checkNotNullParameter(liveSourcesFragment, "this$0");
                m_2 gson = LocalLiveSourceStore.gson;
                String key = liveSource.getKey();
                Intrinsics.checkNotNullParameter(key, "key");
                // The read, the match call and the save run under the store lock so concurrent
                // edits cannot interleave. The cache and saved list change only when the call
                // returns true.
                synchronized (LocalLiveSourceStore.lock) {
                    List sources = LocalLiveSourceStore.getSources();
                    if (R2.m_2.f0(sources, new SourceKeyMatcher(key, 1))) {
                        LocalLiveSourceStore.cachedSources = sources;
                        LocalLiveSourceStore.saveSources(sources);
                    }
                }
                // The list is reloaded outside the lock whether or not anything changed.
                liveSourcesFragment.loadSources();
                break;
            default:
                int initialIndex = PlayerActivity.INITIAL_INDEX;
                PlayerActivity playerActivity = (PlayerActivity) target;
                Intrinsics.checkNotNullParameter(playerActivity, "this$0");
                List list = (List) argument;
                Intrinsics.checkNotNullParameter(list, "$speeds");
                playerActivity.playbackSpeed = ((Number) list.get(which)).floatValue();
                SharedPreferences sharedPreferences = AppPrefs.prefs;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sp");
                    throw null;
                }
                // The speed is saved before the player is updated, so it persists even when no
                // player exists yet.
                sharedPreferences.edit().putFloat("playback_speed", playerActivity.playbackSpeed).apply();
                G0.e playbackEngine = playerActivity.player;
                if (playbackEngine != null) {
                    playbackEngine.m(playerActivity.playbackSpeed);
                }
                // Shows the chosen speed, for example "倍速 1.5x".
                String str = "倍速 " + playerActivity.playbackSpeed + "x";
                if (str != null && !k3.m_2.H(str)) {
                    Toast.makeText(playerActivity.getApplicationContext(), str, 0).show();
                }
                break;
        }
    }
}

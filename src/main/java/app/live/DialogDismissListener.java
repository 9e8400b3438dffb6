package app.live;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import app.player.ShareController;

/**
 * When the add-source dialog closes, this also closes any import dialog it opened and drops both
 * references, so onDestroyView() does not dismiss them a second time.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final LiveSourcesFragment fragment;

    public DialogDismissListener(LiveSourcesFragment liveSourcesFragment) {
        this.fragment = liveSourcesFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        LiveSourcesFragment liveSourcesFragment = this.fragment;
        Intrinsics.checkNotNullParameter(liveSourcesFragment, "this$0");
        ShareController shareController = liveSourcesFragment.importDialog;
        if (shareController != null) {
            shareController.dismissDialog();
        }
        liveSourcesFragment.importDialog = null;
        liveSourcesFragment.dialog = null;
    }
}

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

    public DialogDismissListener(LiveSourcesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        LiveSourcesFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ShareController shareController = fragment.importDialog;
        if (shareController != null) {
            shareController.dismissDialog();
        }
        fragment.importDialog = null;
        fragment.dialog = null;
    }
}

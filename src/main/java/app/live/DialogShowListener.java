package app.live;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import app.dialog.DialogBinding;

/**
 * Installs the kind-1 save handler once the dialog is shown, so the views reached through
 * appDialog.getButton exist. That handler then decides for itself when to dismiss.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final DialogBinding dialogBinding;
    public final LiveSourcesFragment fragment;

    public DialogShowListener(DialogBinding dialogBinding, LiveSourcesFragment liveSourcesFragment, AlertDialog appDialog) {
        this.dialog = appDialog;
        this.dialogBinding = dialogBinding;
        this.fragment = liveSourcesFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog appDialog = this.dialog;
        Intrinsics.checkNotNullParameter(appDialog, "$dialog");
        DialogBinding dialogBinding = this.dialogBinding;
        Intrinsics.checkNotNullParameter(dialogBinding, "$dialogBinding");
        LiveSourcesFragment liveSourcesFragment = this.fragment;
        Intrinsics.checkNotNullParameter(liveSourcesFragment, "this$0");
        appDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogClickListener(dialogBinding, liveSourcesFragment, appDialog));
    }
}

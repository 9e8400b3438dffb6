package app.live;

import android.content.DialogInterface;

import app.dialog.DialogBinding;

/**
 * Installs the kind-1 save handler once the dialog is shown, so the views reached through
 * appDialog.o exist. That handler then decides for itself when to dismiss.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final h.i dialog;
    public final DialogBinding dialogBinding;
    public final LiveSourcesFragment fragment;

    public DialogShowListener(DialogBinding dialogBinding, LiveSourcesFragment liveSourcesFragment, h.i appDialog) {
        this.dialog = appDialog;
        this.dialogBinding = dialogBinding;
        this.fragment = liveSourcesFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        h.i appDialog = this.dialog;
        c3.h_2.e(appDialog, "$dialog");
        DialogBinding dialogBinding = this.dialogBinding;
        c3.h_2.e(dialogBinding, "$dialogBinding");
        LiveSourcesFragment liveSourcesFragment = this.fragment;
        c3.h_2.e(liveSourcesFragment, "this$0");
        appDialog.o.k.setOnClickListener(new DialogClickListener(dialogBinding, liveSourcesFragment, appDialog));
    }
}

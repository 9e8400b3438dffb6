package app.live;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import app.dialog.DialogBinding;

/**
 * Installs the kind-1 save handler once the dialog is shown, so the views reached through
 * dialog.getButton exist. That handler then decides for itself when to dismiss.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final DialogBinding dialogBinding;
    public final LiveSourcesFragment fragment;

    public DialogShowListener(DialogBinding dialogBinding, LiveSourcesFragment fragment, AlertDialog dialog) {
        this.dialog = dialog;
        this.dialogBinding = dialogBinding;
        this.fragment = fragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        DialogBinding dialogBinding = this.dialogBinding;
        Intrinsics.checkNotNullParameter(dialogBinding, "$dialogBinding");
        LiveSourcesFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogClickListener(dialogBinding, fragment, dialog));
    }
}

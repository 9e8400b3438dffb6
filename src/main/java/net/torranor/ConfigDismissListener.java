/*
 * Shuts down the local setup server that a dialog was showing once that dialog is dismissed. Kind
 * 0 stops a ConfigHttpServer and detaches it from a PhoneConfigSession, and any other kind stops a
 * QrInputServer and detaches it from a ShareController. The owner and target must have the types
 * their kind expects, or the casts in onDismiss fail.
 */
package net.torranor;

import android.content.DialogInterface;

import app.player.ShareController;

import kotlin.jvm.internal.Intrinsics;

import screen.PhoneConfigSession;

public final class ConfigDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Selects the branch in onDismiss, where only 0 gets its own handling.
     */
    public final int kind;
    public final Object owner;
    public final Object target;

    public ConfigDismissListener(Object owner, int kind, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ConfigHttpServer configServer = (ConfigHttpServer) this.owner;
                Intrinsics.checkNotNullParameter(configServer, "$configServer");
                PhoneConfigSession session = (PhoneConfigSession) this.target;
                Intrinsics.checkNotNullParameter(session, "this$0");
                configServer.stop();
                // The session's reference is cleared only if it still points at this server, so a
                // newer server started after this dialog opened is left in place.
                if (((ConfigHttpServer) session.configServer) == configServer) {
                    session.configServer = null;
                }
                break;
            default:
                // Every kind other than 0 treats owner as the QrInputServer and clears the
                // reference stored in shareController.extra.
                QrInputServer inputServer = (QrInputServer) this.owner;
                Intrinsics.checkNotNullParameter(inputServer, "$inputServer");
                ShareController shareController = (ShareController) this.target;
                Intrinsics.checkNotNullParameter(shareController, "this$0");
                inputServer.stop();
                if (((QrInputServer) shareController.extra) == inputServer) {
                    shareController.extra = null;
                }
                break;
        }
    }
}

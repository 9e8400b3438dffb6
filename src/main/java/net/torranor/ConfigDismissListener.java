package net.torranor;

import android.content.DialogInterface;

import app.player.ShareController;

import c3.h_2;

import screen.BaseFragment;

/**
 * On dismiss, stops the server held in owner. The target's reference is cleared only if it still
 * points at that same server, so a newer server stored meanwhile is kept.
 */
public final class ConfigDismissListener implements DialogInterface.OnDismissListener {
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
                ConfigHttpServer configHttpServer = (ConfigHttpServer) this.owner;
                h_2.e(configHttpServer, "$configServer");
                BaseFragment baseFragment = (BaseFragment) this.target;
                h_2.e(baseFragment, "this$0");
                configHttpServer.stop();
                if (((ConfigHttpServer) baseFragment.configServer) == configHttpServer) {
                    baseFragment.configServer = null;
                }
                break;
            default:
                // Every kind other than 0 treats owner as EpisodeDialogBinding and clears the
                // reference stored in shareController.extra.
                EpisodeDialogBinding episodeDialogBinding = (EpisodeDialogBinding) this.owner;
                h_2.e(episodeDialogBinding, "$inputServer");
                ShareController shareController = (ShareController) this.target;
                h_2.e(shareController, "this$0");
                episodeDialogBinding.stop();
                if (((EpisodeDialogBinding) shareController.extra) == episodeDialogBinding) {
                    shareController.extra = null;
                }
                break;
        }
    }
}

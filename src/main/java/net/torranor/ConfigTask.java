package net.torranor;

import app.setup.ConfigHandler;

import c3.h_2;

import connection.ConnectionManager;
import connection.ConnectionRequest;
import connection.ConnectionResponse;

import dialog.LoadingDialog;

import request.RequestHolder;

import screen.BaseFragment;

/**
 * Two jobs chosen by kind. Kind 0 applies a submitted config on a fragment, and every other kind
 * forwards a response to the connection manager.
 */
public final class ConfigTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object data;
    public final Object extra;

    public ConfigTask(Object owner, Object target, Object data, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Object fragment = this.owner;
                h_2.e((BaseFragment) fragment, "this$0");
                Object serverUrl = this.target;
                h_2.e((String) serverUrl, "$serverUrl");
                Object username = this.data;
                h_2.e((String) username, "$username");
                Object password = this.extra;
                h_2.e((String) password, "$password");
                // A missing dialog only skips the dismissal; the config is still applied.
                LoadingDialog dialog = (LoadingDialog) ((BaseFragment) fragment).dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((ConfigHandler) ((BaseFragment) fragment).handler).applyConfig((String) serverUrl, (String) username, (String) password);
                break;
            default:
                // The index is read from the holder when the task runs, not when it is built. A
                // later change to it is therefore seen.
                int index = ((RequestHolder) this.owner).index;
                ConnectionManager connectionManager = (ConnectionManager) this.target;
                connectionManager.dispatch(index, (ConnectionResponse) this.data, (ConnectionRequest) this.extra);
                break;
        }
    }
}

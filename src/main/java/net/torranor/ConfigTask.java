/*
 * Carries a deferred action as a Runnable, with four untyped slots that run reads by position
 * according to kind. For kind 0 the slots hold the session, server URL, username and password, and
 * for other kinds they hold the event dispatcher, listener, media period id and load data.
 */
package net.torranor;

import app.setup.ConfigHandler;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import kotlin.jvm.internal.Intrinsics;

import screen.PhoneConfigSession;

/**
 * Two jobs chosen by kind. Kind 0 applies a submitted config through the phone-config session,
 * and every other kind reports discarded upstream data to a MediaSourceEventListener.
 */
public final class ConfigTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object data;
    public final Object extra;

    /**
     * kind comes last, after the four slots in the order run reads them.
     */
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
                PhoneConfigSession session = (PhoneConfigSession) this.owner;
                Intrinsics.checkNotNullParameter(session, "this$0");
                String serverUrl = (String) this.target;
                Intrinsics.checkNotNullParameter(serverUrl, "$serverUrl");
                String username = (String) this.data;
                Intrinsics.checkNotNullParameter(username, "$username");
                String password = (String) this.extra;
                Intrinsics.checkNotNullParameter(password, "$password");
                // The setup dialog is dismissed before the config is applied, and a missing dialog
                // is skipped rather than treated as an error.
                AlertDialog dialog = (AlertDialog) session.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((ConfigHandler) session.handler).applyConfig(serverUrl, username, password);
                break;
            default:
                // The window index is read from the dispatcher when the task runs, not when it was
                // created.
                int index = ((MediaSourceEventListener.EventDispatcher) this.owner).windowIndex;
                MediaSourceEventListener listener = (MediaSourceEventListener) this.target;
                listener.onUpstreamDiscarded(index, (MediaSource.MediaPeriodId) this.data, (MediaLoadData) this.extra);
                break;
        }
    }
}

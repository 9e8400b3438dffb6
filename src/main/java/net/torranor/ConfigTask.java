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
 * and every other kind forwards a response to the connection manager.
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
                Object session = this.owner;
                Intrinsics.checkNotNullParameter((PhoneConfigSession) session, "this$0");
                Object serverUrl = this.target;
                Intrinsics.checkNotNullParameter((String) serverUrl, "$serverUrl");
                Object username = this.data;
                Intrinsics.checkNotNullParameter((String) username, "$username");
                Object password = this.extra;
                Intrinsics.checkNotNullParameter((String) password, "$password");
                // A missing dialog only skips the dismissal; the config is still applied.
                AlertDialog dialog = (AlertDialog) ((PhoneConfigSession) session).dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((ConfigHandler) ((PhoneConfigSession) session).handler).applyConfig((String) serverUrl, (String) username, (String) password);
                break;
            default:
                // The index is read from the holder when the task runs, not when it is built. A
                // later change to it is therefore seen.
                int index = ((MediaSourceEventListener.EventDispatcher) this.owner).windowIndex;
                MediaSourceEventListener connectionManager = (MediaSourceEventListener) this.target;
                connectionManager.onUpstreamDiscarded(index, (MediaSource.MediaPeriodId) this.data, (MediaLoadData) this.extra);
                break;
        }
    }
}

/*
 * Routes the setup screen's two buttons: one submits the form, the other starts setup from a
 * phone. That flow starts a ConfigHttpServer on the LAN with a fresh token, shows its URL as text
 * and as a QR code in a dialog, and keeps the server, dialog and handler in a PhoneConfigSession.
 * Values the phone posts arrive on the server's thread, are moved to the UI thread by ConfigTask,
 * and then fill the inputs and submit. Dismissing the dialog hands the server and the session to
 * ConfigDismissListener.
 */
package setup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.setup.ConfigHandler;
import app.tls.AppInit;
import app.tls.DeviceUtils;

import com.pelrolin.app.R;
import com.pelrolin.app.ui.SetupActivity;

import java.util.UUID;

import kotlin.text.StringsKt;

import net.torranor.ConfigDismissListener;
import net.torranor.ConfigHttpServer;
import net.torranor.ConfigTask;

import screen.PhoneConfigSession;

/** Setup screen buttons: kind 0 submits the form, kind 1 opens setup from a phone (TV only). */
public final class SetupClickListener implements View.OnClickListener {
    public final SetupActivity activity;
    public final int kind;

    public SetupClickListener(SetupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 opens phone setup.
        if (this.kind == 0) {
            this.activity.submit();
        } else {
            showPhoneConfig(this.activity);
        }
    }

    /**
     * Serves the config form on the LAN and shows its address as text and as a QR code. What the
     * phone posts fills the fields and is submitted; closing the dialog stops the server.
     */
    public static void showPhoneConfig(SetupActivity activity) {
        base.ViewRefs state = activity.dialogState;
        // A dialog already showing means a server is already running; returning here keeps a
        // second one from starting.
        if (state != null && state.content != null && ((AlertDialog) state.content).isShowing()) {
            return;
        }
        String host = AppInit.getLocalIpAddress();
        // Without a LAN address there is no URL a phone could reach, so nothing is started.
        if (host == null || StringsKt.isBlank(host)) {
            Toast.makeText(activity, "未找到局域网 IP，请先连接 Wi-Fi 或网线", Toast.LENGTH_SHORT).show();
            return;
        }
        // Drops the four dashes from a random UUID and keeps its first 12 hex digits. The same
        // token guards the server and goes into the URL.
        String token = StringsKt.take(StringsKt.replace(UUID.randomUUID().toString(), "-", "", false), 12);
        PhoneConfigSession session = new PhoneConfigSession();
        // The handler fills all three inputs before submit so that submit reads the phone's
        // values. Because it touches views, it must run on the UI thread.
        session.handler = (ConfigHandler) (server, username, password) -> {
            activity.binding.serverInput.setText(server);
            activity.binding.usernameInput.setText(username);
            activity.binding.passwordInput.setText(password);
            activity.submit();
        };
        // The server calls back on its own thread; ConfigTask applies the values on the UI thread.
        ConfigHttpServer configServer = new ConfigHttpServer(token,
                (server, username, password) -> activity.runOnUiThread(new ConfigTask(session, server, username, password, 0)));
        // If start fails, nothing has been shown or stored yet, so returning leaves no state
        // behind.
        if (!configServer.start()) {
            Toast.makeText(activity, "无法开启本地输入端口", Toast.LENGTH_SHORT).show();
            return;
        }
        session.configServer = configServer;
        // The token travels in the t query parameter, which the server checks on every request.
        String url = "http://" + host + ":" + configServer.port + "/?t=" + token;
        View root = activity.getLayoutInflater().inflate(R.layout.dialog_qr_input, null, false);
        ((TextView) root.findViewById(R.id.qr_title)).setText(R.string.setup_phone_title);
        ((TextView) root.findViewById(R.id.qr_subtitle)).setText(R.string.setup_phone_subtitle);
        ((ImageView) root.findViewById(R.id.qr_image)).setImageBitmap(DeviceUtils.createQrCode(url, 480));
        ((TextView) root.findViewById(R.id.qr_url)).setText(url);
        // The dismiss listener receives the server and the session, so every way of closing the
        // dialog, by button or by back, reaches it.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(root)
                .setOnDismissListener(new ConfigDismissListener(configServer, 0, session)).create();
        View closeButton = root.findViewById(R.id.qr_close);
        closeButton.setOnClickListener(v -> dialog.dismiss());
        session.dialog = dialog;
        // dialogState is created the first time and then reused. Storing the dialog in it is what
        // the showing check above reads on the next press.
        if (state == null) {
            state = new base.ViewRefs();
            activity.dialogState = state;
        }
        state.content = dialog;
        dialog.show();
        // Focus is requested after show, once the dialog's views are attached, so a remote's
        // cursor starts on the close button.
        closeButton.requestFocus();
    }
}

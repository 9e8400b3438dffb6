/*
 * Covers setup driven from a second device on a television configuration. Tapping the phone setup
 * button shows a QR dialog whose URL leads to a form page. The test fetches that page and posts
 * the form as a phone would. The activity must then fill its server input, save the login, open
 * the TV main screen and close the dialog. The page must also refuse requests without the t token
 * from the shown URL, and its form must post to /save carrying the same token.
 */
package com.pelrolin.app.ui;

import static com.pelrolin.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelrolin.app.R;
import com.pelrolin.app.ui.tv.MainActivity;

import app.prefs.AppPrefs;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.VideoServer;

/**
 * The television qualifier is what makes the TV MainActivity the screen expected after setup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class SetupFromPhoneTest {
    /**
     * A single client serves every request in the test.
     */
    private final OkHttpClient http = new OkHttpClient();
    private VideoServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private Response fetch(Request.Builder request) throws Exception {
        return http.newCall(request.build()).execute();
    }

    @Test
    public void phoneFormFillsSetupAndOpensTvMain() throws Exception {
        server = VideoServer.start(0);
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        setup.binding.phoneSetupButton.performClick();
        // dialogState.content holds the dialog the activity is showing.
        AlertDialog dialog = (AlertDialog) setup.dialogState.content;
        assertTrue(dialog.isShowing());

        // The page is reached on loopback, whatever address the dialog shows.
        HttpUrl shown = HttpUrl.get(((TextView) dialog.findViewById(R.id.qr_url)).getText().toString());
        // Only the host is swapped, for the server's host. The port, path and query stay as shown.
        HttpUrl page = shown.newBuilder().host(HttpUrl.get(server.baseUrl()).host()).build();
        // The same page without its t parameter must be refused with 403.
        try (Response response = fetch(new Request.Builder().url(page.newBuilder().removeAllQueryParameters("t").build()))) {
            assertEquals(403, response.code());
        }
        String token = shown.queryParameter("t");
        try (Response response = fetch(new Request.Builder().url(page))) {
            assertEquals(200, response.code());
            // The form's action must carry the same token so the phone's post is accepted.
            assertTrue(response.body().string().contains("action=\"/save?t=" + token + "\""));
        }
        FormBody form = new FormBody.Builder().add("server", server.baseUrl())
                .add("username", "alice").add("password", "alice-pass").build();
        // resolve replaces both path and query, so the token is appended again by hand.
        try (Response response = fetch(new Request.Builder().url(page.resolve("/save?t=" + token)).post(form))) {
            assertEquals(200, response.code());
        }

        // A one-element array lets the lambda keep the intent it found, because captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is stored on the pass that
        // finds it.
        waitUntil(() -> (next[0] = shadowOf(setup).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The posted server address also ends up in the on-screen input.
        assertEquals(server.baseUrl(), ((EditText) setup.binding.serverInput).getText().toString());
        assertEquals("alice", AppPrefs.sp.getString("username", null));
        // The QR dialog is closed once setup completes.
        assertFalse(dialog.isShowing());
    }
}

/*
 * Exercises SetupActivity's form against a VideoServer on a free port: an account login, then
 * several failures followed by a guest login on the same activity. submit fills the three inputs,
 * clicks the button, and runs the main looper until the button is enabled again, which marks the
 * end of one attempt. error then reads the message shown. Each test gets a new server and
 * activity, and the server is stopped afterwards.
 */
package com.pelrolin.app.ui;

import static com.pelrolin.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelrolin.app.R;
import com.pelrolin.app.ui.phone.PhoneMainActivity;

import app.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
    private VideoServer server;
    private SetupActivity setup;

    @Before
    public void startSetup() throws Exception {
        server = VideoServer.start(0);
        setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Fills the form, taps submit and waits until the save has ended in an error or a started screen. */
    private void submit(String address, String username, String password) {
        ((EditText) setup.binding.serverInput).setText(address);
        ((EditText) setup.binding.usernameInput).setText(username);
        ((EditText) setup.binding.passwordInput).setText(password);
        setup.binding.submitButton.performClick();
        // The button being enabled again marks a finished attempt, whether it failed or opened the
        // next screen. If it never re-enables, waitUntil fails after ten seconds.
        waitUntil(() -> setup.binding.submitButton.isEnabled());
    }

    private String error() {
        // The error view must be visible, not merely still holding earlier text.
        assertEquals(View.VISIBLE, setup.binding.errorText.getVisibility());
        return setup.binding.errorText.getText().toString();
    }

    @Test
    public void accountLoginSavesPrefsAndOpensPhoneMain() {
        submit(server.baseUrl(), "alice", "alice-pass");
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(PhoneMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(setup.isFinishing());
        assertEquals(server.baseUrl(), AppPrefs.sp.getString("server_url", null));
        assertEquals("alice", AppPrefs.sp.getString("username", null));
        assertEquals("alice-pass", AppPrefs.sp.getString("password", null));
        // The cookie must begin with the server's cookie name followed by '=', showing that a
        // session was stored.
        assertTrue(AppPrefs.sp.getString("cookie", "").startsWith(VideoServer.COOKIE + "="));
        assertEquals("PelroLin 测试站", AppPrefs.sp.getString("site_name", null));
    }

    @Test
    public void failuresShowTheirMessagesAndGuestNeedsNoAccount() throws Exception {
        // An address made only of spaces gets the same message as a missing address.
        submit("  ", "alice", "alice-pass");
        assertEquals("请填写服务器地址", error());

        // Starting and then stopping a server gives a base URL where nothing listens, so the
        // request fails to connect.
        VideoServer closed = VideoServer.start(0);
        closed.stop();
        submit(closed.baseUrl(), "alice", "alice-pass");
        assertEquals(setup.getString(R.string.error_check_address), error());

        submit(server.baseUrl(), "alice", "wrong");
        assertEquals("用户名或密码错误", error());

        // With accounts off, empty credentials succeed and the stored cookie is the empty string.
        server.setAccountsEnabled(false);
        submit(server.baseUrl(), "", "");
        assertEquals(PhoneMainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppPrefs.sp.getString("cookie", null));
    }
}

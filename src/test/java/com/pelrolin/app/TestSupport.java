/*
 * Holds helpers shared by the Robolectric activity tests. One helper seeds a logged-in
 * configuration against a fresh VideoServer, and waitUntil runs the main looper until a condition
 * holds. The others act on what a screen shows: posting to the phone form behind a QR dialog,
 * tapping a list dialog item, or collecting visible TextViews by text. Every helper runs on the
 * test thread that owns the Robolectric main looper. sendFromPhone relies on waitUntil to see its
 * dialog close.
 */
package com.pelrolin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiClient;
import app.prefs.AppPrefs;

import com.pelrolin.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.shadows.ShadowDialog;

import stubs.VideoServer;

/** What the job tests share: the stand-in server, a saved login, waiting on the main thread, finding views, picking from dialogs. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in and saves it as the server with a session for alice, as a finished setup does. */
    public static VideoServer loggedIn() throws Exception {
        // Port 0 lets the server pick a free port, so baseUrl is only known after start.
        VideoServer server = VideoServer.start(0);
        AppPrefs.save(server.baseUrl(), "alice", "alice-pass", server.newSession("alice"));
        AppPrefs.sp.edit().commit();
        // ApiClient.baseUrl is a static field of its own, so it is set here as well as in the
        // preferences.
        ApiClient.baseUrl = server.baseUrl();
        return server;
    }

    /** Runs the main thread until the condition holds, failing after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is checked only after the condition, so a condition that holds on the last
        // pass still succeeds.
        long until = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass first runs the queued main-thread work, so posted results are applied
            // before the condition is read. A condition that is already true therefore just drains
            // the queue once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > until) {
                fail("condition not met in time");
            }
            try {
                // The short sleep gives worker threads time to finish calls that post back to the
                // main thread.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure rather than being ignored.
                throw new AssertionError(e);
            }
        }
    }

    /** Sends text from the phone page of a shown QR input dialog, reached on loopback whatever address it shows. */
    public static void sendFromPhone(Dialog qr, String text) throws Exception {
        // The port and query shown in the dialog are kept, but the host becomes loopback and the
        // path becomes /submit.
        HttpUrl shown = HttpUrl.get(((TextView) qr.findViewById(R.id.qr_url)).getText().toString());
        Request post = new Request.Builder().url(shown.newBuilder().host("127.0.0.1").encodedPath("/submit").build())
                .post(new FormBody.Builder().add("text", text).build()).build();
        try (Response response = new OkHttpClient().newCall(post).execute()) {
            // Anything but 200 fails. After a 200 the dialog must close once the app has handled
            // the text on the main thread.
            assertEquals(200, response.code());
        }
        waitUntil(() -> !qr.isShowing());
    }

    /** Picks the item at position in the list dialog shown last, as a tap on it does. */
    public static void choose(int position) {
        // Only the latest dialog is used, so the list dialog must be the last one shown. getView
        // builds a fresh row for the clicked view, and the position doubles as the item id.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The shown TextViews under root whose text contains the given part. */
    public static List<TextView> texts(View root, String part) {
        List<TextView> found = new ArrayList<>();
        collect(root, part, found);
        return found;
    }

    private static void collect(View view, String part, List<TextView> found) {
        // Invisible and gone views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Matching is plain substring containment on the current text. Results come in depth-first
        // order.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), part, found);
            }
        }
    }
}

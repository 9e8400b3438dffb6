/*
 * Opens DiagnosticsActivity against a logged-in VideoServer, waits for the log's completion line,
 * and checks that each of six API paths is logged as a numbered, timed check that passed. It then
 * stops the server and presses retry, expecting the first check to fail and the remaining checks
 * to be skipped.
 */
package app.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelrolin.app.R;
import com.pelrolin.app.TestSupport;
import com.pelrolin.app.ui.diagnostics.DiagnosticsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.VideoServer;

/** The six timed checks against the stand-in, and the early stop when the server is gone. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsActivityTest {
    private VideoServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void everyCheckPassesAndAStoppedServerSkipsTheRest() throws Exception {
        server = TestSupport.loggedIn();
        DiagnosticsActivity activity = Robolectric.buildActivity(DiagnosticsActivity.class).setup().get();
        TextView log = activity.findViewById(R.id.diag_log);
        TestSupport.waitUntil(() -> log.getText().toString().contains("检测完成。"));
        String text = log.getText().toString();
        for (String path : new String[] {"/api/server-config", "/api/douban", "/api/favorites", "/api/playrecords", "/api/live/sources", "/api/searchhistory"}) {
            // (?s) lets .* span line breaks. Each entry must be a digit, a dot, the path, two
            // spaces and the elapsed milliseconds in parentheses, followed by a line indented four
            // spaces that starts with OK.
            assertTrue(path, text.matches("(?s).*\\d\\. " + path + "  \\(\\d+ms\\)\n    OK  .*"));
        }
        assertFalse(text.contains("FAIL"));
        assertTrue(activity.findViewById(R.id.diag_go).isEnabled());

        // With the server gone, check 1 fails and the log reports that the rest were skipped. No
        // check 2 appears, no completion line appears, and the progress bar is hidden.
        server.stop();
        activity.findViewById(R.id.diag_retry).performClick();
        TestSupport.waitUntil(() -> log.getText().toString().contains("后续检查跳过"));
        text = log.getText().toString();
        assertTrue(text.contains("1. /api/server-config"));
        assertTrue(text.contains("    FAIL  "));
        assertFalse(text.contains("2. /api/douban"));
        assertFalse(text.contains("检测完成。"));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.diag_progress).getVisibility());
    }
}

/*
 * Tests LiveSourcesFragment inside both main screens. On a phone it lists the two server sources
 * and rejects a non-http address in the add dialog. It then adds a trimmed local source, checks
 * which extras each row starts LiveChannelsActivity with, and deletes the local source by long
 * press, while a long press on a server row does nothing. On a TV, the add dialog's phone option
 * opens importDialog, and an address sent through TestSupport.sendFromPhone ends up in the URL
 * field.
 */
package app.live;

import static com.pelrolin.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.api.LocalLiveSourceStore;

import com.pelrolin.app.R;
import com.pelrolin.app.TestSupport;
import com.pelrolin.app.ui.live.LiveChannelsActivity;
import com.pelrolin.app.ui.phone.PhoneMainActivity;
import com.pelrolin.app.ui.tv.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.VideoServer;

/** The live tab of the phone main screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveSourcesFragmentTest {
    private VideoServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Joins each row's title and extra text, reading only the row views that are laid out.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.source_title)).getText() + " " + ((TextView) row.findViewById(R.id.source_extra)).getText());
        }
        return rows;
    }

    @Test
    public void listsServerThenLocalSourcesAddsOpensAndDeletesLocalOnes() throws Exception {
        server = TestSupport.loggedIn();
        PhoneMainActivity activity = Robolectric.buildActivity(PhoneMainActivity.class).setup().get();
        activity.findViewById(R.id.nav_live).performClick();
        LiveSourcesFragment fragment = (LiveSourcesFragment) activity.getSupportFragmentManager().findFragmentByTag("live");
        RecyclerView list = fragment.binding.listView;
        // The sources load asynchronously, so the test waits for the two server rows to appear as
        // children.
        waitUntil(() -> list.getChildCount() == 2);
        List<String> serverRows = Arrays.asList("演示直播 内置源 · 4 个频道", "需要UA的直播 内置源 · 1 个频道");
        assertEquals(serverRows, rows(list));

        fragment.requireView().findViewById(R.id.add_button).performClick();
        waitUntil(() -> true);
        AlertDialog dialog = fragment.dialog;
        EditText name = dialog.findViewById(R.id.live_source_name);
        EditText url = dialog.findViewById(R.id.live_source_url);
        String m3u = server.baseUrl() + "/live/demo.m3u";
        // An ftp address is refused with a toast, and the dialog stays open so the entry can be
        // corrected.
        url.setText("ftp://host/list.m3u");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请填写 http/https 开头的 M3U/TXT 地址", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The spaces padding the name and URL check that both are trimmed before saving.
        name.setText(" 我的源 ");
        url.setText(" " + m3u + " ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // The local source is appended after the server ones, as the third row.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("我的源 本地源", rows(list).get(2));

        // A local row passes its name and M3U address; a server row instead passes its key and
        // user agent, with no M3U address.
        list.getChildAt(2).performClick();
        Intent local = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveChannelsActivity.class.getName(), local.getComponent().getClassName());
        assertEquals("我的源", local.getStringExtra("source_name"));
        assertEquals(m3u, local.getStringExtra("m3u_url"));
        list.getChildAt(1).performClick();
        Intent remote = shadowOf(activity).getNextStartedActivity();
        assertEquals("guarded", remote.getStringExtra("source_key"));
        assertEquals("StubLive/1.0", remote.getStringExtra("source_ua"));
        assertNull(remote.getStringExtra("m3u_url"));

        // A long press on a server row shows no dialog, so the latest dialog is still the add
        // dialog; a long press on the local row asks to delete it.
        list.getChildAt(0).performLongClick();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        list.getChildAt(2).performLongClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除本地直播源「我的源」？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting leaves only the two server rows and empties LocalLiveSourceStore.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(serverRows, rows(list));
        assertTrue(LocalLiveSourceStore.readSources().isEmpty());
    }

    @Test
    @Config(qualifiers = "television")
    public void onTvTheAddressComesFromAPhone() throws Exception {
        server = TestSupport.loggedIn();
        // Under the television qualifier, the TV MainActivity hosts the same fragment under the
        // live tag.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.nav_live).performClick();
        LiveSourcesFragment fragment = (LiveSourcesFragment) activity.getSupportFragmentManager().findFragmentByTag("live");
        fragment.requireView().findViewById(R.id.add_button).performClick();
        waitUntil(() -> true);
        // The phone option creates importDialog, and the address sendFromPhone submits through it
        // must appear in the add dialog's URL field.
        fragment.dialog.findViewById(R.id.live_source_phone).performClick();
        String m3u = server.baseUrl() + "/live/demo.m3u";
        TestSupport.sendFromPhone((AlertDialog) fragment.importDialog.dialog, m3u);
        assertEquals(m3u, ((EditText) fragment.dialog.findViewById(R.id.live_source_url)).getText().toString());
    }
}

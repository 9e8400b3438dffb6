/*
 * Tests SearchFragment on the phone's search tab and on a TV. setUp logs in to a fresh VideoServer
 * for each test, openSearchTab selects the tab through the bottom navigation, and the helpers read
 * the laid-out card titles and wait for the loading bar to go. The browse test walks through type
 * and region chips, paging and reset. The keyword test covers results across sites, paging 40 at a
 * time, filters on found results, the empty case, the history list and opening detail. The TV test
 * submits a keyword through the local page behind the remote dialog, first without its token.
 */
package app.search;

import static com.pelrolin.app.TestSupport.texts;
import static com.pelrolin.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.player.SearchBinding;

import com.pelrolin.app.R;
import com.pelrolin.app.TestSupport;
import com.pelrolin.app.ui.detail.DetailActivity;
import com.pelrolin.app.ui.phone.PhoneMainActivity;
import com.pelrolin.app.ui.tv.MainActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.VideoServer;

/** The search tab as the phone main screen shows it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SearchFragmentTest {
    /**
     * Created by setUp for every test and stopped by tearDown.
     */
    private VideoServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the phone main screen and taps the search tab of its bottom bar. */
    private static SearchFragment openSearchTab() {
        PhoneMainActivity activity = Robolectric.buildActivity(PhoneMainActivity.class).setup().get();
        // Selecting the item is what adds the fragment tagged search, which is then looked up by
        // that tag.
        activity.binding.bottomNavigation.setSelectedItemId(R.id.nav_search);
        return (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("search");
    }

    /** The card titles the result grid shows. */
    private static List<String> shownTitles(SearchBinding binding) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = binding.resultList;
        // A hidden grid counts as showing nothing, so an empty state yields an empty list even if
        // old children remain.
        if (list.getVisibility() != View.VISIBLE) {
            return titles;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.card_title)).getText().toString());
        }
        return titles;
    }

    private static void waitLoaded(SearchBinding binding) {
        // Waits only until the bar is not VISIBLE, so a load that never shows the bar passes at
        // once.
        waitUntil(() -> binding.loadingBar.getVisibility() != View.VISIBLE);
    }

    private static List<String> sorted(List<String> titles) {
        List<String> list = new ArrayList<>(titles);
        // sort(null) uses natural String order; both sides are sorted so that grid order does not
        // affect the comparison.
        list.sort(null);
        return list;
    }

    @Test
    public void browsesWithChipsPagesAndResets() {
        SearchFragment fragment = openSearchTab();
        SearchBinding binding = fragment.binding;
        waitLoaded(binding);
        // The default list: the popular movies and series of the stand-in.
        List<String> popular = sorted(List.of("山河故梦", "Star Harbor", "长夜将明", "Ocean Echo", "Midnight Bookstore"));
        assertEquals(popular, sorted(shownTitles(binding)));
        assertEquals("第 1 页", binding.pageText.getText().toString());

        // A type chip asks for that kind and format only.
        texts(binding.typeRow, "综艺").get(0).performClick();
        waitLoaded(binding);
        assertEquals(List.of("周末去哪儿"), shownTitles(binding));
        // Any type in one region: its movies and its series.
        texts(binding.typeRow, "全部").get(0).performClick();
        waitLoaded(binding);
        texts(binding.regionRow, "日本").get(0).performClick();
        waitLoaded(binding);
        List<String> japanese = sorted(List.of("雪国列车站", "东京晴空"));
        assertEquals(japanese, sorted(shownTitles(binding)));
        // The status line begins with the type, the region and the page, joined by " · ".
        assertTrue(binding.statusText.getText().toString().startsWith("全部 · 日本 · 第 1 页"));

        // The stand-in has fewer than 40 such titles, so Next stays disabled; its handler still
        // loads the page after, which is empty, and Previous brings the first one back.
        assertFalse(binding.nextPageButton.isEnabled());
        binding.nextPageButton.performClick();
        waitLoaded(binding);
        assertEquals("第 2 页", binding.pageText.getText().toString());
        assertTrue(shownTitles(binding).isEmpty());
        // Page 2 enables Previous, which returns to page 1 and its Japanese titles.
        assertTrue(binding.prevPageButton.isEnabled());
        binding.prevPageButton.performClick();
        waitLoaded(binding);
        assertEquals(japanese, sorted(shownTitles(binding)));

        // Reset drops the chip filters and brings back the default popular list.
        binding.resetFiltersText.performClick();
        waitLoaded(binding);
        assertEquals(popular, sorted(shownTitles(binding)));
    }

    @Test
    public void searchesKeywordsKeepsHistoryAndOpensDetail() {
        // Adds a keyword to the server's history for the logged-in account, so the history list
        // can show it later.
        server.searchHistory("alice").add("Midnight");
        SearchFragment fragment = openSearchTab();
        SearchBinding binding = fragment.binding;
        waitLoaded(binding);

        binding.searchInput.setText("山河");
        binding.searchButton.performClick();
        waitLoaded(binding);
        // One title found on three sites gives three cards, and each site name appears exactly
        // once.
        assertEquals(List.of("山河故梦", "山河故梦", "山河故梦"), shownTitles(binding));
        for (String site : List.of("阿尔法资源", "贝塔影视", "伽马云")) {
            assertEquals(1, texts(binding.resultList, site).size());
        }
        assertTrue(binding.statusText.getText().toString().startsWith("找到 3 个结果"));
        // For found results the page text gives the current page, the page count and the total,
        // here 1/1 and 3.
        assertEquals("第 1/1 页 · 共 3 个", binding.pageText.getText().toString());
        // The keyword reaches the server history asynchronously, so the test waits for it.
        waitUntil(() -> server.searchHistory("alice").contains("山河"));
        // Found results are paged 40 at a time: 41 give a full first page and a second of one.
        fragment.results = new ArrayList<>(Collections.nCopies(41, fragment.results.get(0)));
        fragment.showPage(0);
        assertEquals(40, binding.resultList.getAdapter().getItemCount());
        assertTrue(binding.nextPageButton.isEnabled());
        binding.nextPageButton.performClick();
        assertEquals(1, binding.resultList.getAdapter().getItemCount());
        assertEquals("第 2/2 页 · 共 41 个", binding.pageText.getText().toString());
        assertFalse(binding.nextPageButton.isEnabled());
        // Cuts back to the original three results and redraws from page 1 before the filter
        // checks.
        fragment.results = fragment.results.subList(0, 3);
        fragment.showPage(0);

        // The type and year chips filter what was found (a series of 2025); reset shows it all again.
        texts(binding.typeRow, "电影").get(0).performClick();
        waitLoaded(binding);
        assertEquals("筛选后没有匹配结果", binding.emptyText.getText().toString());
        texts(binding.typeRow, "剧集").get(0).performClick();
        waitLoaded(binding);
        assertEquals(3, shownTitles(binding).size());
        // The 更早 year chip also excludes the 2025 series, just as 电影 did.
        texts(binding.yearRow, "更早").get(0).performClick();
        waitLoaded(binding);
        assertEquals("筛选后没有匹配结果", binding.emptyText.getText().toString());
        binding.resetFiltersText.performClick();
        waitLoaded(binding);
        assertEquals(3, shownTitles(binding).size());

        // The keyboard's search action, for a title the stand-in has nowhere.
        binding.searchInput.setText("无此片名");
        // Calling onEditorAction with IME_ACTION_SEARCH starts the search through the field's
        // editor action, without the button.
        binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitLoaded(binding);
        assertEquals(View.VISIBLE, binding.emptyText.getVisibility());
        assertEquals("没有找到相关结果", binding.emptyText.getText().toString());

        // A cleared box lists the recent keywords, the stand-in's among them; a tap searches one.
        binding.searchInput.setText("");
        // The history list fills asynchronously; exactly one Midnight entry must appear before it
        // is tapped.
        waitUntil(() -> texts(binding.historyList, "Midnight").size() == 1);
        texts(binding.historyList, "Midnight").get(0).performClick();
        waitLoaded(binding);
        // Tapping the history entry searches that keyword, which matches a single title.
        assertEquals(List.of("Midnight Bookstore"), shownTitles(binding));

        // A found card opens detail with that result's own source, id, title and poster.
        binding.resultList.getChildAt(0).performClick();
        Intent detail = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("beta", detail.getStringExtra("source"));
        assertEquals("b206", detail.getStringExtra("id"));
        assertEquals("Midnight Bookstore", detail.getStringExtra("title"));
        assertEquals(server.baseUrl() + "/img/poster/3500006.png", detail.getStringExtra("poster"));
    }

    /**
     * Writes a form-encoded body; the request completes when the caller reads the response code.
     */
    private static HttpURLConnection post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return connection;
    }

    @Test
    @Config(qualifiers = "television")
    public void takesTheKeywordFromAPhoneOnATv() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a TV the navigation is the navigation field of MainActivity, not the phone binding's
        // bottom bar.
        activity.navigation.setSelectedItemId(R.id.nav_search);
        SearchFragment fragment = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("search");
        SearchBinding binding = fragment.binding;
        waitLoaded(binding);

        binding.remoteButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // http://<address>:<port>/?t=<token>; the page is reached on 127.0.0.1.
        Uri shown = Uri.parse(((TextView) dialog.findViewById(R.id.qr_url)).getText().toString());
        String page = "http://127.0.0.1:" + shown.getPort() + "/";
        String token = shown.getQueryParameter("t");

        // A submit without the token is refused with 403, and the dialog stays open.
        assertEquals(403, post(page + "submit", "text=Star").getResponseCode());
        assertTrue(dialog.isShowing());
        // With the token, the form page answers 200 and so does a submit.
        HttpURLConnection form = (HttpURLConnection) new URL(page + "?t=" + token).openConnection();
        assertEquals(200, form.getResponseCode());
        assertEquals(200, post(page + "submit?t=" + token, "text=Star").getResponseCode());

        // An accepted submit closes the dialog, puts the keyword in the search box and runs the
        // search, which finds two results.
        waitUntil(() -> !dialog.isShowing());
        waitLoaded(binding);
        assertEquals("Star", binding.searchInput.getText().toString());
        assertTrue(binding.statusText.getText().toString().startsWith("找到 2 个结果"));
    }
}

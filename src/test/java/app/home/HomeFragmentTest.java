/*
 * Tests the home tab of PhoneMainActivity. openHome builds the activity and finds the HomeFragment
 * by its home tag, rows and titles read the adapter's sections, and tapFirstCard clicks a row's
 * first card and returns the DetailActivity intent. The first test seeds a play record so that a
 * continue-watching row leads the nine Douban rows, then checks card text, poster requests and
 * detail extras. The second test fills the home cache from a running server, then restarts the tab
 * with the server stopped to see the cached rows, with the cache cleared to see the error view,
 * and with the server back on the same port to see retry reload.
 */
package app.home;

import static com.pelrolin.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.HomeCacheStore;
import app.api.LocalLibraryStore;
import app.search.SearchCardItem;

import com.pelrolin.app.R;
import com.pelrolin.app.TestSupport;
import com.pelrolin.app.data.model.LocalRecord;
import com.pelrolin.app.ui.detail.DetailActivity;
import com.pelrolin.app.ui.phone.PhoneMainActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.VideoServer;

/** The home tab of the phone main screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3600dp")
public class HomeFragmentTest {
    /**
     * The nine Douban row titles in display order; a continue-watching row, when present, comes
     * before them.
     */
    private static final List<String> ROWS = List.of("热门剧集", "热门电影", "番剧", "国产剧", "美剧", "日剧", "韩剧", "综艺", "纪录片");

    /**
     * The second test replaces it with a restarted server, so tearDown stops whichever one is
     * current.
     */
    private VideoServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the main screen, whose first tab is home. */
    private static HomeFragment openHome() {
        // Each call builds a new activity, so a test can open the home tab again under changed
        // server or cache state.
        PhoneMainActivity activity = Robolectric.buildActivity(PhoneMainActivity.class).setup().get();
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
    }

    private static List<HomeSection> rows(HomeFragment home) {
        return ((HomeAdapter) home.getBinding().listView.getAdapter()).getItems();
    }

    private static List<String> titles(List<HomeSection> rows) {
        List<String> titles = new ArrayList<>();
        for (HomeSection row : rows) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    /** Taps the first card of a row and returns the screen it opens. */
    private static Intent tapFirstCard(HomeFragment home, int row) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the class's tall-screen qualifier is what keeps every row, and each row's first card, on
        // screen.
        RecyclerView cards = ((HomeRowHolder) home.getBinding().listView.findViewHolderForAdapterPosition(row)).binding.rowList;
        cards.getChildAt(0).performClick();
        // getNextStartedActivity consumes the intent, so every tap is checked against the intent
        // that tap started.
        Intent started = shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void showsContinueWatchingThenTheDoubanRowsWithPostersAndCardsOpenDetail() throws Exception {
        server = TestSupport.loggedIn();
        // The poster lives on the server, so its request can be counted through server.hits.
        String poster = server.baseUrl() + "/img/poster/3500001.png";
        LocalLibraryStore.upsertRecords(new ArrayList<>(List.of(
                new LocalRecord("山河故梦", poster, "alpha", "阿尔法资源", "a101", 2, "", 5000L, 60000L, 3L))));
        HomeFragment home = openHome();
        // Ten rows means continue watching plus the nine ROWS, and the loading bar is gone by
        // then.
        waitUntil(() -> rows(home).size() == 10);
        assertEquals(View.GONE, home.getBinding().loadingBar.getVisibility());

        List<HomeSection> rows = rows(home);
        List<String> expected = new ArrayList<>(List.of("继续观看"));
        expected.addAll(ROWS);
        assertEquals(expected, titles(rows));
        SearchCardItem resume = rows.get(0).getItems().get(0);
        assertEquals("山河故梦", resume.title);
        // The record's sixth constructor argument is 2, while the card meta reads 第3集, one higher.
        assertEquals("第3集", resume.meta);
        List<String> movies = new ArrayList<>();
        // Index 2 is the second Douban row, after continue watching at 0; each entry joins the
        // title with its meta, which here is a score such as 8.2.
        for (SearchCardItem card : rows.get(2).getItems()) {
            movies.add(card.title + " " + card.meta);
        }
        assertEquals(List.of("Star Harbor 8.2", "长夜将明 8.0", "Ocean Echo 7.6"), movies);
        // Every card's poster is asked of the stand-in.
        for (HomeSection row : rows) {
            assertFalse(row.getTitle(), row.getItems().isEmpty());
            for (SearchCardItem card : row.getItems()) {
                String path = URI.create(card.poster).getPath();
                // Posters load asynchronously, so each card's path is awaited until the server has
                // counted at least one request for it.
                waitUntil(() -> server.hits(path) > 0);
            }
        }

        // A continue-watching card opens its recorded source; a Douban card looks its title up.
        Intent recorded = tapFirstCard(home, 0);
        // A continue-watching card passes the recorded source, id, title and poster straight to
        // detail.
        assertEquals("alpha", recorded.getStringExtra("source"));
        assertEquals("a101", recorded.getStringExtra("id"));
        assertEquals("山河故梦", recorded.getStringExtra("title"));
        assertEquals(poster, recorded.getStringExtra("poster"));
        Intent douban = tapFirstCard(home, 2);
        // A Douban card passes its title as both query and title, with the poster URL the server
        // gave for it.
        assertEquals("Star Harbor", douban.getStringExtra("query"));
        assertEquals("Star Harbor", douban.getStringExtra("title"));
        assertEquals(server.baseUrl() + "/img/poster/3500002.png", douban.getStringExtra("poster"));
    }

    @Test
    public void showsTheCacheWhenTheServerIsDownAndRetriesWithoutOne() throws Exception {
        server = TestSupport.loggedIn();
        HomeFragment first = openHome();
        // No records are seeded here, so there is no continue-watching row, and nine rows means
        // the load finished and was cached.
        waitUntil(() -> rows(first).size() == ROWS.size());
        assertTrue(HomeCacheStore.sp.contains("home"));

        // A second start with the server stopped shows the cached rows at once and says so.
        int port = server.port();
        server.stop();
        HomeFragment cached = openHome();
        // Cached rows are checked immediately, before any wait; the toast reporting the network
        // error comes only after the failed request.
        assertEquals(ROWS, titles(rows(cached)));
        waitUntil(() -> "网络异常，显示缓存内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ROWS, titles(rows(cached)));
        // When cached rows are shown, the error container stays hidden.
        assertEquals(View.GONE, cached.getBinding().container.getVisibility());

        // Nothing cached and the server refusing: the error and its retry button.
        HomeCacheStore.sp.edit().clear().commit();
        // With no cache and no server, the fragment shows the container with the empty text and
        // hides the loading bar.
        HomeFragment empty = openHome();
        waitUntil(() -> empty.getBinding().container.getVisibility() == View.VISIBLE);
        assertEquals("暂无内容，请稍后重试", empty.getBinding().emptyText.getText().toString());
        assertEquals(View.GONE, empty.getBinding().loadingBar.getVisibility());
        assertTrue(rows(empty).isEmpty());

        // Retry once the server is back loads the rows and caches them again.
        server = VideoServer.start(port);
        // The retry button is inside the error container, found through the fragment's own view.
        empty.requireView().findViewById(R.id.listRetry).performClick();
        waitUntil(() -> rows(empty).size() == ROWS.size());
        assertEquals(View.GONE, empty.getBinding().container.getVisibility());
        assertTrue(HomeCacheStore.sp.contains("home"));
    }
}

/*
 * Tests DetailActivity against VideoServer with alice logged in. open builds the screen from an
 * intent shaped like a search card and waits for the loading spinner to go. items reads the labels
 * of the latest list dialog, and TestSupport.choose picks from it. The tests cover showing a
 * detail, starting the player and paging long episode lists. They also cover resolving a
 * title-only card, the error and retry path, favourites stored locally and on the server, and
 * switching to another source.
 */
package com.pelrolin.app.ui.detail;

import static com.pelrolin.app.TestSupport.choose;
import static com.pelrolin.app.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.pelrolin.app.TestSupport;
import com.pelrolin.app.data.model.SearchResult;
import com.pelrolin.app.ui.player.PlayerActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private VideoServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the detail as a search result's card does and waits until it settles. */
    static DetailActivity open(String source, String id, String title) {
        return open(new Intent().putExtra("source", source).putExtra("id", id).putExtra("title", title));
    }

    static DetailActivity open(Intent intent) {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Waiting for the spinner to go covers both outcomes, a shown detail and the error layout,
        // since either one ends loading.
        waitUntil(() -> activity.binding.loadingProgress.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Labels are String.valueOf of each adapter item, in adapter order. The latest dialog must be
     * a list AlertDialog.
     */
    static String[] items() {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String[] labels = new String[list.getAdapter().getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(list.getAdapter().getItem(i));
        }
        return labels;
    }

    @Test
    public void searchResultShowsItsDetailAndPlaysAnEpisode() {
        DetailActivity activity = open("beta", "b206", "Midnight Bookstore");
        assertEquals(View.VISIBLE, activity.binding.scrollView.getVisibility());
        assertEquals("Midnight Bookstore", activity.binding.titleText.getText().toString());
        // The expected meta line joins year, type and source name with " · ".
        assertEquals("2024 · 美剧 · 贝塔影视", activity.binding.detailMeta.getText().toString());
        assertEquals("A bookstore open after midnight.", activity.binding.description.getText().toString());
        // The poster is fetched on its own, so the test waits on the server's hit count for that
        // path instead of on the view.
        waitUntil(() -> server.hits("/img/poster/3500006.png") > 0);
        // A short summary needs no expand control; the control flips between expanded and collapsed.
        assertEquals(View.GONE, activity.binding.expandDescription.getVisibility());
        // One click sets the limit to 50 lines and a second click restores 4, even while the
        // control is hidden.
        activity.binding.expandDescription.performClick();
        assertEquals(50, activity.binding.description.getMaxLines());
        activity.binding.expandDescription.performClick();
        assertEquals(4, activity.binding.description.getMaxLines());
        // Four episodes fit on one page, so the page bar stays hidden.
        assertEquals(4, activity.binding.episodeList.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.binding.pageBar.getVisibility());

        activity.binding.playButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        // Play starts at index 0. Episode 1's URL is the base URL plus
        // /media/beta/b206/1/index.m3u8.
        assertEquals(0, started.getIntExtra("index", -1));
        assertEquals(server.baseUrl() + "/media/beta/b206/1/index.m3u8", started.getStringArrayListExtra("episodes").get(0));

        // Over 60 episodes are paged, 60 to a page.
        DetailActivity.populateDetail(activity, new SearchResult("b206", "Long", null, Collections.nCopies(61, "u"), null, "beta", "贝塔影视", null, null, null, null));
        // 61 copies of one URL make a full page of 60 and a second page of 1. The label shows the
        // first and last episode numbers and the total.
        assertEquals(View.VISIBLE, activity.binding.pageBar.getVisibility());
        assertEquals("第 1-60 集 / 共 61 集", activity.binding.pageLabel.getText().toString());
        // The next page covers 61-61, and the adapter holds only that episode.
        activity.binding.nextPageButton.performClick();
        assertEquals("第 61-61 集 / 共 61 集", activity.binding.pageLabel.getText().toString());
        assertEquals(1, activity.binding.episodeList.getAdapter().getItemCount());
    }

    @Test
    public void titleOnlyCardFindsItsSourceAndUnknownIdCanBeRetried() {
        // Given only a query and a title, the screen resolves to source alpha and id a103.
        DetailActivity byTitle = open(new Intent().putExtra("query", "长夜将明").putExtra("title", "长夜将明"));
        assertEquals("alpha", byTitle.searchResult.getSource());
        assertEquals("a103", byTitle.searchResult.getId());
        assertEquals("2023 · 犯罪片 · 阿尔法资源", byTitle.binding.detailMeta.getText().toString());

        // An unknown id ends in the error layout with the content hidden.
        DetailActivity unknown = open("alpha", "nope", "Nothing");
        assertEquals(View.VISIBLE, unknown.binding.errorLayout.getVisibility());
        assertEquals(View.GONE, unknown.binding.scrollView.getVisibility());
        // The detail hit count is read before the retry, so the wait proves that a new request was
        // made and failed again.
        int requests = server.hits("/api/detail");
        unknown.binding.retryButton.performClick();
        waitUntil(() -> server.hits("/api/detail") > requests && unknown.binding.errorLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void favouriteButtonSavesAndRemovesLocallyAndOnTheServer() {
        DetailActivity activity = open("alpha", "a101", "山河故梦");
        // The label flips as soon as the button is clicked, while the server copy shows up later.
        assertEquals("收藏", activity.binding.favoriteButton.getText().toString());
        activity.binding.favoriteButton.performClick();
        assertEquals("已收藏", activity.binding.favoriteButton.getText().toString());
        waitUntil(() -> server.favorites("alice").containsKey("alpha+a101"));
        // The server copy carries the title.
        assertEquals("山河故梦", server.favorites("alice").get("alpha+a101").get("title").getAsString());

        // The stored favourite survives a new screen; pressing again removes both copies.
        DetailActivity again = open("alpha", "a101", "山河故梦");
        assertEquals("已收藏", again.binding.favoriteButton.getText().toString());
        // Removing the favourite flips the label at once, and the server map is emptied later.
        again.binding.favoriteButton.performClick();
        assertEquals("收藏", again.binding.favoriteButton.getText().toString());
        waitUntil(() -> server.favorites("alice").isEmpty());
    }

    @Test
    public void otherSourcesListsTheRestAndSwitchesToTheChosenOne() {
        DetailActivity activity = open("alpha", "a101", "山河故梦");
        activity.binding.searchOtherSourcesButton.performClick();
        // The dialog appears only after the other sources have been looked up, so the test waits
        // until one is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The current source, alpha, is left out. Each label is the source name and year.
        assertArrayEquals(new String[]{"贝塔影视 · 2025", "伽马云 · 2025"}, items());
        // The button is enabled again by the time the list is shown.
        assertTrue(activity.binding.searchOtherSourcesButton.isEnabled());

        // Index 1 is the gamma entry, so the screen reloads as gamma/g301.
        choose(1);
        waitUntil(() -> "gamma".equals(activity.searchResult.getSource()));
        assertEquals("g301", activity.searchResult.getId());
        assertEquals("2025 · 国产剧 · 伽马云", activity.binding.detailMeta.getText().toString());

        // The button works again, and now lists alpha and beta.
        activity.binding.searchOtherSourcesButton.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        // Alpha now appears and gamma, the current source, is left out.
        assertArrayEquals(new String[]{"阿尔法资源 · 2025", "贝塔影视 · 2025"}, items());

        // Dismissing this dialog makes it the latest and not showing, which the last assertion
        // relies on.
        ShadowDialog.getLatestDialog().dismiss();
        DetailActivity single = open("alpha", "a103", "长夜将明");
        single.binding.searchOtherSourcesButton.performClick();
        // Source a103 yields no other source, so a toast appears instead of a list.
        waitUntil(() -> "没有找到其它源".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is still the dismissed one, showing that no new list was opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

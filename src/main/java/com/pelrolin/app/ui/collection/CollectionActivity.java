/*
 * Shows either the play history or the favorites from LocalLibraryStore as a grid of cards, chosen
 * by the type extra, which falls back to favorites when absent. onCreate binds four views into a
 * ViewRefs, sets the title and the column count from DeviceUtils, then calls loadItems. loadItems
 * maps every stored item to a SearchCardItem whose click lambda carries that item, or shows a
 * message for the list type when there are none. openDetail starts DetailActivity with the source,
 * id, title and poster extras.
 */
package com.pelrolin.app.ui.collection;

import com.pelrolin.app.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.LocalLibraryStore;

import base.ViewRefs;

import kotlin.collections.CollectionsKt;

import com.pelrolin.app.data.model.LocalFavorite;
import com.pelrolin.app.data.model.LocalRecord;
import com.pelrolin.app.ui.detail.DetailActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.listeners.ActionLambda;
import app.ui.listeners.ClickDispatcher;
import app.ui.listeners.IntentLambda;

import app.search.ResultListAdapter;
import app.search.SearchCardItem;

import tasks.ScheduledLayoutTask;

import kotlin.text.StringsKt;

import app.tls.DeviceUtils;

/**
 * intent extra type="favorites"|"history" 决定本页展示哪一类数据;
 * 仅做展示与导航.
 */
public final class CollectionActivity extends AppCompatActivity {
    /**
     * Holds the back button, empty text, grid (in content) and title. Each field is cast back to
     * its view type at every use.
     */
    public ViewRefs binding;
    /**
     * Replaced in onCreate. Any value other than "history", such as "favorites" or an unknown
     * string, shows the favorites list and title.
     */
    public String listType = "favorites";

    /**
     * 打开详情页.
     */
    public static final void openDetail(CollectionActivity activity, String source, String id, String title, String poster) {
        // Each argument goes into an extra of the same name, and the given activity starts the
        // detail page.
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("poster", poster);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_collection, null, false);
        // missingId is advanced before each lookup, so the exception below names the first view
        // not found.
        int missingId = R.id.collection_back;
        ImageButton backButton = ViewBindings.findChildViewById(view, R.id.collection_back);
        if (backButton != null) {
            missingId = R.id.collection_empty;
            TextView emptyText = ViewBindings.findChildViewById(view, R.id.collection_empty);
            if (emptyText != null) {
                missingId = R.id.collection_grid;
                RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.collection_grid);
                if (recyclerView != null) {
                    missingId = R.id.collection_title;
                    TextView titleText = ViewBindings.findChildViewById(view, R.id.collection_title);
                    if (titleText != null) {
                        // The root must be a LinearLayout, or this cast throws.
                        LinearLayout layout = (LinearLayout) view;
                        ViewRefs bind = new ViewRefs();
                        bind.backButton = backButton;
                        bind.emptyText = emptyText;
                        bind.content = recyclerView;
                        bind.titleText = titleText;
                        this.binding = bind;
                        setContentView(layout);

                        // A missing extra defaults to favorites, matching the field's initial
                        // value.
                        String type = getIntent().getStringExtra("type");
                        if (type == null) {
                            type = "favorites";
                        }
                        this.listType = type;
                        ViewRefs views = this.binding;
                        ((TextView) views.titleText).setText(getString(this.listType.equals("history") ? R.string.title_history : R.string.title_favorites));
                        ((ImageButton) views.backButton).setOnClickListener(new ClickDispatcher(0, this));

                        ((RecyclerView) views.content).setLayoutManager(new GridLayoutManager(this, DeviceUtils.columns(this)));
                        // Called only after binding and listType are set, since loadItems reads
                        // both.
                        loadItems();
                        return;
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Rebuilds the whole card list from the store on each call. History cards use the episode
     * title as their subtitle, and favorite cards use the year.
     */
    public final void loadItems() {
        List cards;
        String emptyMessage;
        // Comparing against the literal keeps this check null-safe, although listType is never
        // null once onCreate has run.
        if ("history".equals(this.listType)) {
            Iterable records = LocalLibraryStore.readRecords();
            // Capacity is preset from collectionSizeOrDefault, and the list gets one card per record.
            List recordCards = new ArrayList(CollectionsKt.collectionSizeOrDefault(records, 10));
            Iterator recordIterator = records.iterator();
            while (recordIterator.hasNext()) {
                LocalRecord record = (LocalRecord) recordIterator.next();
                String title = record.getTitle();
                String poster = record.getPoster();
                String subtitle = record.getEpisodeTitle();
                // A blank episode title, such as "" or "  ", becomes null, so that card gets no
                // subtitle.
                if (StringsKt.isBlank(subtitle)) {
                    subtitle = null;
                }
                // Index 0 with the record here and index 1 with the favorite below tie each card's
                // click action to its own item.
                IntentLambda onClick = new IntentLambda(this, 0, record);
                recordCards.add(new SearchCardItem(title, poster, subtitle, onClick));
            }
            cards = recordCards;
        } else {
            Iterable favorites = LocalLibraryStore.readFavorites();
            List favoriteCards = new ArrayList(CollectionsKt.collectionSizeOrDefault(favorites, 10));
            Iterator favoriteIterator = favorites.iterator();
            while (favoriteIterator.hasNext()) {
                LocalFavorite favorite = (LocalFavorite) favoriteIterator.next();
                // For favorites the year is passed as returned, with no blank check as history
                // subtitles have.
                favoriteCards.add(new SearchCardItem(favorite.getTitle(), favorite.getPoster(), favorite.getYear(),
                        new IntentLambda(this, 1, favorite)));
            }
            cards = favoriteCards;
        }

        // With no items, the adapter is removed and only the message for the current list type is
        // shown.
        if (cards.isEmpty()) {
            ViewRefs views = this.binding;
            if ("history".equals(this.listType)) {
                emptyMessage = "还没有播放记录";
            } else {
                emptyMessage = "还没有收藏";
            }
            ((TextView) views.emptyText).setText(emptyMessage);
            ((TextView) views.emptyText).setVisibility(View.VISIBLE);
            ((RecyclerView) views.content).setAdapter(null);
            // Returning here skips adapter creation, and the adapter was just set to null, so no
            // stale grid remains.
            return;
        }
        ViewRefs views = this.binding;
        // The adapter receives the card list and one shared ActionLambda(0, this) callback, in
        // addition to each card's own click lambda.
        ResultListAdapter adapter = new ResultListAdapter(cards, new ActionLambda(0, this));
        ((RecyclerView) views.content).setAdapter(adapter);
        // TV 端: 列表绑定后再投递一个任务到 RecyclerView.
        if (DeviceUtils.isTv(this)) {
            ((RecyclerView) views.content).post(new ScheduledLayoutTask(2, this));
        }
    }
}

/*
 * Packages a deferred action over a captured owner and payload: kinds 0 to 5 open DetailActivity
 * for a history record, a favorite, or a home or search item, and the default kind builds a JSON
 * POST request. The collection kinds delegate to CollectionActivity.openDetail, while the fragment
 * kinds build the Intent themselves with source, id, title and poster extras, or with a query
 * extra for DoubanItem payloads. The request branch turns the owner path into a URL through
 * ApiClient and serialises the payload with toString.
 */
package app.ui.listeners;

import app.search.SearchFragment;

import kotlin.Unit;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import com.pelrolin.app.data.model.DoubanItem;
import com.pelrolin.app.data.model.LocalFavorite;
import com.pelrolin.app.data.model.LocalRecord;
import com.pelrolin.app.data.model.SearchResult;
import com.pelrolin.app.ui.collection.CollectionActivity;
import com.pelrolin.app.ui.detail.DetailActivity;

import app.home.HomeFragment;

import app.api.ApiClient;

import com.google.gson.JsonObject;

import okhttp3.Request;
import okhttp3.RequestBody;

// No-argument lambda whose behaviour is picked by kind; target and payload are the captured objects.
public final class IntentLambda extends Lambda implements Function0 {

    /**
     * Selects the branch in invoke. Kinds 0–5 open a detail screen and return Unit. Every other
     * kind builds a POST request and returns the built Request. That branch needs target to be a
     * String path and payload a JsonObject.
     */
    public final int kind;

    /**
     * The screen, fragment or path string that the branch acts on.
     */
    public final Object target;

    /**
     * The item whose fields fill the Intent, or the JSON body for the request branch.
     */
    public final Object payload;

    /**
     * The argument order is target, kind, payload, unlike the kind-first constructors of the other
     * dispatchers in this package.
     */
    public IntentLambda(Object target, int kind, Object payload) {
        // Arity 0 matches the no-argument invoke.
        super(0);
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        Object item = this.payload;
        Object owner = this.target;
        switch (this.kind) {
            case 0:
                LocalRecord localRecord = (LocalRecord) item;
                // Records and favorites open the same screen through openDetail, passing source,
                // id, title and poster in that order.
                CollectionActivity.openDetail((CollectionActivity) owner, localRecord.getSource(), localRecord.getId(), localRecord.getTitle(), localRecord.getPoster());
                return Unit.INSTANCE;
            case 1:
                LocalFavorite localFavorite = (LocalFavorite) item;
                CollectionActivity.openDetail((CollectionActivity) owner, localFavorite.getSource(), localFavorite.getId(), localFavorite.getTitle(), localFavorite.getPoster());
                return Unit.INSTANCE;
            case 2:
                HomeFragment homeFragment = (HomeFragment) owner;
                // The extra keys source, id, title and poster are the ones kind 4 also uses for
                // search results.
                Intent recordIntent = new Intent(homeFragment.requireContext(), DetailActivity.class);
                LocalRecord historyRecord = (LocalRecord) item;
                recordIntent.putExtra("source", historyRecord.getSource());
                recordIntent.putExtra("id", historyRecord.getId());
                recordIntent.putExtra("title", historyRecord.getTitle());
                recordIntent.putExtra("poster", historyRecord.getPoster());
                homeFragment.startActivity(recordIntent);
                return Unit.INSTANCE;
            case 3:
                HomeFragment hostFragment = (HomeFragment) owner;
                // A DoubanItem is sent without source or id; its title goes out as both query and
                // title, alongside the poster.
                Intent doubanIntent = new Intent(hostFragment.requireContext(), DetailActivity.class);
                DoubanItem doubanItem = (DoubanItem) item;
                doubanIntent.putExtra("query", doubanItem.getTitle());
                doubanIntent.putExtra("title", doubanItem.getTitle());
                doubanIntent.putExtra("poster", doubanItem.getPoster());
                hostFragment.startActivity(doubanIntent);
                return Unit.INSTANCE;
            case 4:
                SearchFragment searchFragment = (SearchFragment) owner;
                Intent resultIntent = new Intent(searchFragment.requireContext(), DetailActivity.class);
                SearchResult searchResult = (SearchResult) item;
                resultIntent.putExtra("source", searchResult.getSource());
                resultIntent.putExtra("id", searchResult.getId());
                resultIntent.putExtra("title", searchResult.getTitle());
                resultIntent.putExtra("poster", searchResult.getPoster());
                searchFragment.startActivity(resultIntent);
                return Unit.INSTANCE;
            case 5:
                SearchFragment resultsFragment = (SearchFragment) owner;
                Intent queryIntent = new Intent(resultsFragment.requireContext(), DetailActivity.class);
                DoubanItem suggestedItem = (DoubanItem) item;
                String title = suggestedItem.getTitle();
                // Unlike kind 3, a null title becomes an empty string for both query and title,
                // while the poster is passed through unchanged.
                if (title == null) {
                    title = "";
                }
                queryIntent.putExtra("query", title);
                String displayTitle = suggestedItem.getTitle();
                queryIntent.putExtra("title", displayTitle != null ? displayTitle : "");
                queryIntent.putExtra("poster", suggestedItem.getPoster());
                resultsFragment.startActivity(queryIntent);
                return Unit.INSTANCE;
            default:
                ApiClient apiClient = ApiClient.INSTANCE;
                // buildApiUrl turns the owner path into a full URL before newRequest creates the
                // builder.
                Request.Builder requestBuilder = apiClient.newRequest(apiClient.buildApiUrl((String) owner));
                String body = ((JsonObject) item).toString();
                Intrinsics.checkNotNullExpressionValue(body, "toString(...)");
                // The JSON text becomes the POST body with ApiClient's JSON media type.
                requestBuilder.method("POST", RequestBody.create(body, ApiClient.jsonMediaType));
                // The built Request is returned unsent, and the caller is left to execute it.
                return requestBuilder.build();
        }
    }
}

/*
 * Shows the channels of one live source as a grid beside a list of groups, filtered by the chosen
 * group and by a search query. onCreate binds the layout and reads the source details from the
 * intent. It then shows the progress bar and starts LiveChannelsLoader in the lifecycle scope.
 * populateGroups rebuilds the group list from allChannels. selectGroup rebuilds the grid, title
 * and empty message from allChannels, selectedGroupIndex's new value and searchQuery, so the grid
 * reflects changes to those fields only when it runs again. Both static helpers take the activity
 * and work on its public fields.
 */
package com.pelrolin.app.ui.live;

import com.pelrolin.app.R;

import app.player.ShareController;

import tasks.ScheduledLayoutTask;

import app.live.ChannelActionLambda;
import app.live.ChannelAdapter;
import app.live.LiveChannelsLoader;
import app.live.OptionAdapter;
import app.live.SearchTextWatcher;

import app.tls.DeviceUtils;

import app.ui.listeners.ClickDispatcher;

import kotlin.collections.CollectionsKt;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.button.MaterialButton;
import com.pelrolin.app.data.model.LiveChannel;


import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import binding.PlayerBinding;

public final class LiveChannelsActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX;
    public PlayerBinding binding;
    public OptionAdapter groupAdapter;

    public String sourceKey = "";

    public String sourceName = "";

    public String sourceUserAgent = "";

    public String m3uUrl = "";

    public String sourceNote = "";
    /**
     * Every channel of the source as LiveChannel objects; the helpers below read it and build
     * filtered copies instead of changing it.
     */
    public final ArrayList allChannels = new ArrayList();
    /**
     * Labels for the group list: index 0 is the all-channels entry, then each distinct group in
     * first-seen order; the OptionAdapter is built over this same list.
     */
    public final ArrayList groupNames = new ArrayList();
    /**
     * Index into groupNames of the chosen group; given to the OptionAdapter when populateGroups
     * builds it and updated by selectGroup.
     */
    public int selectedGroupIndex = 0;
    public ShareController phoneInputDialog;
    /**
     * Case-insensitive substring filter on channel names, applied by selectGroup after the group
     * filter; a blank value means no filtering.
     */
    public String searchQuery = "";

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent, then each required child is looked up in turn; missingId
        // holds the ID being checked, so the exception at the end names the first view not found.
        View view = getLayoutInflater().inflate(R.layout.activity_live_channels, null, false);
        int missingId = R.id.channel_empty;
        TextView emptyText = ViewBindings.findChildViewById(view, R.id.channel_empty);
        if (emptyText != null) {
            missingId = R.id.channel_grid;
            RecyclerView channelGrid = ViewBindings.findChildViewById(view, R.id.channel_grid);
            if (channelGrid != null) {
                missingId = R.id.channel_loading;
                ProgressBar progress = ViewBindings.findChildViewById(view, R.id.channel_loading);
                if (progress != null) {
                    missingId = R.id.channel_phone;
                    MaterialButton focusButton = ViewBindings.findChildViewById(view, R.id.channel_phone);
                    if (focusButton != null) {
                        missingId = R.id.channel_search;
                        EditText searchInput = ViewBindings.findChildViewById(view, R.id.channel_search);
                        if (searchInput != null) {
                            missingId = R.id.channel_title;
                            TextView titleText = ViewBindings.findChildViewById(view, R.id.channel_title);
                            if (titleText != null) {
                                missingId = R.id.group_list;
                                RecyclerView groupList = ViewBindings.findChildViewById(view, R.id.group_list);
                                if (groupList != null) {
                                    LinearLayout root = (LinearLayout) view;
                                    this.binding = new PlayerBinding(root, emptyText, channelGrid, progress,
                                            focusButton, searchInput, titleText, groupList);
                                    this.setContentView(root);

                                    // A missing extra becomes an empty string, so later isBlank
                                    // checks and title concatenation never see null; a blank
                                    // m3uUrl is what selectGroup passes to ChannelAdapter as a
                                    // flag.
                                    sourceKey = getIntent().getStringExtra("source_key");
                                    if (sourceKey == null) sourceKey = "";
                                    sourceName = getIntent().getStringExtra("source_name");
                                    if (sourceName == null) sourceName = "";
                                    sourceUserAgent = getIntent().getStringExtra("source_ua");
                                    if (sourceUserAgent == null) sourceUserAgent = "";
                                    m3uUrl = getIntent().getStringExtra("m3u_url");
                                    if (m3uUrl == null) m3uUrl = "";

                                    PlayerBinding titleBinding = binding;
                                    if (titleBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    ((TextView) titleBinding.titleText).setText(this.sourceName);

                                    PlayerBinding searchBinding = binding;
                                    if (searchBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    EditText channelSearch = (EditText) searchBinding.channelSearch;
                                    Intrinsics.checkNotNullExpressionValue(channelSearch, "channelSearch");
                                    channelSearch.addTextChangedListener(new SearchTextWatcher(this));

                                    // The focus button is shown and wired only on TV devices;
                                    // elsewhere it keeps whatever visibility the layout gives it.
                                    if (DeviceUtils.isTv(this)) {
                                        PlayerBinding focusBinding = binding;
                                        if (focusBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        ((MaterialButton) focusBinding.focusButton).setVisibility(View.VISIBLE);
                                        PlayerBinding focusClickBinding = binding;
                                        if (focusClickBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        ((MaterialButton) focusClickBinding.focusButton).setOnClickListener(new ClickDispatcher(3, this));
                                    }

                                    PlayerBinding progressBinding = binding;
                                    if (progressBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    // Starts in a loading state with the spinner shown and the
                                    // empty message hidden; nothing in onCreate hides the spinner
                                    // again.
                                    progressBinding.progress.setVisibility(View.VISIBLE);
                                    PlayerBinding emptyBinding = binding;
                                    if (emptyBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    emptyBinding.emptyText.setVisibility(View.GONE);

                                    LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
                                    // lifecycleScope cancels the coroutine when the activity is
                                    // destroyed; the return skips the missing-view exception
                                    // below.
                                    BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LiveChannelsLoader(this));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; if channel_grid is absent, missingId is
        // still R.id.channel_grid, so the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Rebuilds groupNames from allChannels and installs a new OptionAdapter in the group list.
     * Null or blank groups go under one ungrouped label, the same mapping selectGroup uses, so
     * these labels match its filter. For channels in groups A, B, A plus one with a blank group,
     * the list becomes the all entry, A, B, then the ungrouped label.
     */
    public static final void populateGroups(LiveChannelsActivity activity) {
        activity.groupNames.clear();
        activity.groupNames.add("全部");
        // Group name -> number of channels, in first-seen order
        LinkedHashMap groupMap = new LinkedHashMap();
        for (Object item : activity.allChannels) {
            LiveChannel channel = (LiveChannel) item;
            String group = channel.getGroup();
            // Null and blank group names both become null here and then the ungrouped label.
            String key = (group != null) ? (StringsKt.isBlank(group) ? null : group) : null;
            if (key == null) key = "未分组";
            Object previous = groupMap.get(key);
            int count = (previous == null) ? 0 : ((Number) previous).intValue();
            groupMap.put(key, count + 1);
        }
        // Only the keys are used; LinkedHashMap keeps them in the order the channels first showed
        // them.
        activity.groupNames.addAll(groupMap.keySet());
        OptionAdapter adapter = new OptionAdapter(
                activity.groupNames,
                activity.selectedGroupIndex,
                new ChannelActionLambda(activity, 0)
        );
        activity.groupAdapter = adapter;

        PlayerBinding adapterBinding = activity.binding;
        if (adapterBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
        ((RecyclerView) adapterBinding.groupList).setAdapter(adapter);
        PlayerBinding layoutBinding = activity.binding;
        if (layoutBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        ((RecyclerView) layoutBinding.groupList).setLayoutManager(layoutManager);
    }

    /**
     * Records the chosen index, then rebuilds the grid by filtering allChannels by group and then
     * by searchQuery. It also updates the title and the empty message. A new ChannelAdapter and
     * GridLayoutManager are set on each call rather than updating the existing ones.
     */
    public static final void selectGroup(LiveChannelsActivity activity, int index) {
        activity.selectedGroupIndex = index;
        OptionAdapter adapter = activity.groupAdapter;
        // groupAdapter stays null until populateGroups has run, so before that only the stored
        // index changes.
        if (adapter != null) {
            adapter.selectedIndex = index;
            // refresh the highlighted group
            adapter.notifyDataSetChanged();
        }

        String groupName = null;
        // getOrNull gives null for a negative index or one past the end, so such an index shows
        // all channels, just as index 0 does.
        if (CollectionsKt.getOrNull(activity.groupNames, index) != null) {
            groupName = (String) CollectionsKt.getOrNull(activity.groupNames, index);
        }

        List visible;
        if (index == 0 || groupName == null) {
            // toList makes a copy, so the adapter's list is not the same object as allChannels.
            visible = CollectionsKt.toList(activity.allChannels);
        } else {
            ArrayList filtered = new ArrayList();
            for (Object item : activity.allChannels) {
                LiveChannel channel = (LiveChannel) item;
                String group = channel.getGroup();
                String key = (group != null) ? (StringsKt.isBlank(group) ? null : group) : null;
                // Same null/blank mapping as populateGroups, so channels without a group match the
                // ungrouped entry.
                if (key == null) key = "未分组";
                if (key.equals(groupName)) {
                    filtered.add(item);
                }
            }
            visible = filtered;
        }

        // Matching ignores case, so the query "news" keeps a channel named "World News" but drops
        // "Sports".
        if (!StringsKt.isBlank(activity.searchQuery)) {
            ArrayList matching = new ArrayList();
            for (Object item : visible) {
                LiveChannel channel = (LiveChannel) item;
                if (StringsKt.contains(channel.getName(), activity.searchQuery, true)) {
                    matching.add(item);
                }
            }
            visible = matching;
        }

        StringBuilder sb = new StringBuilder();
        // With source "Src", group "News" and 12 matches, the title reads "Src · News · 12 个频道".
        // Index 0, or an index past the list end, leaves the group part out.
        String prefix = (index == 0 || groupName == null) ? activity.sourceName : (activity.sourceName + " · " + groupName);
        PlayerBinding titleBinding = activity.binding;
        if (titleBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
        sb.append(prefix);
        sb.append(" · ");
        sb.append(visible.size());
        sb.append(" 个频道");
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        ((TextView) titleBinding.titleText).setText(result);

        // The no-match text is used for any empty result, including a source with no channels at
        // all.
        if (visible.isEmpty()) {
            PlayerBinding messageBinding = activity.binding;
            if (messageBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
            messageBinding.emptyText.setText("没有匹配的频道");
            PlayerBinding emptyBinding = activity.binding;
            if (emptyBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
            emptyBinding.emptyText.setVisibility(View.VISIBLE);
        } else {
            PlayerBinding emptyBinding = activity.binding;
            if (emptyBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
            emptyBinding.emptyText.setVisibility(View.GONE);
        }

        // Three columns on TV, two elsewhere.
        int spanCount = DeviceUtils.isTv(activity) ? 3 : 2;
        PlayerBinding layoutBinding = activity.binding;
        if (layoutBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
        GridLayoutManager gridLayout = new GridLayoutManager(activity, spanCount);
        ((RecyclerView) layoutBinding.channelGrid).setLayoutManager(gridLayout);

        PlayerBinding adapterBinding = activity.binding;
        if (adapterBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
        ChannelAdapter channelAdapter = new ChannelAdapter(
                visible,
                StringsKt.isBlank(activity.m3uUrl),
                new ChannelActionLambda(activity, 2));
        ((RecyclerView) adapterBinding.channelGrid).setAdapter(channelAdapter);

        // The task is posted to the grid's queue, so it runs on the main thread after this method
        // returns; it is skipped when the filtered list is empty.
        if (DeviceUtils.isTv(activity) && !visible.isEmpty()) {
            PlayerBinding focusBinding = activity.binding;
            if (focusBinding == null) Intrinsics.throwUninitializedPropertyAccessException("binding");
            RecyclerView recyclerView = (RecyclerView) focusBinding.channelGrid;
            Runnable scheduledTask = new ScheduledLayoutTask(6, activity);
            recyclerView.post(scheduledTask);
        }
    }

    @Override
    public final void onDestroy() {
        // Closes the phone-input dialog and drops the reference before the activity goes away.
        ShareController phoneDialog = this.phoneInputDialog;
        if (phoneDialog != null) {
            phoneDialog.dismissDialog();
        }
        this.phoneInputDialog = null;
        super.onDestroy();
    }
}

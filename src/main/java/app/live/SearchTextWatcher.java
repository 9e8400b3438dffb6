package app.live;

import kotlin.text.StringsKt;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelrolin.app.ui.live.LiveChannelsActivity;

/**
 * Keeps searchQuery in step with the search box and filters the channel list again after every
 * edit.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final LiveChannelsActivity activity;

    public SearchTextWatcher(LiveChannelsActivity liveChannelsActivity) {
        this.activity = liveChannelsActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        CharSequence charSequence;
        if (editable != null) {
            charSequence = editable.toString();
        } else {
            charSequence = null;
        }
        // A null Editable is treated as empty text, so searchQuery is never null.
        if (charSequence == null) {
            charSequence = "";
        }
        String obj = StringsKt.trim(charSequence).toString();
        LiveChannelsActivity liveChannelsActivity = this.activity;
        liveChannelsActivity.searchQuery = obj;
        // The query is stored even before channels load. Filtering is applied only once
        // allChannels has entries, and it keeps the current group.
        if (!liveChannelsActivity.allChannels.isEmpty()) {
            LiveChannelsActivity.selectGroup(liveChannelsActivity, liveChannelsActivity.selectedGroupIndex);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}

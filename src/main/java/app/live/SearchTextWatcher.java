/*
 * Updates the channel search as the user types. After each change it stores the trimmed text as
 * the activity's search query and calls selectGroup again with the current group index.
 */
package app.live;

import kotlin.text.StringsKt;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelrolin.app.ui.live.LiveChannelsActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final LiveChannelsActivity activity;

    public SearchTextWatcher(LiveChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        CharSequence text;
        if (editable != null) {
            text = editable.toString();
        } else {
            text = null;
        }
        // A null Editable is treated as empty text.
        if (text == null) {
            text = "";
        }
        String query = StringsKt.trim(text).toString();
        LiveChannelsActivity activity = this.activity;
        activity.searchQuery = query;
        // While no channels are loaded, only the query is stored, ready for the next selectGroup
        // call.
        if (!activity.allChannels.isEmpty()) {
            LiveChannelsActivity.selectGroup(activity, activity.selectedGroupIndex);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}

/*
 * Serves as a one-argument callback for the channel screen, with behaviour chosen by kind: 0 takes
 * a group index and selects that group, 1 takes a text and writes it into the search field with
 * the cursor at its end, and any other kind takes a LiveChannel and starts LivePlayerActivity. The
 * player intent carries the channel's URL, name, ids and catch-up data together with the
 * activity's source key, user agent, note and selected group name.
 */
package app.live;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.content.Intent;
import android.widget.EditText;

import com.pelrolin.app.data.model.LiveChannel;
import com.pelrolin.app.ui.live.LiveChannelsActivity;
import com.pelrolin.app.ui.live.LivePlayerActivity;

import binding.PlayerBinding;

public final class ChannelActionLambda extends Lambda implements Function1 {
    public final int kind;
    public final LiveChannelsActivity activity;

    public ChannelActionLambda(LiveChannelsActivity activity, int kind) {
        // Arity 1, matching Function1.
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object item) {
        LiveChannelsActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int intValue = ((Number) item).intValue();
                LiveChannelsActivity.selectGroup(activity, intValue);
                return Unit.INSTANCE;
            case 1:
                String text = (String) item;
                Intrinsics.checkNotNullParameter(text, "text");
                PlayerBinding binding = activity.binding;
                // A null binding means the activity has not set it yet, and either read then
                // throws UninitializedPropertyAccessException.
                if (binding != null) {
                    ((EditText) binding.channelSearch).setText(text);
                    PlayerBinding bindingAgain = activity.binding;
                    if (bindingAgain != null) {
                        ((EditText) bindingAgain.channelSearch).setSelection(text.length());
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                LiveChannel liveChannel = (LiveChannel) item;
                Intrinsics.checkNotNullParameter(liveChannel, "it");
                activity.getClass();
                Intent intent = new Intent(activity, LivePlayerActivity.class);
                intent.putExtra("url", liveChannel.getUrl());
                intent.putExtra("name", liveChannel.getName());
                intent.putExtra("source_key", activity.sourceKey);
                intent.putExtra("tvg_id", liveChannel.getTvgId());
                intent.putExtra("ua", activity.sourceUserAgent);
                intent.putExtra("channel_id", liveChannel.getId());
                // True when the activity's m3uUrl contains any non-whitespace character, false for
                // an empty or all-space value.
                intent.putExtra("is_local", !StringsKt.isBlank(activity.m3uUrl));
                intent.putExtra("epg_url", activity.sourceNote);
                intent.putExtra("catchup", liveChannel.getCatchup());
                intent.putExtra("catchup_source", liveChannel.getCatchupSource());
                int groupIndex = activity.selectedGroupIndex;
                String group = "";
                // Index 0 always sends an empty group. Otherwise the name is looked up safely:
                // with groupNames ["A", "B", "C"] and index 2 the extra is "C", while an index
                // past the end gives null from getOrNull and the extra stays empty.
                if (groupIndex != 0) {
                    String groupName = (String) CollectionsKt.getOrNull(activity.groupNames, groupIndex);
                    if (groupName != null) {
                        group = groupName;
                    }
                }
                intent.putExtra("group", group);
                activity.startActivity(intent);
                return Unit.INSTANCE;
        }
    }
}

/*
 * Routes a row tap from one of four list adapters to that adapter's callback. kind fixes both
 * types: 0 is a ChannelAdapter with a LiveChannel, 1 a SourceAdapter with a LiveSource, 2 an
 * OptionAdapter with a SkipEntry, and any other value a ResultListAdapter with a String keyword.
 * The adapters shown here build a new listener on each bind, so item is the row's item at that
 * bind.
 */
package app.live;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.pelrolin.app.data.model.LiveChannel;
import com.pelrolin.app.data.model.LiveSource;

import app.search.ResultListAdapter;

import skip.SkipEntry;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final Object item;

    @Override
    public final void onClick(View view) {
        // If kind does not match the owner and item types, the casts throw ClassCastException when
        // the row is tapped.
        switch(this.kind) {
            case 0:
                {
                    ChannelAdapter adapter = (ChannelAdapter) this.owner;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    LiveChannel channel = (LiveChannel) this.item;
                    Intrinsics.checkNotNullParameter(channel, "$item");
                    adapter.onChannelClick.invoke(channel);
                    return;
                }
            case 1:
                {
                    SourceAdapter adapter = (SourceAdapter) this.owner;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    LiveSource source = (LiveSource) this.item;
                    Intrinsics.checkNotNullParameter(source, "$item");
                    adapter.onSourceClick.invoke(source);
                    return;
                }
            case 2:
                {
                    OptionAdapter adapter = (OptionAdapter) this.owner;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    SkipEntry entry = (SkipEntry) this.item;
                    Intrinsics.checkNotNullParameter(entry, "$entry");
                    // Only the entry's Integer value reaches the callback; its label is not passed
                    // on.
                    Integer value = entry.value;
                    adapter.onSelect.invoke(value);
                    return;
                }
            // Every kind other than 0, 1 and 2 lands here, so such a listener must be given a
            // ResultListAdapter and a String.
            default:
                {
                    ResultListAdapter adapter = (ResultListAdapter) this.owner;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    String keyword = (String) this.item;
                    Intrinsics.checkNotNullParameter(keyword, "$keyword");
                    adapter.onKeywordClick.invoke(keyword);
                    return;
                }
        }
    }

    /**
     * Arguments come in the order owner, item, kind.
     */
    public ItemClickListener(RecyclerView.Adapter owner, Object item, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }
}

package app.live;

import android.view.View;

import com.pelrolin.app.data.model.LiveChannel;
import com.pelrolin.app.data.model.LiveSource;

import search.ResultListAdapter;

import skip.SkipEntry;

/**
 * kind fixes the owner and item types: 0 ChannelAdapter with LiveChannel, 1 SourceAdapter with
 * LiveSource, 2 OptionAdapter with SkipEntry, and any other value ResultListAdapter with a String
 * keyword.
 */
public final class ItemClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final k0.w_2 owner;
    public final Object item;

    @Override
    public final void onClick(View view) {
        switch(this.kind) {
            case 0:
                {
                    ChannelAdapter adapter = (ChannelAdapter) this.owner;
                    c3.h_2.e(adapter, "this$0");
                    LiveChannel channel = (LiveChannel) this.item;
                    c3.h_2.e(channel, "$item");
                    adapter.onChannelClick.a(channel);
                    return;
                }
            case 1:
                {
                    SourceAdapter adapter = (SourceAdapter) this.owner;
                    c3.h_2.e(adapter, "this$0");
                    LiveSource source = (LiveSource) this.item;
                    c3.h_2.e(source, "$item");
                    adapter.onSourceClick.a(source);
                    return;
                }
            case 2:
                {
                    OptionAdapter adapter = (OptionAdapter) this.owner;
                    c3.h_2.e(adapter, "this$0");
                    SkipEntry entry = (SkipEntry) this.item;
                    c3.h_2.e(entry, "$entry");
                    // The callback receives the entry's value, not the entry or its position.
                    Integer value = entry.value;
                    adapter.onSelect.a(value);
                    return;
                }
            default:
                {
                    ResultListAdapter adapter = (ResultListAdapter) this.owner;
                    c3.h_2.e(adapter, "this$0");
                    String keyword = (String) this.item;
                    c3.h_2.e(keyword, "$keyword");
                    adapter.onKeywordClick.a(keyword);
                    return;
                }
        }
    }

    /**
     * Argument order is owner, item, kind. kind comes last.
     */
    public ItemClickListener(k0.w_2 owner, Object item, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }
}

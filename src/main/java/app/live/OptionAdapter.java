/*
 * Shows a single-choice list in one of two modes, fixed by which constructor is used. Mode 0 takes
 * CharSequence items, marks the row whose position equals selectedIndex as selected, and attaches
 * a TitleClickListener carrying the row position. Mode 1 takes SkipEntry items, colours the entry
 * whose value equals selectedIndex, and reports taps through an ItemClickListener of kind 2 with
 * the entry's value. onCreateViewHolder and onBindViewHolder branch on the same mode, so each mode
 * pairs with its own view holder type.
 */
package app.live;

import com.pelrolin.app.R;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import options.SkipSelectAction;

import app.player.ItemTextBinding;

import skip.SkipEntry;
import skip.SkipViewHolder;

import app.ui.TitleClickListener;

import java.util.ArrayList;
import java.util.List;

public final class OptionAdapter extends RecyclerView.Adapter {
    public final int mode;
    public final List items;
    /**
     * In mode 0 this is a row position; in mode 1 it is matched against each entry's value, not
     * its position. No code here writes it after construction.
     */
    public int selectedIndex;
    public final Function1 onSelect;

    /**
     * This mode 1 constructor does not null-check items, unlike the mode 0 one.
     */
    public OptionAdapter(ArrayList items, int selectedIndex, SkipSelectAction onSelect) {
        this.mode = 1;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
    }

    public OptionAdapter(List items, int selectedIndex, ChannelActionLambda onSelect) {
        this.mode = 0;
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.mode != 0) {
            SkipViewHolder skipViewHolder = (SkipViewHolder) holder;
            SkipEntry skipEntry = (SkipEntry) this.items.get(position);
            ItemTextBinding itemTextBinding = skipViewHolder.binding;
            itemTextBinding.messageText.setText(skipEntry.label);
            Context context = skipViewHolder.itemView.getContext();
            int selectedIndex = this.selectedIndex;
            // The Integer value is unboxed for the comparison, so a null value throws here. With
            // values 0, 1 and 2 and selectedIndex 2, only the third row gets the selected colour.
            int color = ContextCompat.getColor(context, skipEntry.value == selectedIndex ? R.color.item_text_selected : R.color.text_primary);
            TextView messageText = itemTextBinding.messageText;
            messageText.setTextColor(color);
            messageText.setOnClickListener(new ItemClickListener(this, skipEntry, 2));
            return;
        }
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        CharSequence text = (CharSequence) this.items.get(position);
        ItemTextBinding itemTextBinding = textViewHolder.binding;
        itemTextBinding.messageText.setText(text);
        itemTextBinding.messageText.setSelected(position == this.selectedIndex);
        // The click listener carries the row position, not the text.
        itemTextBinding.messageText.setOnClickListener(new TitleClickListener(this, position, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.mode != 0) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            return new SkipViewHolder(ItemTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent));
        }
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The root of item_channel_group must be a TextView; any other root makes the cast below
        // throw.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_group, parent, false);
        if (itemView != null) {
            return new TextViewHolder(new ItemTextBinding((TextView) itemView));
        }
        throw new NullPointerException("rootView");
    }

    @Override
    public final int getItemCount() {
        // Both modes count the same list.
        if (this.mode != 0) {
            return this.items.size();
        }
        return this.items.size();
    }
}

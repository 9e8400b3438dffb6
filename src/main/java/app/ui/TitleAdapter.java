/*
 * Lists title strings in a RecyclerView, colouring one row as selected and reporting taps. Each
 * row's index is its adapter position plus offset, so a page of a longer list can be compared
 * against a selection index counted over the whole list. The same index reaches the listener
 * through TitleClickListener when the row's text is clicked.
 */
package app.ui;

import com.pelrolin.app.R;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.player.ItemTextBinding;


import app.ui.listeners.ActionLambda;

import kotlin.jvm.functions.Function1;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Function1 listener;
    /**
     * Added to every position, e.g. offset 20 and position 3 give index 23, which is highlighted
     * when selectedIndex is 23.
     */
    public final int offset;
    public final List titles;
    /**
     * Final, so the adapter itself never moves the highlight.
     */
    public final int selectedIndex;

    public TitleAdapter(List titles, int selectedIndex, int offset, ActionLambda listener) {
        super();
        Intrinsics.checkNotNullParameter(titles, "titles");
        this.titles = titles;
        this.selectedIndex = selectedIndex;
        this.offset = offset;
        // The ActionLambda is kept as the Function1 that is called with the clicked index.
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.titles.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates TitleViewHolder.
        TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
        ItemTextBinding itemTextBinding = titleViewHolder.binding;
        itemTextBinding.messageText.setText((CharSequence) this.titles.get(position));
        int index = this.offset + position;
        int color = ContextCompat.getColor(titleViewHolder.itemView.getContext(), index == this.selectedIndex ? R.color.item_text_selected : R.color.text_primary);
        TextView textView = itemTextBinding.messageText;
        textView.setTextColor(color);
        // A fresh listener is set on each bind so that a recycled view reports its current index,
        // not a stale one.
        textView.setOnClickListener(new TitleClickListener(this, index, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return new TitleViewHolder(ItemTextBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup));
    }
}

package app.live;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemRowBinding;

/**
 * Keeps the ItemRowBinding of a source row so onBindViewHolder can fill it; the binding's root is
 * the recycled item view.
 */
public final class SourceViewHolder extends RecyclerView.ViewHolder {
    public final ItemRowBinding binding;

    public SourceViewHolder(ItemRowBinding itemRowBinding) {
        super(itemRowBinding.root);
        this.binding = itemRowBinding;
    }
}

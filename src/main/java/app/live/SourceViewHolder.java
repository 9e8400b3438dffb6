package app.live;

import android.widget.LinearLayout;

import databinding.ItemRowBinding;

import k0.V_2;

/**
 * Holds the row binding. The item view is the binding's root LinearLayout.
 */
public final class SourceViewHolder extends V_2 {
    public final ItemRowBinding binding;

    public SourceViewHolder(ItemRowBinding itemRowBinding) {
        super((LinearLayout) itemRowBinding.root);
        this.binding = itemRowBinding;
    }
}

/*
 * Row holder of the skip list whose item view is the binding's messageText, kept with the binding
 * for rebinding.
 */
package skip;

import androidx.recyclerview.widget.RecyclerView;

import app.player.ItemTextBinding;

public final class SkipViewHolder extends RecyclerView.ViewHolder {
    public final ItemTextBinding binding;

    public SkipViewHolder(ItemTextBinding itemTextBinding) {
        super(itemTextBinding.messageText);
        this.binding = itemTextBinding;
    }
}

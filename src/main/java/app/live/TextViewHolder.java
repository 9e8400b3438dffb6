package app.live;

import androidx.recyclerview.widget.RecyclerView;

import app.player.ItemTextBinding;

/**
 * Holds the ItemTextBinding of a text row; its TextView messageText is itself the item view, with
 * no container around it.
 */
public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final ItemTextBinding binding;

    public TextViewHolder(ItemTextBinding itemTextBinding) {
        super(itemTextBinding.messageText);
        this.binding = itemTextBinding;
    }
}

/*
 * Holds one inflated text row whose TextView is itself the item view, and keeps the binding so the
 * adapter can set its text, colour and click listener.
 */
package app.ui;

import app.player.ItemTextBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public final ItemTextBinding binding;

    public TitleViewHolder(ItemTextBinding itemTextBinding) {
        super(itemTextBinding.messageText);
        this.binding = itemTextBinding;
    }
}

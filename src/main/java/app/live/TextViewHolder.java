package app.live;

import app.player.ItemTextBinding;

import k0.V_2;

/**
 * Holds the binding. The item view is its messageText.
 */
public final class TextViewHolder extends V_2 {
    public final ItemTextBinding binding;

    public TextViewHolder(ItemTextBinding itemTextBinding) {
        super(itemTextBinding.messageText);
        this.binding = itemTextBinding;
    }
}

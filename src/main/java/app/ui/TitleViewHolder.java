package app.ui;

import app.player.ItemTextBinding;

import k0.V_2;

public final class TitleViewHolder extends V_2 {
    /**
     * Kept so the adapter can set text and color on messageText directly.
     */
    public final ItemTextBinding binding;

    public TitleViewHolder(ItemTextBinding itemTextBinding) {
        super(itemTextBinding.messageText);
        this.binding = itemTextBinding;
    }
}

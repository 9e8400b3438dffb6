package app.search;

import app.player.ItemTextBinding;

import k0.V_2;

public final class SearchSavedState extends V_2 {
    public final ItemTextBinding state;

    /**
     * Passes the binding's messageText view to the superclass and keeps the whole binding.
     */
    public SearchSavedState(ItemTextBinding state) {
        super(state.messageText);
        this.state = state;
    }
}

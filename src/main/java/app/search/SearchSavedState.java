package app.search;

import app.player.ItemTextBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchSavedState extends RecyclerView.ViewHolder {
    public final ItemTextBinding state;

    /**
     * Passes the binding's messageText view to the superclass and keeps the whole binding.
     */
    public SearchSavedState(ItemTextBinding state) {
        super(state.messageText);
        this.state = state;
    }
}

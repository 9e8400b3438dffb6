/*
 * Holds one recent-keyword view for ResultListAdapter, which sets its text and click listener
 * through binding.messageText.
 */
package app.search;

import app.player.ItemTextBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class KeywordHolder extends RecyclerView.ViewHolder {
    public final ItemTextBinding binding;

    /**
     * Passes the binding's messageText view to the superclass and keeps the whole binding.
     */
    public KeywordHolder(ItemTextBinding binding) {
        super(binding.messageText);
        this.binding = binding;
    }
}

/*
 * Chooses the row type per item: a String gets view type 1 and a KeywordHolder, and anything else
 * gets type 0 and a CardHolder for item_search_card. The one constructor callback is stored in
 * both fields, so whether it receives a position or a keyword depends on which kind of item was
 * clicked. submit replaces the list and redraws every row with notifyDataSetChanged.
 */
package app.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.ItemClickListener;
import app.player.ItemTextBinding;
import app.ui.listeners.ClickDispatcher;

import com.pelrolin.app.R;

import image.ImageLoader;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Either a grid of SearchCardItem cards, where a long press hands the card's position to the
 * callback, or a row of recent keywords (Strings), where a click hands the keyword to it. The
 * items decide which view each position gets.
 */
public final class ResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list, so mixed item types are allowed. Every non-String item must be a SearchCardItem,
     * or binding fails with ClassCastException.
     */
    public List items;
    /** Cards: called with the long-pressed position; null means no long press. */
    public final Function1 onLongClick;
    /** Keywords: called with the clicked keyword. */
    public final Function1 onKeywordClick;

    /**
     * Starts empty with no callback, so cards get no long press and keyword clicks have no
     * callback. Items arrive later through submit.
     */
    public ResultListAdapter() {
        this(CollectionsKt.emptyList(), null);
    }

    public ResultListAdapter(List items, Function1 callback) {
        this.items = items;
        this.onLongClick = callback;
        // Both roles share the same function, so it has to accept whatever the list's items
        // produce: an Integer position for cards and a String for keywords.
        this.onKeywordClick = callback;
    }

    public final void submit(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows the item, not the position: ["a", card] gives types 1 then 0.
        return items.get(position) instanceof String ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            ItemTextBinding keywordBinding = ItemTextBinding.inflate(inflater, parent);
            // The keywords sit side by side in one row, each as wide as its text.
            keywordBinding.messageText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            return new KeywordHolder(keywordBinding);
        }
        return new CardHolder(inflater.inflate(R.layout.item_search_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (holder instanceof KeywordHolder) {
            TextView text = ((KeywordHolder) holder).binding.messageText;
            text.setText((String) item);
            // The click goes through an ItemClickListener built from this adapter, the keyword and
            // 3.
            text.setOnClickListener(new ItemClickListener(this, item, 3));
            return;
        }
        CardHolder card = (CardHolder) holder;
        SearchCardItem cardItem = (SearchCardItem) item;
        card.title.setText(cardItem.title);
        card.meta.setText(cardItem.meta);
        // Only null hides the line; an empty string keeps it visible with no text.
        card.meta.setVisibility(cardItem.meta == null ? View.GONE : View.VISIBLE);
        ImageLoader.load(card.poster, cardItem.poster);
        // Every card gets a click listener, whether or not a long-press callback was given.
        card.itemView.setOnClickListener(new ClickDispatcher(1, cardItem));
        if (onLongClick != null) {
            card.itemView.setOnLongClickListener(v -> {
                // The position is read when pressed, not when bound, so it follows later moves. It
                // is RecyclerView.NO_POSITION (-1) if the holder no longer has an adapter
                // position.
                onLongClick.invoke(holder.getBindingAdapterPosition());
                return true;
            });
        }
    }

    /**
     * Looks up the poster, title and meta views once per inflated card, so rebinding a recycled
     * card repeats no findViewById.
     */
    static final class CardHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView title;
        final TextView meta;

        CardHolder(View view) {
            super(view);
            poster = view.findViewById(R.id.card_poster);
            title = view.findViewById(R.id.card_title);
            meta = view.findViewById(R.id.card_meta);
        }
    }
}

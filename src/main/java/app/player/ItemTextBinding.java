/*
 * Holds the single TextView of the item_text layout, whose root view is that TextView; inflate
 * builds the view unattached to parent, which only supplies layout params, then casts the root
 * directly.
 */
package app.player;

import com.pelrolin.app.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ItemTextBinding {

    public final TextView messageText;

    public ItemTextBinding(TextView messageText) {
        this.messageText = messageText;
    }

    public static ItemTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_text, parent, false);
        if (root == null) {
            throw new NullPointerException("rootView");
        }
        return new ItemTextBinding((TextView) root);
    }
}

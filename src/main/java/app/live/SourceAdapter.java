package app.live;

import com.pelrolin.app.R;

import androidx.recyclerview.widget.RecyclerView;
import app.prefs.AppPrefs;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import databinding.ItemRowBinding;

import com.pelrolin.app.data.model.LiveSource;

import java.util.ArrayList;
import java.util.List;

import search.SourceLongClickListener;

/**
 * The sources list is stored by reference. Item count and binding read it directly.
 */
public final class SourceAdapter extends RecyclerView.Adapter {
    public final Function1 onSourceClick;
    public final Function1 onSourceLongClick;
    public final List sources;

    public SourceAdapter(ArrayList arrayList, SourceSelectLambda onSourceClick, SourceSelectLambda onSourceLongClick) {
        this.sources = arrayList;
        this.onSourceClick = onSourceClick;
        this.onSourceLongClick = onSourceLongClick;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SourceViewHolder sourceViewHolder = (SourceViewHolder) holder;
        LiveSource liveSource = (LiveSource) this.sources.get(i);
        ItemRowBinding itemRowBinding = sourceViewHolder.binding;
        ((TextView) itemRowBinding.title).setText(liveSource.getName());
        // The label depends on getFrom(): "config" and "local" get their own labels, and every
        // other value falls to the custom-source label.
        String str = Intrinsics.areEqual(liveSource.getFrom(), "config") ? "内置源" : Intrinsics.areEqual(liveSource.getFrom(), "local") ? "本地源" : "自定义源";
        Integer channelNumber = liveSource.getChannelNumber();
        String countText;
        if (channelNumber != null) {
            // The count suffix appears only for a positive channel number. A null, zero or
            // negative count leaves the label without suffix.
            Integer num = channelNumber.intValue() > 0 ? channelNumber : null;
            if (num != null) {
                countText = " · " + num.intValue() + " 个频道";
                if (countText == null) {
                    countText = "";
                }
            } else {
                countText = "";
            }
        } else {
            countText = "";
        }
        ((TextView) itemRowBinding.extra).setText(str.concat(countText));
        ItemClickListener itemClickListener = new ItemClickListener(this, liveSource, 1);
        LinearLayout linearLayout = (LinearLayout) itemRowBinding.root;
        linearLayout.setOnClickListener(itemClickListener);
        // A long-click handler is attached only when a long-click callback was given. Since that
        // field is final, no row of this adapter ever has one otherwise.
        if (this.onSourceLongClick != null) {
            linearLayout.setOnLongClickListener(new SourceLongClickListener(this, 1, liveSource));
        }
    }

    @Override
    public final int getItemCount() {
        return this.sources.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // i always holds the id currently being looked up, so the exception names the first child
        // view that is missing.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_source, viewGroup, false);
        int i = R.id.source_extra;
        TextView textView = (TextView) AppPrefs.findChildViewById(inflate, R.id.source_extra);
        if (textView != null) {
            i = R.id.source_title;
            TextView textView2 = (TextView) AppPrefs.findChildViewById(inflate, R.id.source_title);
            if (textView2 != null) {
                return new SourceViewHolder(new ItemRowBinding((LinearLayout) inflate, textView, textView2, 3));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}

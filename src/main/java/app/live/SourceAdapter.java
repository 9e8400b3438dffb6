/*
 * Shows LiveSource items as rows: the source name, then a line with an origin label and, when
 * positive, a channel count. Taps go through an ItemClickListener of kind 1 to onSourceClick. Long
 * presses get a SourceLongClickListener only when onSourceLongClick is non-null.
 * onCreateViewHolder checks that both text views exist before building the binding that
 * onBindViewHolder fills.
 */
package app.live;

import com.pelrolin.app.R;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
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

public final class SourceAdapter extends RecyclerView.Adapter {
    public final Function1 onSourceClick;
    public final Function1 onSourceLongClick;
    public final List sources;

    public SourceAdapter(ArrayList sources, SourceSelectLambda onSourceClick, SourceSelectLambda onSourceLongClick) {
        this.sources = sources;
        this.onSourceClick = onSourceClick;
        this.onSourceLongClick = onSourceLongClick;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SourceViewHolder sourceViewHolder = (SourceViewHolder) holder;
        LiveSource liveSource = (LiveSource) this.sources.get(position);
        ItemRowBinding itemRowBinding = sourceViewHolder.binding;
        ((TextView) itemRowBinding.title).setText(liveSource.getName());
        // getFrom values "config" and "local" each map to a fixed label; any other value, null
        // included, gets the third label, since areEqual accepts null.
        String originLabel = Intrinsics.areEqual(liveSource.getFrom(), "config") ? "内置源" : Intrinsics.areEqual(liveSource.getFrom(), "local") ? "本地源" : "自定义源";
        // A null or non-positive count adds no suffix. For a count of 12 the suffix is " · 12
        // 个频道", appended to the origin label.
        Integer channelNumber = liveSource.getChannelNumber();
        String countText;
        if (channelNumber != null) {
            Integer count = channelNumber.intValue() > 0 ? channelNumber : null;
            if (count != null) {
                countText = " · " + count.intValue() + " 个频道";
                if (countText == null) {
                    countText = "";
                }
            } else {
                countText = "";
            }
        } else {
            countText = "";
        }
        ((TextView) itemRowBinding.extra).setText(originLabel.concat(countText));
        ItemClickListener itemClickListener = new ItemClickListener(this, liveSource, 1);
        LinearLayout linearLayout = itemRowBinding.root;
        linearLayout.setOnClickListener(itemClickListener);
        // This lambda is fixed for the whole adapter, so either every row gets a long-click
        // listener or none does.
        if (this.onSourceLongClick != null) {
            linearLayout.setOnLongClickListener(new SourceLongClickListener(this, 1, liveSource));
        }
    }

    @Override
    public final int getItemCount() {
        return this.sources.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // missingId always holds the id currently being looked up, so the exception names the first child
        // view that is missing.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_source, parent, false);
        int missingId = R.id.source_extra;
        TextView extraText = ViewBindings.findChildViewById(itemView, R.id.source_extra);
        if (extraText != null) {
            missingId = R.id.source_title;
            TextView titleText = ViewBindings.findChildViewById(itemView, R.id.source_title);
            if (titleText != null) {
                // source_extra goes into the binding's extra slot and source_title into its title
                // slot, matching what onBindViewHolder writes.
                return new SourceViewHolder(new ItemRowBinding((LinearLayout) itemView, extraText, titleText, 3));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));
    }
}

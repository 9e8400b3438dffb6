/*
 * Shows LiveChannel items as rows, each with the channel name and a logo, and hands the tapped
 * channel to a callback. onCreateViewHolder inflates the row layout and checks its child views.
 * onBindViewHolder fills the row and hides the logo when the channel has none. Each row's click
 * goes through an ItemClickListener of kind 0, which calls onChannelClick with that channel. The
 * list is kept as the reference passed in, so getItemCount reports its current size.
 */
package app.live;

import com.pelrolin.app.R;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import databinding.ItemRowBinding;

import image.ImageLoader;

import com.pelrolin.app.data.model.LiveChannel;

import java.util.List;

public final class ChannelAdapter extends RecyclerView.Adapter {
    public final List channels;
    /**
     * Fixed at construction, it picks ImageLoader.loadCompact over ImageLoader.load for every
     * logo.
     */
    public final boolean compactLogos;
    public final Function1 onChannelClick;

    /**
     * The click lambda is stored as a Function1 so that ItemClickListener can invoke it with the
     * LiveChannel.
     */
    public ChannelAdapter(List channels, boolean compactLogos, ChannelActionLambda onChannelClick) {
        this.channels = channels;
        this.compactLogos = compactLogos;
        this.onChannelClick = onChannelClick;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        LiveChannel liveChannel = (LiveChannel) this.channels.get(position);
        ItemRowBinding itemRowBinding = channelViewHolder.binding;
        ((TextView) itemRowBinding.title).setText(liveChannel.getName());
        ImageView imageView = (ImageView) itemRowBinding.extra;
        // The image load is requested even when the logo is null or blank; the visibility set
        // below then hides the view.
        if (this.compactLogos) {
            Intrinsics.checkNotNullExpressionValue(imageView, "channelLogo");
            ImageLoader.loadCompact(imageView, liveChannel.getLogo());
        } else {
            Intrinsics.checkNotNullExpressionValue(imageView, "channelLogo");
            ImageLoader.load(imageView, liveChannel.getLogo());
        }
        String logo = liveChannel.getLogo();
        boolean hasLogo = true;
        // The logo is GONE when null or blank, and VISIBLE otherwise.
        // Visibility is set on every bind, so a recycled row never keeps a previous channel's
        // state.
        if (logo == null || StringsKt.isBlank(logo)) {
            hasLogo = false;
        }
        imageView.setVisibility(hasLogo ? View.VISIBLE : View.GONE);
        // A new listener is made on each bind, so it carries this bind's channel and not the one
        // the recycled row showed before.
        itemRowBinding.root.setOnClickListener(new ItemClickListener(this, liveChannel, 0));
    }

    @Override
    public final int getItemCount() {
        return this.channels.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The third text view must exist for the check to pass but is not kept in the binding. missingId
        // names the first missing id in the exception.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
        int missingId = R.id.channel_logo;
        ImageView logoView = ViewBindings.findChildViewById(itemView, R.id.channel_logo);
        if (logoView != null) {
            missingId = R.id.channel_name;
            TextView nameView = ViewBindings.findChildViewById(itemView, R.id.channel_name);
            if (nameView != null) {
                missingId = R.id.channel_note;
                if (ViewBindings.findChildViewById(itemView, R.id.channel_note) != null) {
                    // The logo goes into the binding's extra slot and the name into its title
                    // slot, which onBindViewHolder reads back under those names.
                    return new ChannelViewHolder(new ItemRowBinding((LinearLayout) itemView, logoView, nameView, 1));
                }
            }
        }
        // Reached when any lookup returns null; getResourceName turns missingId into the resource
        // name shown in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));
    }
}

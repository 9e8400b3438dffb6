package app.live;

import com.pelrolin.app.R;

import androidx.recyclerview.widget.RecyclerView;
import app.prefs.AppPrefs;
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
    public final boolean compactLogos;
    public final Function1 onChannelClick;

    public ChannelAdapter(List list, boolean compactLogos, ChannelActionLambda onChannelClick) {
        this.channels = list;
        this.compactLogos = compactLogos;
        this.onChannelClick = onChannelClick;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        LiveChannel liveChannel = (LiveChannel) this.channels.get(i);
        ItemRowBinding itemRowBinding = channelViewHolder.binding;
        ((TextView) itemRowBinding.title).setText(liveChannel.getName());
        ImageView imageView = (ImageView) itemRowBinding.extra;
        // compactLogos picks which ImageLoader call is used for every row.
        if (this.compactLogos) {
            Intrinsics.checkNotNullExpressionValue(imageView, "channelLogo");
            ImageLoader.loadCompact(imageView, liveChannel.getLogo());
        } else {
            Intrinsics.checkNotNullExpressionValue(imageView, "channelLogo");
            ImageLoader.load(imageView, liveChannel.getLogo());
        }
        String logo = liveChannel.getLogo();
        boolean z = true;
        // The logo is GONE (8) when null or blank, and VISIBLE (0) otherwise.
        // Visibility is set on every bind, so a recycled row never keeps a previous channel's
        // state.
        if (logo == null || StringsKt.isBlank(logo)) {
            z = false;
        }
        imageView.setVisibility(z ? 0 : 8);
        ((LinearLayout) itemRowBinding.root).setOnClickListener(new ItemClickListener(this, liveChannel, 0));
    }

    @Override
    public final int getItemCount() {
        return this.channels.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The third text view must exist for the check to pass but is not kept in the binding. i
        // names the first missing id in the exception.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel, viewGroup, false);
        int i = R.id.channel_logo;
        ImageView imageView = (ImageView) AppPrefs.findChildViewById(inflate, R.id.channel_logo);
        if (imageView != null) {
            i = R.id.channel_name;
            TextView textView = (TextView) AppPrefs.findChildViewById(inflate, R.id.channel_name);
            if (textView != null) {
                i = R.id.channel_note;
                if (((TextView) AppPrefs.findChildViewById(inflate, R.id.channel_note)) != null) {
                    return new ChannelViewHolder(new ItemRowBinding((LinearLayout) inflate, imageView, textView, 1));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}

package app.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import databinding.ItemRowBinding;

import image.ImageLoader;

import com.pelrolin.app.data.model.LiveChannel;

import h.L_2;

import java.util.List;

import k0.V_2;

public final class ChannelAdapter extends k0.w_2 {
    public final List channels;
    public final boolean compactLogos;
    public final b3.l_2 onChannelClick;

    public ChannelAdapter(List list, boolean compactLogos, PlayerAction onChannelClick) {
        this.channels = list;
        this.compactLogos = compactLogos;
        this.onChannelClick = onChannelClick;
    }

    @Override
    public final void c(V_2 holder, int i) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        LiveChannel liveChannel = (LiveChannel) this.channels.get(i);
        ItemRowBinding itemRowBinding = channelViewHolder.binding;
        ((TextView) itemRowBinding.title).setText(liveChannel.getName());
        ImageView imageView = (ImageView) itemRowBinding.extra;
        // compactLogos picks which ImageLoader call is used for every row.
        if (this.compactLogos) {
            c3.h_2.d(imageView, "channelLogo");
            ImageLoader.loadCompact(imageView, liveChannel.getLogo());
        } else {
            c3.h_2.d(imageView, "channelLogo");
            ImageLoader.load(imageView, liveChannel.getLogo());
        }
        String logo = liveChannel.getLogo();
        boolean z = true;
        // The logo is GONE (8) when null or when k3.m_2.H holds, and VISIBLE (0) otherwise.
        // Visibility is set on every bind, so a recycled row never keeps a previous channel's
        // state.
        if (logo == null || k3.m_2.H(logo)) {
            z = false;
        }
        imageView.setVisibility(z ? 0 : 8);
        ((LinearLayout) itemRowBinding.root).setOnClickListener(new ItemClickListener(this, liveChannel, 0));
    }

    @Override
    public final int a() {
        return this.channels.size();
    }

    @Override
    public final V_2 d(ViewGroup viewGroup) {
        c3.h_2.e(viewGroup, "parent");
        // The third text view must exist for the check to pass but is not kept in the binding. i
        // names the first missing id in the exception.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558475, viewGroup, false);
        int i = 2131361913;
        ImageView imageView = (ImageView) L_2.n(inflate, 2131361913);
        if (imageView != null) {
            i = 2131361914;
            TextView textView = (TextView) L_2.n(inflate, 2131361914);
            if (textView != null) {
                i = 2131361915;
                if (((TextView) L_2.n(inflate, 2131361915)) != null) {
                    return new ChannelViewHolder(new ItemRowBinding((LinearLayout) inflate, imageView, textView, 1));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}

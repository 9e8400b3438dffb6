package app.live;

import android.content.Intent;

import com.pelrolin.app.data.model.LiveSource;
import com.pelrolin.app.ui.live.LiveChannelsActivity;

import app.ui.SelectionClickListener;

/**
 * Callbacks for the source list. kind 0 opens the source's channels, and any other kind asks
 * before deleting a source.
 */
public final class SourceSelectLambda extends c3.i implements b3.l_2 {
    public final int kind;
    public final LiveSourcesFragment fragment;

    public SourceSelectLambda(LiveSourcesFragment liveSourcesFragment, int i) {
        super(1);
        this.kind = i;
        this.fragment = liveSourcesFragment;
    }

    @Override
    public final Object a(Object obj) {
        c0.u_2 baseFragment = this.fragment;
        switch (this.kind) {
            case 0:
                c3.h_2.e((LiveSource) obj, "it");
                baseFragment.getClass();
                Intent intent = new Intent(baseFragment.I(), LiveChannelsActivity.class);
                intent.putExtra("source_key", ((LiveSource) obj).getKey());
                intent.putExtra("source_name", ((LiveSource) obj).getName());
                intent.putExtra("source_ua", ((LiveSource) obj).getUa());
                // m3u_url is passed only for local sources. LiveChannelsActivity treats its
                // presence as a local source.
                if (c3.h_2.a(((LiveSource) obj).getFrom(), "local")) {
                    intent.putExtra("m3u_url", ((LiveSource) obj).getUrl());
                }
                baseFragment.N(intent);
                return Q2.j_2.c;
            default:
                LiveSource liveSource = (LiveSource) obj;
                c3.h_2.e(liveSource, "source");
                // Only local sources can be deleted. For any other source this does nothing.
                if (c3.h_2.a(liveSource.getFrom(), "local")) {
                    LiveSourcesFragment liveSourcesFragment = (LiveSourcesFragment) baseFragment;
                    h.h_2 dialogBuilder = new h.h_2(liveSourcesFragment.I());
                    dialogBuilder.a.f = "\u5220\u9664\u672c\u5730\u76f4\u64ad\u6e90\u300c" + liveSource.getName() + "\u300d\uff1f";
                    dialogBuilder.setNegativeButton(2131886124, null);
                    dialogBuilder.setPositiveButton(2131886129, new SelectionClickListener(liveSource, 1, liveSourcesFragment)).a();
                }
                return Q2.j_2.c;
        }
    }
}

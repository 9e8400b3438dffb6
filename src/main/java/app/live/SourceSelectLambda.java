package app.live;

import com.pelrolin.app.R;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Intent;

import com.pelrolin.app.data.model.LiveSource;
import com.pelrolin.app.ui.live.LiveChannelsActivity;

import app.ui.SelectionClickListener;

/**
 * Callbacks for the source list. kind 0 opens the source's channels, and any other kind asks
 * before deleting a source.
 */
public final class SourceSelectLambda extends Lambda implements Function1 {
    public final int kind;
    public final LiveSourcesFragment fragment;

    public SourceSelectLambda(LiveSourcesFragment liveSourcesFragment, int i) {
        super(1);
        this.kind = i;
        this.fragment = liveSourcesFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Fragment baseFragment = this.fragment;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter((LiveSource) obj, "it");
                baseFragment.getClass();
                Intent intent = new Intent(baseFragment.requireContext(), LiveChannelsActivity.class);
                intent.putExtra("source_key", ((LiveSource) obj).getKey());
                intent.putExtra("source_name", ((LiveSource) obj).getName());
                intent.putExtra("source_ua", ((LiveSource) obj).getUa());
                // m3u_url is passed only for local sources. LiveChannelsActivity treats its
                // presence as a local source.
                if (Intrinsics.areEqual(((LiveSource) obj).getFrom(), "local")) {
                    intent.putExtra("m3u_url", ((LiveSource) obj).getUrl());
                }
                baseFragment.startActivity(intent);
                return Unit.INSTANCE;
            default:
                LiveSource liveSource = (LiveSource) obj;
                Intrinsics.checkNotNullParameter(liveSource, "source");
                // Only local sources can be deleted. For any other source this does nothing.
                if (Intrinsics.areEqual(liveSource.getFrom(), "local")) {
                    LiveSourcesFragment liveSourcesFragment = (LiveSourcesFragment) baseFragment;
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(liveSourcesFragment.requireContext());
                    dialogBuilder.setMessage("\u5220\u9664\u672c\u5730\u76f4\u64ad\u6e90\u300c" + liveSource.getName() + "\u300d\uff1f");
                    dialogBuilder.setNegativeButton(R.string.button_cancel, null);
                    dialogBuilder.setPositiveButton(R.string.button_confirm, new SelectionClickListener(liveSource, 1, liveSourcesFragment)).show();
                }
                return Unit.INSTANCE;
        }
    }
}

/*
 * Acts on a tapped LiveSource from the source list, with behaviour chosen by kind. Kind 0 starts
 * LiveChannelsActivity with the source's key, name and user agent, and adds its URL as m3u_url
 * only when the source comes from "local". Any other kind asks in a dialog for confirmation to
 * delete the source, and does nothing for sources that are not local.
 */
package app.live;

import com.pelrolin.app.R;

import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Intent;

import com.pelrolin.app.data.model.LiveSource;
import com.pelrolin.app.ui.live.LiveChannelsActivity;

import app.ui.SelectionClickListener;

public final class SourceSelectLambda extends Lambda implements Function1 {
    public final int kind;
    public final LiveSourcesFragment fragment;

    public SourceSelectLambda(LiveSourcesFragment fragment, int kind) {
        // Arity 1, matching Function1.
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        LiveSourcesFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter((LiveSource) item, "it");
                fragment.getClass();
                Intent intent = new Intent(fragment.requireContext(), LiveChannelsActivity.class);
                intent.putExtra("source_key", ((LiveSource) item).getKey());
                intent.putExtra("source_name", ((LiveSource) item).getName());
                intent.putExtra("source_ua", ((LiveSource) item).getUa());
                // Sources from any other origin start the channel screen without an m3u_url extra.
                if (Intrinsics.areEqual(((LiveSource) item).getFrom(), "local")) {
                    intent.putExtra("m3u_url", ((LiveSource) item).getUrl());
                }
                fragment.startActivity(intent);
                return Unit.INSTANCE;
            default:
                LiveSource liveSource = (LiveSource) item;
                Intrinsics.checkNotNullParameter(liveSource, "source");
                if (Intrinsics.areEqual(liveSource.getFrom(), "local")) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.requireContext());
                    dialogBuilder.setMessage("\u5220\u9664\u672c\u5730\u76f4\u64ad\u6e90\u300c" + liveSource.getName() + "\u300d\uff1f");
                    dialogBuilder.setNegativeButton(R.string.button_cancel, null);
                    // The confirm button hands the source and fragment to SelectionClickListener
                    // with kind 1, and cancel only closes the dialog.
                    dialogBuilder.setPositiveButton(R.string.button_confirm, new SelectionClickListener(liveSource, 1, fragment)).show();
                }
                return Unit.INSTANCE;
        }
    }
}

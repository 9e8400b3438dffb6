package app.live;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.K_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.pelrolin.app.R;

import app.player.ListLayoutBinding;
import app.player.ShareController;
import app.tls.DeviceUtils;

/**
 * Lists live sources and owns the add-source dialog and the import dialog. Both dialogs are
 * released in x().
 */
public final class LiveSourcesFragment extends c0.u_2 {
    public ListLayoutBinding binding;
    public h.i dialog;
    public ShareController importDialog;

    public LiveSourcesFragment() {
        super(2131558469);
    }

    @Override
    public final void E(View view, Bundle bundle) {
        c3.h_2.e(view, "view");
        // i always tracks the ID being looked up, so the exception names the first view that is
        // missing.
        int i = R.id.add_button;
        MaterialButton materialButton = (MaterialButton) h.L_2.n(view, R.id.add_button);
        if (materialButton != null) {
            i = R.id.empty_text;
            TextView textView = (TextView) h.L_2.n(view, R.id.empty_text);
            if (textView != null) {
                i = R.id.error_layout;
                LinearLayout linearLayout = (LinearLayout) h.L_2.n(view, R.id.error_layout);
                if (linearLayout != null) {
                    i = R.id.loading;
                    ProgressBar progressBar = (ProgressBar) h.L_2.n(view, R.id.loading);
                    if (progressBar != null) {
                        i = R.id.retry_button;
                        MaterialButton materialButton2 = (MaterialButton) h.L_2.n(view, R.id.retry_button);
                        if (materialButton2 != null) {
                            i = R.id.source_list;
                            RecyclerView recyclerView = (RecyclerView) h.L_2.n(view, R.id.source_list);
                            if (recyclerView != null) {
                                FrameLayout root = (FrameLayout) view;
                                this.binding = new ListLayoutBinding(materialButton, textView, linearLayout, progressBar, materialButton2, recyclerView);
                                I();
                                // Tablets use a three-column grid and other devices a single
                                // column.
                                recyclerView.setLayoutManager(new GridLayoutManager(DeviceUtils.isTablet(I()) ? 3 : 1));
                                materialButton2.setOnClickListener(new ButtonClickListener(this, 0));
                                materialButton.setOnClickListener(new ButtonClickListener(this, 1));
                                loadSources();
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Does nothing when binding is null, for example after x() has cleared it.
     */
    public final void loadSources() {
        ListLayoutBinding listLayoutBinding = this.binding;
        if (listLayoutBinding == null) {
            return;
        }
        // Visibility 0 is VISIBLE and 8 is GONE. The spinner shows while the container hides and
        // the old adapter is removed before SourceListLoader runs.
        listLayoutBinding.loadingBar.setVisibility(0);
        listLayoutBinding.container.setVisibility(8);
        listLayoutBinding.listView.setAdapter(null);
        // The loader gets the binding captured here, not the field, which x() may set to null
        // later.
        l3.B_2.n(K_2.e(m()), null, new SourceListLoader(this, listLayoutBinding, null), 3);
    }

    @Override
    public final void x() {
        h.i appDialog = this.dialog;
        if (appDialog != null) {
            appDialog.dismiss();
        }
        this.dialog = null;
        ShareController shareController = this.importDialog;
        if (shareController != null) {
            shareController.dismissDialog();
        }
        this.importDialog = null;
        this.binding = null;
        this.N_3 = true;
    }
}

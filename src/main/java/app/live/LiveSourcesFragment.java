/*
 * Shows the list of live sources and keeps the handles that the click and dialog listeners share.
 * onViewCreated looks up six child views, stores them in a ListLayoutBinding, sets a grid layout
 * and wires the retry and add buttons to ButtonClickListener before the first load. loadSources
 * shows the spinner and starts SourceListLoader in the view lifecycle's coroutine scope, which is
 * cancelled when the view is destroyed. The listeners set and clear the dialog and importDialog
 * fields, and onDestroyView releases all three fields.
 */
package app.live;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pelrolin.app.R;

import app.player.ListLayoutBinding;
import app.player.ShareController;
import app.tls.DeviceUtils;

/**
 * Lists live sources and owns the add-source dialog and the import dialog. Both dialogs are
 * released in onDestroyView().
 */
public final class LiveSourcesFragment extends Fragment {
    /**
     * Null before onViewCreated finishes and after onDestroyView; loadSources checks this before
     * touching any view.
     */
    public ListLayoutBinding binding;
    /**
     * Set when the add-source dialog is created and cleared again when it is dismissed.
     */
    public AlertDialog dialog;
    /**
     * The phone import dialog, replaced each time the phone button is pressed and cleared together
     * with the add-source dialog.
     */
    public ShareController importDialog;

    public LiveSourcesFragment() {
        // Passing the layout ID lets the default onCreateView inflate it.
        super(R.layout.fragment_live);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // missingId always tracks the ID being looked up, so the exception names the first view that is
        // missing.
        int missingId = R.id.add_button;
        MaterialButton addButton = ViewBindings.findChildViewById(view, R.id.add_button);
        if (addButton != null) {
            missingId = R.id.empty_text;
            TextView emptyText = ViewBindings.findChildViewById(view, R.id.empty_text);
            if (emptyText != null) {
                missingId = R.id.error_layout;
                LinearLayout errorLayout = ViewBindings.findChildViewById(view, R.id.error_layout);
                if (errorLayout != null) {
                    missingId = R.id.loading;
                    ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.loading);
                    if (progressBar != null) {
                        missingId = R.id.retry_button;
                        MaterialButton retryButton = ViewBindings.findChildViewById(view, R.id.retry_button);
                        if (retryButton != null) {
                            missingId = R.id.source_list;
                            RecyclerView sourceList = ViewBindings.findChildViewById(view, R.id.source_list);
                            if (sourceList != null) {
                                // The fragment's root view must be a FrameLayout, or this cast
                                // throws ClassCastException.
                                FrameLayout root = (FrameLayout) view;
                                this.binding = new ListLayoutBinding(addButton, emptyText, errorLayout, progressBar, retryButton, sourceList);
                                // Tablets get three columns and other devices one, so 7 sources
                                // fill three rows on a tablet and seven rows elsewhere.
                                sourceList.setLayoutManager(new GridLayoutManager(requireContext(), DeviceUtils.isTablet(requireContext()) ? 3 : 1));
                                retryButton.setOnClickListener(new ButtonClickListener(this, 0));
                                // Kind 0 is the retry action and kind 1 the add-source dialog,
                                // matching ButtonClickListener's branches.
                                addButton.setOnClickListener(new ButtonClickListener(this, 1));
                                loadSources();
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Does nothing when binding is null, for example after onDestroyView() has cleared it.
     */
    public final void loadSources() {
        // The field is read once, so the later lines keep using the same binding.
        ListLayoutBinding listLayoutBinding = this.binding;
        if (listLayoutBinding == null) {
            return;
        }
        // The spinner shows while the container hides and
        // the old adapter is removed before SourceListLoader runs.
        listLayoutBinding.loadingBar.setVisibility(View.VISIBLE);
        listLayoutBinding.container.setVisibility(View.GONE);
        listLayoutBinding.listView.setAdapter(null);
        // The loader gets the binding captured here, not the field, which onDestroyView() may set to null
        // later.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SourceListLoader(this, listLayoutBinding));
    }

    @Override
    public final void onDestroyView() {
        AlertDialog dialog = this.dialog;
        if (dialog != null) {
            // Dismissing here keeps the dialogs from outliving the view they were opened from.
            // Both fields are also cleared directly, so they end up null whether or not the
            // dismiss listener has run yet.
            dialog.dismiss();
        }
        this.dialog = null;
        ShareController importDialog = this.importDialog;
        if (importDialog != null) {
            importDialog.dismissDialog();
        }
        this.importDialog = null;
        this.binding = null;
        super.onDestroyView();
    }
}

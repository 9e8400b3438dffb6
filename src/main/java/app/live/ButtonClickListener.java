/*
 * Handles the two buttons of the live-sources screen: kind 0 reloads the source list, and any
 * other kind builds and shows the add-source dialog. The dialog path inflates the dialog layout,
 * binds its three child views into a DialogBinding, stores the dialog on the fragment and attaches
 * its listeners: a dismiss listener that clears the fragment's dialog fields, a show listener that
 * installs the save handler, and, on tablets, a click handler on the phone button.
 */
package app.live;

import com.pelrolin.app.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import app.dialog.DialogBinding;
import app.tls.DeviceUtils;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * 0 selects the reload branch; every other value selects the dialog branch.
     */
    public final int kind;
    public final LiveSourcesFragment fragment;

    public ButtonClickListener(LiveSourcesFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LiveSourcesFragment liveSourcesFragment = this.fragment;
                Intrinsics.checkNotNullParameter(liveSourcesFragment, "this$0");
                liveSourcesFragment.loadSources();
                return;
            default:
                LiveSourcesFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The fragment creates its inflater once and then caches it.
                LayoutInflater layoutInflater = fragment.getLayoutInflater();
                // Inflated with no parent and attachToRoot false, so the view is attached only
                // when the dialog takes it through setView.
                View dialogView = layoutInflater.inflate(R.layout.dialog_add_live_source, null, false);
                // missingId always holds the last ID looked up, so the exception at the end names the
                // first view that was missing.
                int missingId = R.id.live_source_name;
                EditText nameInput = ViewBindings.findChildViewById(dialogView, R.id.live_source_name);
                if (nameInput != null) {
                    missingId = R.id.live_source_phone;
                    MaterialButton phoneButton = ViewBindings.findChildViewById(dialogView, R.id.live_source_phone);
                    if (phoneButton != null) {
                        missingId = R.id.live_source_url;
                        EditText urlInput = ViewBindings.findChildViewById(dialogView, R.id.live_source_url);
                        if (urlInput != null) {
                            // The layout's root must be a LinearLayout, or this cast throws
                            // ClassCastException.
                            LinearLayout root = (LinearLayout) dialogView;
                            DialogBinding dialogBinding = new DialogBinding(root, nameInput, phoneButton, urlInput);
                            // requireActivity() throws IllegalStateException if the fragment is
                            // not attached, and the cast needs an AppCompatActivity host.
                            AppCompatActivity activity = (AppCompatActivity) fragment.requireActivity();
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity).setTitle("\u6dfb\u52a0\u76f4\u64ad\u6e90").setView(root);
                            // The positive button gets a null listener here and its real handler
                            // is set after show, so an invalid URL can keep the dialog open
                            // instead of the default dismiss on click.
                            dialogBuilder.setPositiveButton("\u6dfb\u52a0", null);
                            AlertDialog dialog = dialogBuilder.setNegativeButton(R.string.button_cancel, null).create();
                            Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
                            // The fragment keeps the dialog so that onDestroyView() can dismiss
                            // it. The dismiss listener clears this field again.
                            fragment.dialog = dialog;
                            dialog.setOnDismissListener(new DialogDismissListener(fragment));
                            // The phone button is made visible and wired only on tablets;
                            // elsewhere it keeps the visibility the layout gives it.
                            if (DeviceUtils.isTablet(fragment.requireContext()) && (activity instanceof AppCompatActivity)) {
                                phoneButton.setVisibility(View.VISIBLE);
                                phoneButton.setOnClickListener(new DialogClickListener(fragment, activity, dialogBinding, 0));
                            }
                            // Attached before show() so the handler is installed once the dialog's
                            // buttons exist.
                            dialog.setOnShowListener(new DialogShowListener(dialogBinding, fragment, dialog));
                            dialog.show();
                            return;
                        }
                    }
                }
                // Reached only when one of the three views is missing, and the message names that
                // view by resource name.
                throw new NullPointerException("Missing required view with ID: ".concat(dialogView.getResources().getResourceName(missingId)));
        }
    }
}

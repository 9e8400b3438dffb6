package app.live;

import com.pelrolin.app.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.prefs.AppPrefs;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import app.dialog.DialogBinding;
import app.tls.DeviceUtils;

/**
 * Button handler for LiveSourcesFragment. kind 0 reloads the source list, and any other kind opens
 * the add-source dialog.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final LiveSourcesFragment fragment;

    public ButtonClickListener(LiveSourcesFragment liveSourcesFragment, int i) {
        this.kind = i;
        this.fragment = liveSourcesFragment;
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
                LiveSourcesFragment liveSourcesFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(liveSourcesFragment2, "this$0");
                // The fragment creates its inflater once and then caches it.
                LayoutInflater layoutInflater = liveSourcesFragment2.getLayoutInflater();
                View inflate = layoutInflater.inflate(R.layout.dialog_add_live_source, null, false);
                // i always holds the last ID looked up, so the exception at the end names the
                // first view that was missing.
                int i = R.id.live_source_name;
                EditText editText = (EditText) AppPrefs.findChildViewById(inflate, R.id.live_source_name);
                if (editText != null) {
                    i = R.id.live_source_phone;
                    MaterialButton materialButton = (MaterialButton) AppPrefs.findChildViewById(inflate, R.id.live_source_phone);
                    if (materialButton != null) {
                        i = R.id.live_source_url;
                        EditText editText2 = (EditText) AppPrefs.findChildViewById(inflate, R.id.live_source_url);
                        if (editText2 != null) {
                            LinearLayout linearLayout = (LinearLayout) inflate;
                            DialogBinding dialogBinding = new DialogBinding(linearLayout, editText, materialButton, editText2);
                            AppCompatActivity requireHost = (AppCompatActivity) liveSourcesFragment2.requireActivity();
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireHost).setTitle("\u6dfb\u52a0\u76f4\u64ad\u6e90").setView(linearLayout);
                            // This button gets a label and a null listener. DialogShowListener
                            // installs the real handler once the dialog is shown.
                            dialogBuilder.setPositiveButton("\u6dfb\u52a0", null);
                            AlertDialog create = dialogBuilder.setNegativeButton(R.string.button_cancel, null).create();
                            Intrinsics.checkNotNullExpressionValue(create, "create(...)");
                            // The fragment keeps the dialog so that onDestroyView() can dismiss
                            // it. The dismiss listener clears this field again.
                            liveSourcesFragment2.dialog = create;
                            create.setOnDismissListener(new DialogDismissListener(liveSourcesFragment2));
                            // The phone-import button is shown only on tablets. The instanceof
                            // test also rejects a null host.
                            if (DeviceUtils.isTablet(liveSourcesFragment2.requireContext()) && (requireHost instanceof AppCompatActivity)) {
                                materialButton.setVisibility(0);
                                materialButton.setOnClickListener(new DialogClickListener(liveSourcesFragment2, requireHost, dialogBinding, 0));
                            }
                            create.setOnShowListener(new DialogShowListener(dialogBinding, liveSourcesFragment2, create));
                            create.show();
                            return;
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        }
    }
}

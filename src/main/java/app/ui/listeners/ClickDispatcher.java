/*
 * Routes a view click to one of ten behaviours chosen by kind and casts the captured target to the
 * type that branch needs. The branches close the collection screen, run a search card's callback,
 * refresh the home fragment, open a phone-input share dialog for live channels, dismiss a dialog
 * held by ViewRefs or a ShareController, clear a text field, open an autocomplete dropdown, or
 * toggle password visibility. The only state kept between clicks is the controller that the live
 * channels branch stores on its activity.
 */
package app.ui.listeners;

import base.ViewRefs;

import app.search.SearchCardItem;

import app.home.HomeFragment;
import app.live.ChannelActionLambda;
import app.player.ShareController;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;

import com.pelrolin.app.ui.collection.CollectionActivity;
import com.pelrolin.app.ui.live.LiveChannelsActivity;

// Click listener whose behaviour is picked by kind; target is the captured object.
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Any kind outside 0–8 falls to the default branch, which casts
     * target to TextInputLayout, so kind and target type must be created together or the click throws
     * ClassCastException.
     */
    public final int kind;
    /**
     * The object the branch casts and acts on; it has to be of the type that the kind's branch
     * expects.
     */
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        // Both fields are final, so one dispatcher always performs the same action on the same
        // object.
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object captured = this.target;
        switch (this.kind) {
            case 0:
                CollectionActivity collectionActivity = (CollectionActivity) captured;
                // The null checks here guard the cast target and throw instead of skipping the
                // action.
                Intrinsics.checkNotNullParameter(collectionActivity, "this$0");
                collectionActivity.finish();
                return;
            case 1:
                SearchCardItem searchCardItem = (SearchCardItem) captured;
                Intrinsics.checkNotNullParameter(searchCardItem, "$item");
                searchCardItem.callback.invoke();
                return;
            case 2:
                HomeFragment homeFragment = (HomeFragment) captured;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                homeFragment.updateContent();
                return;
            case 3:
                LiveChannelsActivity liveChannelsActivity = (LiveChannelsActivity) captured;
                Intrinsics.checkNotNullParameter(liveChannelsActivity, "this$0");
                // Any earlier controller is dismissed before the new one is built, and the new one
                // is stored in phoneInputDialog, so at most one controller stays referenced across repeated
                // clicks.
                ShareController previousDialog = liveChannelsActivity.phoneInputDialog;
                if (previousDialog != null) {
                    previousDialog.dismissDialog();
                }
                // The new controller is built with a ChannelActionLambda of kind 1 bound to the
                // activity as its callback, and it shows its QR share dialog before it is stored.
                ShareController inputDialog = new ShareController(liveChannelsActivity, "手机输入频道名", "输入频道名称关键词，电视会自动过滤。", new ChannelActionLambda(liveChannelsActivity, 1));
                inputDialog.showQrShareDialog();
                liveChannelsActivity.phoneInputDialog = inputDialog;
                return;
            case 4:
                ViewRefs views = (ViewRefs) captured;
                Intrinsics.checkNotNullParameter(views, "this$0");
                AlertDialog appDialog = (AlertDialog) views.dialog;
                // When the dialog reference is null, the click does nothing.
                if (appDialog != null) {
                    appDialog.dismiss();
                    return;
                }
                return;
            case 5:
                ShareController controller = (ShareController) captured;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                AlertDialog controllerDialog = (AlertDialog) controller.dialog;
                // The same null-guarded dismiss, applied to the dialog that the ShareController
                // holds.
                if (controllerDialog != null) {
                    controllerDialog.dismiss();
                    return;
                }
                return;
            case 6:
                ((MaterialDatePicker) captured).getSelection();
                throw null;
            case 7:
                TextInputLayout searchInput = (TextInputLayout) captured;
                EditText editText = searchInput.getEditText();
                // With no EditText, neither the clear nor the icon refresh runs. A null Editable skips only the
                // clear.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // The end icon state is refreshed after clearing, so it reflects the field's
                    // new contents.
                    searchInput.refreshEndIconDrawableState();
                    return;
                }
                return;
            case 8:
                ((AutoCompleteTextView) captured).showDropDown();
                return;
            default:
                // Toggles between hidden and visible text: a PasswordTransformationMethod is
                // removed, and any other method, including none, is replaced with one.
                TextInputLayout passwordField = (TextInputLayout) captured;
                TextView passwordText = passwordField.getEditText();
                if (passwordText != null) {
                    // The cursor position is saved before the switch and put back afterwards;
                    // getSelectionEnd returns -1 when there is no selection, and the check below
                    // skips that case.
                    int selectionEnd = passwordText.getSelectionEnd();
                    TextView currentTextView = passwordField.getEditText();
                    TransformationMethod transformationMethod = currentTextView != null ? currentTextView.getTransformationMethod() : null;
                    if (transformationMethod instanceof PasswordTransformationMethod) {
                        passwordField.getEditText().setTransformationMethod(null);
                    } else {
                        passwordField.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordField.getEditText().setSelection(selectionEnd);
                    }
                    // The end icon state is refreshed last, so it reflects the visibility just
                    // chosen.
                    passwordField.refreshEndIconDrawableState();
                    return;
                }
                return;
        }
    }
}

/*
 * Collects the server address, username and password, prefilled from AppPrefs.sp, and hands them
 * to a coroutine in the activity's lifecycle scope when submit runs. onCreate builds the binding
 * by hand and must finish before submit, setLoading or showError, because all three dereference
 * binding. While a save runs, setLoading(true) disables the submit button and hides the error
 * text. dialogState may hold a dialog, and onDestroy dismisses it before the activity goes away.
 */
package com.pelrolin.app.ui;

import com.pelrolin.app.R;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import base.ViewRefs;

import com.google.android.material.button.MaterialButton;

import databinding.SetupBinding;

import app.prefs.AppPrefs;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import setup.SetupClickListener;
import app.setup.EditorActionListener;
import app.setup.SetupSaveAction;

import app.tls.DeviceUtils;

/**
 * com.pelrolin.app.ui.SetupActivity.
 * 首次进入或服务器地址为空时显示,填写服务器地址和登录凭据.
 */
public final class SetupActivity extends AppCompatActivity {
    /**
     * Set once in onCreate, after every child view has been found, and null until then.
     */
    public SetupBinding binding;
    /**
     * onDestroy casts its content field to AlertDialog, so only a dialog or null may be stored
     * there.
     */
    public ViewRefs dialogState;

    /**
     * Reads all three fields and rejects a blank server address before any background work starts.
     * Only then does it switch to the loading state and launch the save coroutine.
     */
    public final void submit() {
        Editable serverText = binding.serverInput.getText();
        String server = serverText != null ? serverText.toString() : null;
        // Server and username are trimmed, so "  abc " is passed on as "abc".
        String serverUrl = StringsKt.trim(server == null ? "" : server).toString();
        Editable usernameText = binding.usernameInput.getText();
        String user = usernameText != null ? usernameText.toString() : null;
        String username = StringsKt.trim(user == null ? "" : user).toString();
        Editable passwordText = binding.passwordInput.getText();
        String pass = passwordText != null ? passwordText.toString() : null;
        // The password is kept exactly as typed, and leading or trailing spaces are passed on.
        String password = pass == null ? "" : pass;
        // Whitespace-only input counts as blank, so the error is shown and the loading state is
        // never entered.
        if (StringsKt.isBlank(serverUrl)) {
            showError("\u8bf7\u586b\u5199\u670d\u52a1\u5668\u5730\u5740");
            return;
        }
        // Disabling the button here stops a second tap from launching another save while this one
        // is still running.
        setLoading(true);
        // The coroutine runs in lifecycleScope, so it is cancelled if the activity is destroyed.
        // It receives the trimmed values and this activity.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetupSaveAction(serverUrl, username, password, this));
    }

    /**
     * Switches spinner visibility, button enablement and button label together, so the three
     * always match.
     */
    public final void setLoading(boolean loading) {
        binding.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.submitButton.setEnabled(!loading);
        String label = getString(loading ? R.string.setup_submitting : R.string.setup_submit);
        binding.submitButton.setText(label);
        // Only entering the loading state hides an old error. Leaving it keeps whatever showError
        // last set.
        if (loading) {
            binding.errorText.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the loading state untouched, so after setLoading(true) the submit button stays
     * disabled until setLoading(false) is called.
     */
    public final void showError(String message) {
        binding.errorText.setText(message);
        binding.errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TV 端固定为横屏.
        if (DeviceUtils.isTv(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        View view = getLayoutInflater().inflate(R.layout.activity_setup, null, false);
        // missingId always names the view about to be looked up. When a lookup returns null, the
        // nested ifs fall through to the exception below with that view's resource name.
        int missingId = R.id.setup_submit;
        MaterialButton submitButton = ViewBindings.findChildViewById(view, R.id.setup_submit);
        if (submitButton != null) {
            missingId = R.id.setup_password;
            EditText passwordInput = ViewBindings.findChildViewById(view, R.id.setup_password);
            if (passwordInput != null) {
                missingId = R.id.setup_progress;
                ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.setup_progress);
                if (progressBar != null) {
                    missingId = R.id.setup_phone;
                    MaterialButton phoneSetupButton = ViewBindings.findChildViewById(view, R.id.setup_phone);
                    if (phoneSetupButton != null) {
                        missingId = R.id.setup_server;
                        EditText serverInput = ViewBindings.findChildViewById(view, R.id.setup_server);
                        if (serverInput != null) {
                            missingId = R.id.setup_error;
                            TextView errorText = ViewBindings.findChildViewById(view, R.id.setup_error);
                            if (errorText != null) {
                                missingId = R.id.setup_username;
                                EditText usernameInput = ViewBindings.findChildViewById(view, R.id.setup_username);
                                if (usernameInput != null) {
                                    // The layout root must be a ScrollView, or this cast throws
                                    // ClassCastException.
                                    ScrollView root = (ScrollView) view;
                                    binding = new SetupBinding(root, submitButton, passwordInput, progressBar,
                                            phoneSetupButton, serverInput, errorText, usernameInput);
                                    setContentView(root);

                                    // 预填充上次保存的服务器地址、用户名和密码.
                                    SharedPreferences sp = AppPrefs.sp;
                                    // Empty strings are used when nothing was saved, so on a first
                                    // run the fields start empty.
                                    String serverUrl = sp.getString("server_url", "");
                                    binding.serverInput.setText(serverUrl != null ? serverUrl : "");
                                    SharedPreferences userPrefs = AppPrefs.sp;
                                    String username = userPrefs.getString("username", "");
                                    binding.usernameInput.setText(username != null ? username : "");
                                    SharedPreferences passwordPrefs = AppPrefs.sp;
                                    String password = passwordPrefs.getString("password", "");
                                    binding.passwordInput.setText(password != null ? password : "");
                                    // The same listener class is used with index 0 here and with
                                    // index 1 for the TV-only button, so the index decides which
                                    // action a click runs.
                                    binding.submitButton.setOnClickListener(new SetupClickListener(this, 0));
                                    // Routes the keyboard's editor action on the password field to
                                    // a listener as well, in addition to the button.
                                    binding.passwordInput.setOnEditorActionListener(new EditorActionListener(0, this));
                                    // TV 端显示额外按钮.
                                    if (DeviceUtils.isTv(this)) {
                                        binding.phoneSetupButton.setVisibility(View.VISIBLE);
                                        binding.phoneSetupButton.setOnClickListener(new SetupClickListener(this, 1));
                                    }
                                    binding.serverInput.requestFocus();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the seven lookups returned null. The message carries the
        // resource name of the first view not found.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroy() {
        // Any dialog still held is dismissed before super.onDestroy, and the reference is cleared
        // so the destroyed activity no longer keeps it.
        ViewRefs refs = this.dialogState;
        if (refs != null) {
            AlertDialog dialog = (AlertDialog) refs.content;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        this.dialogState = null;
        super.onDestroy();
    }
}

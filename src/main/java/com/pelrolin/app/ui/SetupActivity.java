package com.pelrolin.app.ui;

import com.pelrolin.app.R;

import android.content.SharedPreferences;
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
    public SetupBinding binding;
    public ViewRefs dialogState;

    /**
     * Server and username are trimmed, but the password is kept exactly as typed, surrounding
     * spaces included.
     */
    public final void submit() {
        Editable serverText = ((EditText) binding.serverInput).getText();
        String server = serverText != null ? serverText.toString() : null;
        String serverUrl = StringsKt.trim(server == null ? "" : server).toString();
        Editable usernameText = ((EditText) binding.usernameInput).getText();
        String user = usernameText != null ? usernameText.toString() : null;
        String username = StringsKt.trim(user == null ? "" : user).toString();
        Editable passwordText = ((EditText) binding.passwordInput).getText();
        String pass = passwordText != null ? passwordText.toString() : null;
        String password = pass == null ? "" : pass;
        // Only the server address is required. An empty username or password is passed on as is.
        if (StringsKt.isBlank(serverUrl)) {
            showError("\u8bf7\u586b\u5199\u670d\u52a1\u5668\u5730\u5740");
            return;
        }
        // Loading is switched on before the save starts, which disables the submit button until
        // loading is switched off again.
        setLoading(true);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetupSaveAction(serverUrl, username, password, this));
    }

    /**
     * errorText is hidden only when loading starts. Switching loading off leaves any error message
     * as it is.
     */
    public final void setLoading(boolean loading) {
        ((ProgressBar) binding.progressBar).setVisibility(loading ? View.VISIBLE : View.GONE);
        ((MaterialButton) binding.submitButton).setEnabled(!loading);
        String label = getString(loading ? R.string.setup_submitting : R.string.setup_submit);
        ((MaterialButton) binding.submitButton).setText(label);
        if (loading) {
            binding.errorText.setVisibility(View.GONE);
        }
    }

    public final void showError(String message) {
        binding.errorText.setText(message);
        binding.errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TV 端固定为横屏.
        if (DeviceUtils.isTv(this)) {
            setRequestedOrientation(6);
        }
        View view = getLayoutInflater().inflate(R.layout.activity_setup, null, false);
        // missingId always holds the ID currently being looked up, so the exception below names
        // the first absent view.
        int missingId = R.id.setup_submit;
        MaterialButton submitButton = (MaterialButton) AppPrefs.findChildViewById(view, R.id.setup_submit);
        if (submitButton != null) {
            missingId = R.id.setup_password;
            EditText passwordInput = (EditText) AppPrefs.findChildViewById(view, R.id.setup_password);
            if (passwordInput != null) {
                missingId = R.id.setup_progress;
                ProgressBar progressBar = (ProgressBar) AppPrefs.findChildViewById(view, R.id.setup_progress);
                if (progressBar != null) {
                    missingId = R.id.setup_phone;
                    MaterialButton altButton = (MaterialButton) AppPrefs.findChildViewById(view, R.id.setup_phone);
                    if (altButton != null) {
                        missingId = R.id.setup_server;
                        EditText serverInput = (EditText) AppPrefs.findChildViewById(view, R.id.setup_server);
                        if (serverInput != null) {
                            missingId = R.id.setup_error;
                            TextView errorText = (TextView) AppPrefs.findChildViewById(view, R.id.setup_error);
                            if (errorText != null) {
                                missingId = R.id.setup_username;
                                EditText usernameInput = (EditText) AppPrefs.findChildViewById(view, R.id.setup_username);
                                if (usernameInput != null) {
                                    // The inflated layout root must be a ScrollView, or this cast
                                    // fails.
                                    ScrollView root = (ScrollView) view;
                                    binding = new SetupBinding(root, submitButton, passwordInput, progressBar,
                                            altButton, serverInput, errorText, usernameInput);
                                    setContentView(root);

                                    // 预填充上次保存的服务器地址、用户名和密码.
                                    SharedPreferences sp = AppPrefs.sp;
                                    // A missing key fills the field with "" instead of leaving the
                                    // previous text.
                                    String serverUrl = sp.getString("server_url", "");
                                    ((EditText) binding.serverInput).setText(serverUrl != null ? serverUrl : "");
                                    SharedPreferences sp2 = AppPrefs.sp;
                                    String username = sp2.getString("username", "");
                                    ((EditText) binding.usernameInput).setText(username != null ? username : "");
                                    SharedPreferences sp3 = AppPrefs.sp;
                                    String password = sp3.getString("password", "");
                                    ((EditText) binding.passwordInput).setText(password != null ? password : "");
                                    ((MaterialButton) binding.submitButton).setOnClickListener(new SetupClickListener(this, 0));
                                    ((EditText) binding.passwordInput).setOnEditorActionListener(new EditorActionListener(0, this));
                                    // TV 端显示额外按钮.
                                    if (DeviceUtils.isTv(this)) {
                                        ((MaterialButton) binding.altButton).setVisibility(View.VISIBLE);
                                        ((MaterialButton) binding.altButton).setOnClickListener(new SetupClickListener(this, 1));
                                    }
                                    ((EditText) binding.serverInput).requestFocus();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required child views was not found.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroy() {
        // Dismiss a dialog still held in dialogState.content, then drop the reference before the
        // activity goes away.
        ViewRefs bd = this.dialogState;
        if (bd != null) {
            AlertDialog ds = (AlertDialog) bd.content;
            if (ds != null) {
                ds.dismiss();
            }
        }
        this.dialogState = null;
        super.onDestroy();
    }
}

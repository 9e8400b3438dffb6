/*
 * Decides which screen opens at launch. It reads the saved server_url from AppPrefs.sp and opens
 * the setup screen when the address is blank. Otherwise it opens the TV or phone main screen,
 * chosen by DeviceUtils.isTv, and then finishes itself.
 */
package com.pelrolin.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.pelrolin.app.ui.phone.PhoneMainActivity;
import com.pelrolin.app.ui.tv.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.AppPrefs;

import kotlin.text.StringsKt;

import app.tls.DeviceUtils;

/**
 * com.pelrolin.app.ui.LauncherActivity. 轻量路由入口:
 * - 如果未保存服务器地址,进入首次配置页;
 * - 否则按设备类型进入 TV 或手机主页;
 * 它只读 AppPrefs.sp,不触发网络请求.
 */
public final class LauncherActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sp = AppPrefs.sp;
        String serverUrl = sp.getString("server_url", "");

        Intent intent;
        // A null value is mapped to the empty string first, so null, empty and whitespace-only
        // addresses such as "  " all count as not configured and lead to setup.
        if (StringsKt.isBlank(serverUrl != null ? serverUrl : "")) {
            intent = new Intent(this, SetupActivity.class);
        } else {
            if (DeviceUtils.isTv(this)) {
                intent = new Intent(this, MainActivity.class);
            } else {
                intent = new Intent(this, PhoneMainActivity.class);
            }
        }
        startActivity(intent);
        // 路由完成后关闭自身.
        finish();
    }
}

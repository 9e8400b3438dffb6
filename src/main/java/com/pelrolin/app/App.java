package com.pelrolin.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.api.ApiClient;
import app.api.HomeCacheStore;
import app.api.LocalLibraryStore;
import app.api.LocalLiveSourceStore;
import app.prefs.AppPrefs;
import app.tls.AppInit;

/**
 * onCreate 在任何 Activity 之前执行,依次初始化各存储单例和 ApiClient 的服务器地址.
 */
public final class App extends Application {
    /**
     * 顺序:
     *   1) AppPrefs
     *   2) LocalLibraryStore  (历史记录 + 收藏)
     *   3) HomeCacheStore     (首页缓存)
     *   4) LocalLiveSourceStore
     *   5) ApiClient.baseUrl  (来自已保存的 server_url)
     *   6) AppInit.init
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // step 1/6: 偏好存储, 后续读取 server_url 等设置都依赖这里
        SharedPreferences sharedPreferences = getSharedPreferences("pelrolin", Context.MODE_PRIVATE);
        // Must be set before step 5, which reads server_url through AppPrefs.sp rather than
        // through this local.
        AppPrefs.sp = sharedPreferences;

        // step 2/6: 历史记录 + 收藏; 换上新的存储并清空内存缓存
        synchronized (LocalLibraryStore.lock) {
            SharedPreferences localPrefs = getSharedPreferences("pelrolin_local", Context.MODE_PRIVATE);
            LocalLibraryStore.sp = localPrefs;
            // Both caches are cleared under the same lock as the prefs swap, so the next read
            // reloads from pelrolin_local.
            LocalLibraryStore.cachedRecords = null;
            LocalLibraryStore.cachedFavorites = null;
        }

        // step 3/6: 首页缓存
        SharedPreferences cachePrefs = getSharedPreferences("pelrolin_cache", Context.MODE_PRIVATE);
        HomeCacheStore.sp = cachePrefs;

        // step 4/6: 本地直播源仓库
        LocalLiveSourceStore.init(this);

        // step 5/6: 用上次保存的服务器地址设置 ApiClient.baseUrl
        SharedPreferences prefs = AppPrefs.sp;
        String savedUrl = prefs.getString("server_url", "");
        // A missing key yields "" and a null is mapped to "", so normalizeUrl never receives null.
        ApiClient.baseUrl = ApiClient.normalizeUrl(savedUrl != null ? savedUrl : "");

        // step 6/6
        AppInit.init(this);
    }
}

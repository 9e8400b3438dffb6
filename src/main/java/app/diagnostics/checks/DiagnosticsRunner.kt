package app.diagnostics.checks

import com.pelrolin.app.ui.diagnostics.DiagnosticsActivity
import app.prefs.AppPrefs
import kotlin.jvm.internal.Ref

/**
 * Runs the diagnostic checks in order
 */
class DiagnosticsRunner(private val activity: DiagnosticsActivity) {

    suspend fun run() {
        val prefs = AppPrefs.sp

        // A null or blank stored value shows the placeholder instead.
        activity.appendLog("服务器：" + (prefs.getString("server_url", "") ?: "").ifBlank { "(未配置)" })
        activity.appendLog("账号：" + (prefs.getString("username", "") ?: "").ifBlank { "(无/免登录)" })
        activity.appendLog("")

        // 1. Server config
        var configLoaded = Ref.BooleanRef()
        // Kind 3 selects ApiCheck's server-config branch. configLoaded stays false if that request fails.
        DiagnosticsActivity.runTimedCheck(activity, "1. /api/server-config") { ApiCheck(3, configLoaded).run() }

        // Every later check depends on the server config, so they are skipped. Loading is finished
        // here because the final finishChecks call is never reached.
        if (!configLoaded.element) {
            activity.appendLog("")
            activity.appendLog("服务器配置接口失败，后续检查跳过。")
            activity.finishChecks()
            return
        }

        // 2. Hot movies
        DiagnosticsActivity.runTimedCheck(activity, "2. /api/douban") { HotMovieCheck(0).run() }

        // 3. Favorites
        DiagnosticsActivity.runTimedCheck(activity, "3. /api/favorites") { ApiCheck(0).run() }

        // 4. Play records
        DiagnosticsActivity.runTimedCheck(activity, "4. /api/playrecords") { ApiCheck(1).run() }

        // 5. Live sources
        DiagnosticsActivity.runTimedCheck(activity, "5. /api/live/sources") { HotMovieCheck(1).run() }

        // 6. Search history
        DiagnosticsActivity.runTimedCheck(activity, "6. /api/searchhistory") { ApiCheck(2).run() }

        activity.appendLog("")
        activity.appendLog("检测完成。")
        activity.finishChecks()
    }
}

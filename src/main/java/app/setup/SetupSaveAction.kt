/*
 * Runs the setup screen's save flow: it normalizes the entered address, fetches the server config
 * if available, logs in with the account or as a guest, stores the results and opens the main
 * screen. Each step runs in order inside one try block, so the first failure skips the rest. The
 * exception type then decides which message the activity shows, after its loading state is
 * cleared.
 */
package app.setup

import android.content.Intent
import app.api.ApiClient
import app.api.ConnectionException
import app.api.ErrorResponseException
import app.api.HomeCacheStore
import app.api.ServerException
import app.prefs.AppPrefs
import app.tls.DeviceUtils
import com.pelrolin.app.R
import com.pelrolin.app.data.model.ServerConfig
import com.pelrolin.app.ui.SetupActivity
import com.pelrolin.app.ui.phone.PhoneMainActivity
import com.pelrolin.app.ui.tv.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetupSaveAction(private val rawUrl: String, private val username: String, private val password: String, private val activity: SetupActivity) : suspend (CoroutineScope) -> Unit {

    /** The body that SetupActivity.submit launches. */
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        try {
            // 1. 规范化 URL
            val finalUrl = ApiClient.setBaseUrl(rawUrl)

            // 2. 拉取服务器配置，失败时视为无配置
            val serverConfig: ServerConfig? = try {
                // Only ServerException is absorbed here, so a missing config just falls back to
                // the default site name; any other exception goes on to the outer handlers.
                ApiClient.getServerConfig()
            } catch (serverException: ServerException) {
                null
            }
            
            // siteName 为空时使用默认名称
            val serverSiteName = serverConfig?.siteName
            // Both a null config and a blank siteName select the fixed default name.
            val siteName: String = if (serverSiteName != null && !serverSiteName.isBlank()) serverSiteName else "LunaTV"

            // 3. 登录：有账号用账号登录，无账号用游客模式
            val cookie = if (username.isBlank()) {
                // Guest mode has no session of its own to keep, so the stored cookie becomes
                // empty.
                ApiClient.loginAsGuest()
                ""
            } else {
                // Only the account login is moved to the IO dispatcher; the other calls run in the
                // caller's context.
                val loginCookie = withContext(Dispatchers.IO) {
                    ApiClient.login(username, password)
                }
                // 登录未返回 Cookie 时沿用本地已保存的 Cookie
                if (!loginCookie.isBlank()) loginCookie else AppPrefs.sp.getString("cookie", "") ?: ""
            }

            // 4. 保存服务器地址、登录信息、Cookie 和站点名称到本地，并清空首页缓存
            AppPrefs.save(finalUrl, username, password, cookie)
            AppPrefs.setSiteName(siteName)
            // The home cache is cleared after the new server is saved, so cached home data is not
            // kept across a change of server.
            HomeCacheStore.clearHome()

            // 5. 检测设备类型，跳转对应主界面
            activity.setLoading(false)

            val intent = if (DeviceUtils.isTv(activity)) {
                Intent(activity, MainActivity::class.java)
            } else {
                Intent(activity, PhoneMainActivity::class.java)
            }
            // NEW_TASK with CLEAR_TASK empties the task, so Back cannot return to setup.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            activity.finish()
        } catch (serverException: ServerException) {
            activity.setLoading(false)
            activity.showError(activity.getString(R.string.error_server_loading))
        } catch (errorResponseException: ErrorResponseException) {
            activity.setLoading(false)
            val errorMessage = errorResponseException.serverMessage
            // A blank server message falls back to the status code, so code 401 shows "连接失败（401）".
            activity.showError(if (errorMessage.isBlank()) "连接失败（" + errorResponseException.code + "）" else errorMessage)
        } catch (connectionException: ConnectionException) {
            activity.setLoading(false)
            activity.showError(activity.getString(R.string.error_check_address))
        } catch (exception: Exception) {
            activity.setLoading(false)
            val errorMessage = exception.message
            activity.showError(if (errorMessage != null) errorMessage else activity.getString(R.string.error_check_address))
        }
    }
}

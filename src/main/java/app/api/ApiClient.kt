/*
 * Talks to one HTTP server through OkHttp and Gson. Each call builds a full URL from baseUrl plus
 * an API path, sends the request, and parses the JSON reply into model types. Several list and map
 * readers turn a null parse into an empty result. The session is a cookie string kept in AppPrefs.
 * newRequest attaches it to requests, and the stored username and password let requestWithRetry
 * log in again and repeat a request once after a ServerException. Most readers go through
 * fetchBody and get that retry, but getServerConfig sends its request without it.
 */
package app.api

import app.prefs.AppPrefs
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelrolin.app.data.model.ApiSite
import com.pelrolin.app.data.model.DoubanResponse
import com.pelrolin.app.data.model.EpgResponse
import com.pelrolin.app.data.model.LiveChannelsResponse
import com.pelrolin.app.data.model.LiveSourcesResponse
import com.pelrolin.app.data.model.RemoteFavorite
import com.pelrolin.app.data.model.RemotePlayRecord
import com.pelrolin.app.data.model.RemoteSkipConfig
import com.pelrolin.app.data.model.SearchResponse
import com.pelrolin.app.data.model.SearchResult
import com.pelrolin.app.data.model.ServerConfig
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * setBaseUrl must run before any API call, because buildApiUrl reads baseUrl for every request.
 */
object ApiClient {
    /**
     * One Gson instance shared by every parse and serialisation in this object.
     */
    val gson = Gson()
    @JvmField
    val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Shared client: the explicit login calls it directly, and executeRequest is handed the
     * requests built here.
     */
    @JvmField
    val httpClient = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    private val authHeaderClient by lazy(ClientConfigProvider.INSTANCE)

    /**
     * Assigning this field directly skips the normalisation that setBaseUrl applies.
     */
    @JvmField
    var baseUrl: String = ""

    fun setBaseUrl(url: String): String {
        val normalized = normalizeUrl(url)
        baseUrl = normalized
        return normalized
    }

    /**
     * URLEncoder writes spaces as "+", so they are rewritten to "%20". A literal plus is already
     * "%2B" by then and is left alone, so "a b+c" becomes "a%20b%2Bc".
     */
    @JvmStatic
    fun urlEncode(value: String) = URLEncoder.encode(value, "UTF-8").replace("+", "%20")

    @JvmStatic
    fun buildApiUrl(path: String) = "${baseUrl.trimEnd('/')}$path"

    @JvmStatic
    fun normalizeUrl(raw: String): String {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return ""
        val prefixed = if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) trimmed else "http://$trimmed"
        return prefixed.trimEnd('/')
    }

    @JvmStatic
    fun isSameOrigin(url: String): Boolean {
        val baseHost = baseUrl.toHttpUrlOrNull()?.host ?: return false
        val urlHost = url.toHttpUrlOrNull()?.host ?: return false
        return baseHost.equals(urlHost, ignoreCase = true)
    }

    /**
     * Re-login from stored credentials. It returns false when either credential is blank or any
     * exception occurs, and returns true even when the server sends no cookie. In that case the
     * old cookie stays in AppPrefs.
     */
    private suspend fun login(): Boolean {
        val username = AppPrefs.sp.getString("username", "") ?: ""
        val password = AppPrefs.sp.getString("password", "") ?: ""
        if (username.isBlank() || password.isBlank()) return false
        return try {
            withContext(Dispatchers.IO) {
                val cookie = login(username, password)
                if (cookie.isNotBlank()) AppPrefs.sp.edit().putString("cookie", cookie).apply()
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Prefers the JSON "error" field, then "message", then "HTTP <code>". A body that is not JSON,
     * such as plain text, also ends in "HTTP <code>".
     */
    @JvmStatic
    fun parseError(body: String?, code: Int) = runCatching { gson.fromJson(body, JsonObject::class.java)?.get("error")?.asString ?: gson.fromJson(body, JsonObject::class.java)?.get("message")?.asString ?: "HTTP $code" }.getOrElse { "HTTP $code" }

    /**
     * Keeps only the name=value part of each Set-Cookie header. "sid=abc; Path=/; HttpOnly" gives
     * "sid=abc", repeated pairs collapse, and the rest are joined as "a=1; b=2".
     */
    private fun extractCookies(headers: Headers): String = headers.names()
        .filter { it.equals("Set-Cookie", ignoreCase = true) }
        .flatMap { name -> headers.values(name) }
        .mapNotNull { cookie -> cookie.substringBefore(';').trim().takeIf { it.contains('=') } }
        .toSet()
        .joinToString("; ")

    /**
     * A GET on an API path, using the single re-login retry.
     */
    private suspend fun fetchBody(path: String): String = requestWithRetry { newRequest(buildApiUrl(path)).get().build() }

    @JvmStatic
    fun newRequest(url: String): Request.Builder {
        val builder = Request.Builder()
        builder.url(url)
        builder.header("User-Agent", "PelroLin/0.1 (Android; TV)")
        builder.header("Accept", "application/json, text/plain, */*")
        // The stored session cookie is only sent to the configured server.
        if (AppPrefs.sp.getString("cookie", "")?.isNotBlank() == true && isSameOrigin(url)) {
            builder.header("Cookie", AppPrefs.sp.getString("cookie", "") ?: "")
        }
        return builder
    }

    private suspend fun executeRequest(request: Request): String =
        withContext(Dispatchers.IO, FetchBodyCoroutine(request, null) as suspend CoroutineScope.() -> String)

    /**
     * Logs in with the given account and returns its session cookie ("" when none is set). A
     * refused login throws ErrorResponseException with the server's message.
     */
    fun login(username: String, password: String): String {
        // Built without newRequest, so no stored cookie or User-Agent is sent. Transport failures
        // become NetworkException, and a reply with no Set-Cookie yields "".
        val body = gson.toJson(mapOf("username" to username, "password" to password)).toRequestBody(jsonMediaType)
        val request = Request.Builder().url(buildApiUrl("/api/login")).post(body).build()
        val response = try { httpClient.newCall(request).execute() } catch (e: IOException) { throw NetworkException(e) }
        return response.use {
            if (!it.isSuccessful) throw ErrorResponseException(parseError(it.body?.string(), it.code), it.code)
            extractCookies(it.headers)
        }
    }

    /** Guest mode: a login without an account, which the server accepts when it has no accounts. */
    suspend fun loginAsGuest() {
        // The returned cookie is discarded here rather than stored in AppPrefs.
        withContext(Dispatchers.IO) { login("", "") }
    }

    /** Sends a JSON body (or none) to an API path with the given method; the reply text is returned. */
    suspend fun requestWithRetry(path: String, method: String, body: JsonObject? = null): String = requestWithRetry {
        // For methods that need a body, such as POST, OkHttp's method() rejects a null body with
        // IllegalArgumentException.
        newRequest(buildApiUrl(path)).method(method, body?.let { gson.toJson(it).toRequestBody(jsonMediaType) }).build()
    }

    // On a refused session (401), logs in again with the stored credentials and retries once.
    suspend fun requestWithRetry(builder: () -> Request): String = try {
        // The builder is called again for the retry, so the second request picks up the cookie
        // stored by login(). If login fails, the first error is rethrown. A second failure
        // propagates without another login, and errors other than ServerException are not retried.
        executeRequest(builder())
    } catch (error: ServerException) {
        if (!login()) {
            throw error
        }
        executeRequest(builder())
    }

    suspend fun getServerConfig(): ServerConfig {
        // Sent through executeRequest directly, so a refused session here is not retried.
        val request = newRequest(buildApiUrl("/api/server-config")).get().build()
        return gson.fromJson(executeRequest(request), ServerConfig::class.java)
    }

    /**
     * An empty body parses to null and becomes an empty list.
     */
    suspend fun getSearchResources(): List<ApiSite> = gson.fromJson(fetchBody("/api/search/resources"), Array<ApiSite>::class.java)?.toList() ?: emptyList()

    suspend fun getSearchHistory(): List<String> = gson.fromJson(fetchBody("/api/searchhistory"), Array<String>::class.java)?.toList() ?: emptyList()

    suspend fun search(query: String) = gson.fromJson(fetchBody("/api/search?q=${urlEncode(query)}"), SearchResponse::class.java)?.results ?: emptyList()

    suspend fun searchOne(query: String, resourceId: String) = gson.fromJson(fetchBody("/api/search/one?q=${urlEncode(query)}&resourceId=${urlEncode(resourceId)}"), SearchResponse::class.java)?.results ?: emptyList()

    suspend fun getDetail(source: String, id: String): SearchResult = gson.fromJson(fetchBody("/api/detail?source=${urlEncode(source)}&id=${urlEncode(id)}"), SearchResult::class.java)

    /**
     * The tag is encoded through the String extension below.
     */
    suspend fun getDoubanList(type: String, tag: String, pageSize: Int, pageStart: Int): DoubanResponse = gson.fromJson(fetchBody("/api/douban?type=${type}&tag=${tag.urlEncode()}&pageSize=${pageSize}&pageStart=$pageStart"), DoubanResponse::class.java)

    /**
     * platform and label are always sent as empty parameters.
     */
    suspend fun getDoubanRecommends(kind: String, category: String, format: String, region: String, year: String, sort: String, limit: Int, start: Int): DoubanResponse = gson.fromJson(fetchBody("/api/douban/recommends?kind=${kind}&limit=${limit}&start=$start&category=${category.urlEncode()}&format=${format.urlEncode()}&region=${region.urlEncode()}&year=${year.urlEncode()}&platform=&sort=${sort.urlEncode()}&label="), DoubanResponse::class.java)

    suspend fun getLiveSources() = gson.fromJson(fetchBody("/api/live/sources"), LiveSourcesResponse::class.java)?.data ?: emptyList()

    suspend fun getLiveChannels(sourceKey: String) = gson.fromJson(fetchBody("/api/live/channels?source=${urlEncode(sourceKey)}"), LiveChannelsResponse::class.java)?.data ?: emptyList()

    suspend fun getEpg(source: String, tvgId: String): EpgResponse {
        val url = "/api/live/epg?source=${urlEncode(source)}&tvgId=${urlEncode(tvgId)}"
        return gson.fromJson(fetchBody(url), EpgResponse::class.java)
    }

    /**
     * Gson needs the full generic map type to build RemotePlayRecord values keyed by string.
     */
    suspend fun getPlayRecords() = gson.fromJson<Map<String, RemotePlayRecord>>(fetchBody("/api/playrecords"), PlayRecordMapType().type) ?: emptyMap<String, RemotePlayRecord>()

    suspend fun syncFavorites() {
        fetchBody("/api/favorites")
    }

    suspend fun getFavorites() = gson.fromJson<Map<String, RemoteFavorite>>(fetchBody("/api/favorites"), RemoteFavoriteMapType().type) ?: emptyMap<String, RemoteFavorite>()

    /**
     * A blank body or the literal "null" means no configuration. A body that fails to parse also
     * gives null instead of throwing.
     */
    suspend fun getSkipConfigs(source: String, id: String): RemoteSkipConfig? {
        val body = fetchBody("/api/skipconfigs?source=${urlEncode(source)}&id=${urlEncode(id)}")
        if (body.isBlank() || body.trim() == "null") return null
        return runCatching { gson.fromJson(body, RemoteSkipConfig::class.java) }.getOrNull()
    }

    /**
     * The JVM name keeps this extension from clashing with urlEncode(String), since both would
     * otherwise compile to the same signature on this object.
     */
    @JvmName("urlEncodeText")
    private fun String.urlEncode() = urlEncode(this)
}

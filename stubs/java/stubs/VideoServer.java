/*
 * A stand-in for the video server that the app talks to, used by runs and tests on 127.0.0.1.
 * Only the endpoints and fields the app reads, computed from the request and from stubs/data.json
 * (class path); per-user stores live in memory; media are made by Media. Every URL it hands out
 * points back at its own base URL.
 */
package stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.*;
import java.net.http.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.*;

public final class VideoServer {
    public static final String COOKIE = "auth", GUEST = "guest";
    private static final String DEFAULT_UA = "AptvPlayer/1.4.10", HLS = "application/vnd.apple.mpegurl";
    private static final Pattern ATTR = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");
    private static final Pattern PROGRAMME = Pattern.compile("<programme\\s([^>]*)>.*?<title[^>]*>(.*?)</title>.*?</programme>", Pattern.DOTALL);
    private static final DateTimeFormatter XMLTV = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "video-stub"); t.setDaemon(true); return t; });
    private final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
            .followRedirects(HttpClient.Redirect.NORMAL).connectTimeout(Duration.ofSeconds(5)).build();
    private final JsonObject data;
    private final List<JsonObject> works = new ArrayList<>();
    private final String base;
    private volatile boolean accountsEnabled = true;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> favorites = new ConcurrentHashMap<>(), records = new ConcurrentHashMap<>();
    private final Map<String, List<String>> history = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    private VideoServer(int port) throws IOException {
        try (InputStream in = VideoServer.class.getResourceAsStream("/stubs/data.json")) {
            if (in == null) throw new IOException("stubs/data.json is not on the class path");
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            data.getAsJsonArray("works").forEach(w -> works.add(w.getAsJsonObject()));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public static VideoServer start(int port) throws IOException {
        VideoServer s = new VideoServer(port);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return base; }
    public void stop() { http.stop(0); pool.shutdownNow(); }
    /** On (default): every /api/ path but server-config, login and proxy/ needs a session. Off: guest mode. */
    public void setAccountsEnabled(boolean on) { accountsEnabled = on; }
    /** The live per-user stores (user "guest" when no session is sent); tests may read and seed them. */
    public Map<String, JsonObject> favorites(String user) { return favorites.computeIfAbsent(user, u -> Collections.synchronizedMap(new LinkedHashMap<>())); }
    public Map<String, JsonObject> playRecords(String user) { return records.computeIfAbsent(user, u -> Collections.synchronizedMap(new LinkedHashMap<>())); }
    public List<String> searchHistory(String user) { return history.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>())); }
    /** Opens a session as a login would; returns the cookie "auth=..." to send. */
    public String newSession(String user) { String t = UUID.randomUUID().toString(); sessions.put(t, user); return COOKIE + "=" + t; }
    /** Requests so far whose path starts with the prefix, e.g. "/img/poster/", "/media/", "/live/stream/", "/api/proxy/". */
    public int hits(String pathPrefix) { return hits.entrySet().stream().filter(e -> e.getKey().startsWith(pathPrefix)).mapToInt(e -> e.getValue().get()).sum(); }
    public void clearHits() { hits.clear(); }

    /** Args: port [--no-accounts]. */
    public static void main(String[] args) throws Exception {
        VideoServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.setAccountsEnabled(!Arrays.asList(args).contains("--no-accounts"));
        System.out.println(s.baseUrl());
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/api/")) api(ex, path, q);
            else if (path.matches("/img/(poster|logo)/[^/]+\\.png")) bytes(ex, "image/png", Media.png(path, path.startsWith("/img/logo/")));
            else if (path.startsWith("/media/")) media(ex, path.split("/"));
            else if (path.startsWith("/live/")) live(ex, path.substring(6), q);
            else err(ex, 404, "not found");
        } catch (Exception e) {
            err(ex, 500, e.toString());
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, Map<String, String> q) throws Exception {
        String user = sessions.get(cookie(ex));
        boolean open = path.matches("/api/(server-config|login|proxy/.*)");
        if (user == null && accountsEnabled && !open) { err(ex, 401, "Unauthorized"); return; }
        if (user == null) user = GUEST;
        switch (path) {
            case "/api/server-config": json(ex, 200, obj("SiteName", str(data, "siteName"), "StorageType", accountsEnabled ? "redis" : "localstorage")); return;
            case "/api/login": login(ex); return;
            case "/api/search/one":
                if (find("sites", q.get("resourceId")) == null) { err(ex, 404, "未找到指定的视频源"); return; }
            case "/api/search": search(ex, q.getOrDefault("q", "").trim().toLowerCase(), path.endsWith("/one") ? q.get("resourceId") : null); return;
            case "/api/search/resources": json(ex, 200, data.get("sites")); return;
            case "/api/detail": detail(ex, q.getOrDefault("source", ""), q.getOrDefault("id", "")); return;
            case "/api/douban": douban(ex, q, false); return;
            case "/api/douban/recommends": douban(ex, q, true); return;
            case "/api/favorites": store(ex, q, favorites(user), "favorite"); return;
            case "/api/playrecords": store(ex, q, playRecords(user), "record"); return;
            case "/api/searchhistory": searchHistory(ex, searchHistory(user)); return;
            case "/api/skipconfigs": json(ex, 200, data.getAsJsonObject("skip").get(q.get("source") + "+" + q.get("id"))); return;
            case "/api/live/sources": {
                JsonArray a = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("live")) a.add(liveSource(e.getAsJsonObject()));
                json(ex, 200, obj("success", true, "data", a));
                return;
            }
            case "/api/live/channels": liveChannels(ex, q); return;
            case "/api/live/epg": epg(ex, q); return;
            case "/api/proxy/m3u8": case "/api/proxy/segment": proxy(ex, q); return;
            default: err(ex, 404, "not found");
        }
    }

    // ---- accounts ----

    private void login(HttpExchange ex) throws IOException {
        JsonObject body = body(ex);
        String u = str(body, "username"), p = str(body, "password");
        if (u.isEmpty() && !accountsEnabled) { json(ex, 200, obj("ok", true)); return; }
        if (u.isEmpty() || p.isEmpty() || !p.equals(str(data.getAsJsonObject("users"), u))) { err(ex, 401, "用户名或密码错误"); return; }
        ex.getResponseHeaders().add("Set-Cookie", newSession(u) + "; Path=/; HttpOnly; SameSite=Lax");
        json(ex, 200, obj("ok", true));
    }

    private static String cookie(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Cookie");
        if (h != null) for (String kv : h.split(";")) if (kv.trim().startsWith(COOKIE + "=")) return kv.trim().substring(COOKIE.length() + 1);
        return "";
    }

    // ---- catalogue ----

    private JsonObject find(String array, String key) {
        for (JsonElement e : data.getAsJsonArray(array)) if (str(e.getAsJsonObject(), "key").equals(key)) return e.getAsJsonObject();
        return null;
    }

    private String poster(JsonObject w) { return base + "/img/poster/" + str(w, "doubanId") + ".png"; }

    /** The SearchResult of one work on one site; episode n plays /media/SOURCE/ID/n/index.m3u8. */
    private JsonObject result(JsonObject w, String source, String id) {
        JsonArray eps = new JsonArray(), titles = new JsonArray();
        int n = w.get("eps").getAsInt();
        for (int i = 1; i <= n; i++) {
            eps.add(base + "/media/" + source + "/" + id + "/" + i + "/index.m3u8");
            titles.add(str(w, "kind").equals("movie") && n == 1 ? "正片" : "第" + i + (w.has("epLabel") ? str(w, "epLabel") : "集"));
        }
        return obj("id", id, "title", str(w, "title"), "poster", poster(w), "episodes", eps, "episodes_titles", titles, "source", source,
                "source_name", str(find("sites", source), "name"), "year", str(w, "year"), "desc", str(w, "desc"),
                "type_name", str(w, "type"), "douban_id", w.get("doubanId").getAsInt());
    }

    private void search(HttpExchange ex, String needle, String onlySite) throws IOException {
        JsonArray results = new JsonArray();
        if (!needle.isEmpty()) for (JsonElement s : data.getAsJsonArray("sites")) {
            String key = str(s.getAsJsonObject(), "key");
            if (onlySite == null || onlySite.equals(key)) for (JsonObject w : works) {
                String id = str(w.getAsJsonObject("on"), key);
                if (!id.isEmpty() && str(w, "title").toLowerCase().contains(needle)) results.add(result(w, key, id));
            }
        }
        json(ex, 200, obj("results", results));
    }

    private void detail(HttpExchange ex, String source, String id) throws IOException {
        if (!id.isEmpty()) for (JsonObject w : works) if (str(w.getAsJsonObject("on"), source).equals(id)) { json(ex, 200, result(w, source, id)); return; }
        err(ex, 404, "未找到该视频");
    }

    /** /api/douban?type&tag&pageSize&pageStart (by heat) and /api/douban/recommends?kind&category&format&region&year&sort&limit&start. */
    private void douban(HttpExchange ex, Map<String, String> q, boolean rec) throws IOException {
        String kind = q.getOrDefault(rec ? "kind" : "type", "");
        if (!kind.equals("movie") && !kind.equals("tv")) { err(ex, 400, "kind/type 必须是 tv 或 movie"); return; }
        int size = Math.min(100, num(q.get(rec ? "limit" : "pageSize"), 20)), start = Math.max(0, num(q.get(rec ? "start" : "pageStart"), 0));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : works) {
            if (!str(w, "kind").equals(kind)) continue;
            if (rec ? is(q, "category", w) && is(q, "format", w) && is(q, "region", w) && yearIs(q.getOrDefault("year", ""), str(w, "year"))
                    : w.getAsJsonArray("tags").contains(new JsonPrimitive(q.getOrDefault("tag", "")))) list.add(w);
        }
        String sort = rec ? q.getOrDefault("sort", "T") : "U";   // T: as listed, U: heat, R: newest, S: rating
        if (sort.equals("U")) list.sort(Comparator.comparingInt(w -> -w.get("hot").getAsInt()));
        if (sort.equals("R")) list.sort(Comparator.comparing((JsonObject w) -> str(w, "year")).reversed());
        if (sort.equals("S")) list.sort(Comparator.comparingDouble(w -> -w.get("rate").getAsDouble()));
        JsonArray out = new JsonArray();
        for (JsonObject w : list.subList(Math.min(start, list.size()), Math.min(list.size(), start + Math.max(0, size))))
            out.add(obj("id", str(w, "doubanId"), "title", str(w, "title"), "poster", poster(w), "rate", str(w, "rate"), "year", str(w, "year")));
        json(ex, 200, obj("code", 200, "message", "获取成功", "list", out));
    }

    private static boolean is(Map<String, String> q, String field, JsonObject w) {
        String want = q.getOrDefault(field, "");
        return want.isEmpty() || want.equals(str(w, field));
    }

    /** "2024": that year; "2020s": that decade; "earlier": before the last seven years; anything else: any. */
    private static boolean yearIs(String want, String year) {
        if (want.matches("\\d{4}")) return want.equals(year);
        if (want.matches("\\d{3}0s")) return year.startsWith(want.substring(0, 3));
        return !want.equals("earlier") || year.matches("\\d{4}") && Integer.parseInt(year) < Year.now().getValue() - 6;
    }

    // ---- per-user stores ----

    /** GET [?key=] (whole map, or one entry / null), POST {key: "source+id", FIELD: {...}}, DELETE ?key=. */
    private void store(HttpExchange ex, Map<String, String> q, Map<String, JsonObject> store, String field) throws IOException {
        String key = q.get("key") == null ? null : q.get("key").replace(' ', '+');   // an unencoded '+' arrives as a space
        switch (ex.getRequestMethod()) {
            case "GET":
                synchronized (store) { json(ex, 200, key != null ? store.get(key) : GSON.toJsonTree(store)); }
                return;
            case "POST":
                JsonObject body = body(ex);
                String k = str(body, "key");
                if (!k.matches("[^+]+\\+.+") || !body.has(field) || !body.get(field).isJsonObject()) { err(ex, 400, "需要 key (source+id) 和 " + field); return; }
                store.put(k, body.getAsJsonObject(field));
                json(ex, 200, obj("success", true));
                return;
            case "DELETE":
                if (key != null) store.remove(key);
                json(ex, 200, obj("success", true));
                return;
            default: err(ex, 405, "method not allowed");
        }
    }

    /** GET (newest first), POST {keyword}. */
    private void searchHistory(HttpExchange ex, List<String> list) throws IOException {
        switch (ex.getRequestMethod()) {
            case "GET": synchronized (list) { json(ex, 200, GSON.toJsonTree(list)); } return;
            case "POST":
                String k = str(body(ex), "keyword").trim();
                if (k.isEmpty()) { err(ex, 400, "keyword 不能为空"); return; }
                synchronized (list) { list.remove(k); list.add(0, k); if (list.size() > 20) list.remove(20); }
                json(ex, 200, obj("success", true));
                return;
            default: err(ex, 405, "method not allowed");
        }
    }

    // ---- live ----

    private JsonObject liveSource(JsonObject s) {
        return obj("key", str(s, "key"), "name", str(s, "name"), "url", base + "/live/" + str(s, "key") + ".m3u", "ua", s.has("ua") ? str(s, "ua") : null,
                "epg", base + "/live/guide.xml", "from", "config", "channelNumber", s.getAsJsonArray("channels").size(), "disabled", s.has("disabled") && s.get("disabled").getAsBoolean());
    }

    /** {success, data: channels parsed from the source's M3U}. */
    private void liveChannels(HttpExchange ex, Map<String, String> q) throws Exception {
        JsonObject s = find("live", q.getOrDefault("source", ""));
        if (s == null) { err(ex, 404, "直播源不存在"); return; }
        json(ex, 200, obj("success", true, "data", GSON.toJsonTree(parseM3u(fetchText(base + "/live/" + str(s, "key") + ".m3u", s)))));
    }

    /** {success, data: {tvgId, source, epgUrl, programs: [{start, end, title}]}} from the source's XMLTV guide. */
    private void epg(HttpExchange ex, Map<String, String> q) throws Exception {
        JsonObject s = find("live", q.getOrDefault("source", ""));
        String tvgId = q.getOrDefault("tvgId", "");
        if (s == null) { err(ex, 404, "直播源不存在"); return; }
        String epgUrl = str(liveSource(s), "epg");
        JsonArray programs = new JsonArray();
        for (Matcher m = PROGRAMME.matcher(fetchText(epgUrl, s)); m.find(); ) {
            Map<String, String> a = attrs(m.group(1));
            if (tvgId.equals(a.get("channel"))) programs.add(obj("start", a.get("start"), "end", a.get("stop"), "title", unescape(m.group(2))));
        }
        json(ex, 200, obj("success", true, "data", obj("tvgId", tvgId, "source", str(s, "key"), "epgUrl", epgUrl, "programs", programs)));
    }

    /** Channels {id, tvgId, name, logo, group, url, catchup, catchup-source} of an M3U. */
    private static List<Map<String, String>> parseM3u(String text) {
        List<Map<String, String>> out = new ArrayList<>();
        Map<String, String> ch = null;
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            Map<String, String> a = attrs(line);
            if (line.startsWith("#EXTINF:")) {
                String rest = ATTR.matcher(line).replaceAll("");
                ch = new LinkedHashMap<>();
                ch.put("id", a.getOrDefault("tvg-id", "ch" + out.size()));
                ch.put("tvgId", a.getOrDefault("tvg-id", ""));
                ch.put("name", rest.substring(rest.indexOf(',') + 1).trim());
                ch.put("logo", a.getOrDefault("tvg-logo", ""));
                ch.put("group", a.getOrDefault("group-title", ""));
                if (a.containsKey("catchup")) ch.put("catchup", a.get("catchup"));
                if (a.containsKey("catchup-source")) ch.put("catchup-source", a.get("catchup-source"));
            } else if (ch != null && !line.isEmpty() && !line.startsWith("#")) {
                ch.put("url", line);
                out.add(ch);
                ch = null;
            }
        }
        return out;
    }

    private static Map<String, String> attrs(String s) {
        Map<String, String> a = new LinkedHashMap<>();
        for (Matcher m = ATTR.matcher(s); m.find(); ) a.put(m.group(1), m.group(2));
        return a;
    }

    /** KEY.m3u, guide.xml, stream/CH.m3u8 (live window, or a catch-up VOD with ?start=), stream/CH-N.ts */
    private void live(HttpExchange ex, String name, Map<String, String> q) throws IOException {
        JsonObject channels = data.getAsJsonObject("channels");
        Matcher m = Pattern.compile("stream/(\\w+)(-(\\d+)\\.ts|\\.m3u8)").matcher(name);
        if (name.equals("guide.xml")) { text(ex, 200, "application/xml; charset=utf-8", guide(channels)); return; }
        if (m.matches() && channels.has(m.group(1))) {
            if (m.group(3) != null) { bytes(ex, "video/mp2t", Media.segment(Long.parseLong(m.group(3)))); return; }
            String needUa = str(channels.getAsJsonObject(m.group(1)), "needUa");   // only with its source's UA (or via the proxy)
            if (!needUa.isEmpty() && !needUa.equals(ex.getRequestHeaders().getFirst("User-Agent"))) { err(ex, 403, "forbidden"); return; }
            boolean replay = q.containsKey("start");
            text(ex, 200, HLS, Media.playlist(m.group(1) + "-", replay ? 0 : System.currentTimeMillis() / 1000 / Media.SEGMENT_SECONDS - 3, 3, !replay));
            return;
        }
        JsonObject s = name.matches("\\w+\\.m3u") ? find("live", name.substring(0, name.length() - 4)) : null;
        if (s == null) { err(ex, 404, "not found"); return; }
        StringBuilder m3u = new StringBuilder("#EXTM3U x-tvg-url=\"" + base + "/live/guide.xml\"\n");
        for (JsonElement e : s.getAsJsonArray("channels")) {
            String id = e.getAsString(), url = base + "/live/stream/" + id + ".m3u8";
            JsonObject c = channels.getAsJsonObject(id);
            String group = str(c, "group"), title = str(c, "name");
            m3u.append("#EXTINF:-1 tvg-id=\"" + id + "\" tvg-name=\"" + title.replace(" ", "") + "\" tvg-logo=\"" + base + "/img/logo/" + id + ".png\"")
                    .append(group.isEmpty() ? "" : " group-title=\"" + group + "\"")
                    .append(str(c, "catchup").isEmpty() ? "" : " catchup=\"" + str(c, "catchup") + "\"")
                    .append(str(c, "catchup").equals("default") ? " catchup-source=\"" + url + "?start={utc}&end={utcend}\"" : "")
                    .append(',').append(title).append('\n').append(url).append('\n');
        }
        text(ex, 200, "audio/x-mpegurl; charset=utf-8", m3u.toString());
    }

    /** XMLTV: hourly slots from yesterday 00:00 to tomorrow 24:00 (Asia/Shanghai) cycling each channel's programmes. */
    private static String guide(JsonObject channels) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"stubs.VideoServer\">\n");
        channels.keySet().forEach(id -> x.append("<channel id=\"" + id + "\"><display-name>" + escape(str(channels.getAsJsonObject(id), "name")) + "</display-name></channel>\n"));
        ZonedDateTime day = LocalDate.now(ZoneId.of("Asia/Shanghai")).minusDays(1).atStartOfDay(ZoneId.of("Asia/Shanghai"));
        for (String id : channels.keySet()) {
            JsonArray titles = channels.getAsJsonObject(id).getAsJsonArray("programs");
            for (int h = 0; h < 72; h++) x.append("<programme start=\"" + XMLTV.format(day.plusHours(h)) + "\" stop=\"" + XMLTV.format(day.plusHours(h + 1))
                    + "\" channel=\"" + id + "\"><title lang=\"zh\">" + escape(titles.get(h % titles.size()).getAsString()) + "</title></programme>\n");
        }
        return x.append("</tv>\n").toString();
    }

    // ---- proxy ----

    /** Fetches ?url= (with Range, and the UA of live source ?moontv-source=); a playlist comes back with every URI pointing through the proxy. */
    private void proxy(HttpExchange ex, Map<String, String> q) throws Exception {
        String url = q.getOrDefault("url", ""), src = q.get("moontv-source");
        if (!url.startsWith("http")) { err(ex, 400, "缺少 url"); return; }
        HttpResponse<byte[]> r = fetch(url, ua(find("live", src)), ex.getRequestHeaders().getFirst("Range"));
        String body = new String(r.body(), StandardCharsets.UTF_8);
        if (r.statusCode() != 200 || !body.startsWith("#EXTM3U")) {
            r.headers().firstValue("Content-Range").ifPresent(v -> ex.getResponseHeaders().set("Content-Range", v));
            ex.getResponseHeaders().set("Content-Type", r.headers().firstValue("Content-Type").orElse("application/octet-stream"));
            send(ex, r.statusCode(), r.body());
            return;
        }
        StringBuilder out = new StringBuilder();
        for (String line : body.split("\r?\n")) {
            line = line.trim();
            if (!line.startsWith("#")) out.append(line.isEmpty() ? "" : proxied(r.uri().resolve(line).toString(), src)).append('\n');
            else out.append(Pattern.compile("URI=\"([^\"]*)\"").matcher(line).replaceAll(u -> Matcher.quoteReplacement("URI=\"" + proxied(r.uri().resolve(u.group(1)).toString(), src) + "\""))).append('\n');
        }
        text(ex, 200, HLS, out.toString());
    }

    private String proxied(String url, String src) {
        boolean list = url.replaceAll("[?#].*", "").toLowerCase().matches(".*\\.m3u8?");
        return base + "/api/proxy/" + (list ? "m3u8" : "segment") + "?url=" + URLEncoder.encode(url, StandardCharsets.UTF_8)
                + (src == null ? "" : "&moontv-source=" + URLEncoder.encode(src, StandardCharsets.UTF_8));
    }

    private static String ua(JsonObject source) { return source != null && source.has("ua") ? str(source, "ua") : DEFAULT_UA; }

    private HttpResponse<byte[]> fetch(String url, String ua, String range) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10)).header("User-Agent", ua);
        if (range != null) b.header("Range", range);
        return client.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    private String fetchText(String url, JsonObject source) throws Exception {
        HttpResponse<byte[]> r = fetch(url, ua(source), null);
        if (r.statusCode() != 200) throw new IOException("GET " + url + " -> " + r.statusCode());
        return new String(r.body(), StandardCharsets.UTF_8);
    }

    /** /media/SOURCE/ID/EP/index.m3u8 and /media/SOURCE/ID/EP/segN.ts, for the episodes of the data's works. */
    private void media(HttpExchange ex, String[] p) throws IOException {
        for (JsonObject w : works) {
            if (p.length != 6 || !p[4].matches("[1-9]\\d{0,3}") || !str(w.getAsJsonObject("on"), p[2]).equals(p[3]) || Integer.parseInt(p[4]) > w.get("eps").getAsInt()) continue;
            if (p[5].equals("index.m3u8")) { text(ex, 200, HLS, Media.playlist("seg", 0, 3, false)); return; }
            if (p[5].matches("seg\\d\\.ts") && p[5].charAt(3) < '3') { bytes(ex, "video/mp2t", Media.segment(p[5].charAt(3) - '0')); return; }
        }
        err(ex, 404, "not found");
    }

    // ---- helpers ----

    /** Sends the body, or the part asked for by "Range: bytes=a-[b]" (206; 416 past the end). */
    private static void bytes(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range.trim());
        if (!m.matches()) { send(ex, 200, body); return; }
        long len = body.length, from = Long.parseLong(m.group(1)), to = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
        if (from > to) { ex.getResponseHeaders().set("Content-Range", "bytes */" + len); send(ex, 416, new byte[0]); return; }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        send(ex, 206, Arrays.copyOfRange(body, (int) from, (int) to + 1));
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        text(ex, code, "application/json; charset=utf-8", GSON.toJson(body == null ? JsonNull.INSTANCE : body));
    }

    private static void err(HttpExchange ex, int code, String message) throws IOException { json(ex, code, obj("error", message)); }

    private static void text(HttpExchange ex, int code, String type, String body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        send(ex, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** A JSON object from name/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        try {
            JsonElement e = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException bad) {
            return new JsonObject();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static int num(String s, int def) { try { return Integer.parseInt(s); } catch (RuntimeException e) { return def; } }
    private static String str(JsonObject o, String k) { return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : ""; }
    private static String escape(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
    private static String unescape(String s) { return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&"); }
}

/*
 * Runs a small token-protected HTTP server on the local network that serves a setup form and hands
 * the submitted server address, username and password to a ConfigHandler. start binds a port and
 * launches a background thread running acceptLoop, which passes each accepted socket to
 * handleConnection one at a time. handleConnection parses the request line and headers by hand,
 * checks the token, and answers through writeResponse with the form from buildPage, a confirmation
 * page or an error. stop ends the thread by closing the listening socket that accept blocks on,
 * and the running flag and serverSocket are shared between the caller's thread and the server
 * thread.
 */
package net.torranor;

import app.setup.ConfigHandler;


import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConfigHttpServer {
    /**
     * Required as the t query parameter of every request and written into the form's action URL,
     * so a form served here posts back with it.
     */
    public final String accessToken;
    public final ConfigHandler configCallback;
    /**
     * Volatile because stop writes it from another thread while acceptLoop reads it on the server
     * thread.
     */
    public volatile boolean running;
    /**
     * The port actually bound, between 5025 and 5055, and meaningful only after start returned
     * true.
     */
    public int port;
    public ServerSocket serverSocket;
    public Thread serverThread;

    public ConfigHttpServer(String accessToken, ConfigHandler configCallback) {
        this.accessToken = accessToken;
        this.configCallback = configCallback;
    }

    /**
     * Binds the first free port of 5025-5055 and serves connections one after another on a daemon
     * thread until stop(). False when no port could be bound.
     */
    public final boolean start() {
        for (int candidatePort = 5025; candidatePort <= 5055; candidatePort++) {
            ServerSocket socket = null;
            try {
                socket = new ServerSocket();
                // Must come before bind so that a port still in TIME_WAIT from a recent stop can
                // be bound again.
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(candidatePort));
                this.serverSocket = socket;
                this.port = candidatePort;
                // running is set before the thread starts, because if it were set afterwards
                // acceptLoop could read false and exit at once.
                this.running = true;
                Thread thread = new Thread(this::acceptLoop, "pelrolin-config");
                thread.setDaemon(true);
                thread.start();
                this.serverThread = thread;
                return true;
            } catch (IOException e) {
                // Port taken: close this socket and try the next one.
                try {
                    if (socket != null) socket.close();
                } catch (IOException ignored) {
                }
            }
        }
        // All 31 ports from 5025 to 5055 failed to bind, so no thread was started.
        return false;
    }

    /**
     * Runs on the server thread and handles connections one after another, so a slow client holds
     * up the next one, with each blocking read waiting up to 5 seconds.
     */
    public final void acceptLoop() {
        while (this.running) {
            Socket socket;
            try {
                // accept throws once stop closes the socket, which is how the loop ends even while
                // blocked here, and any other accept failure ends it too.
                socket = this.serverSocket.accept();
            } catch (Exception e) {
                return;
            }
            try {
                handleConnection(socket);
            } catch (Throwable t) {
                // A failing connection is wrapped and discarded, so one bad request does not stop
                // the server.
                ResultKt.createFailure(t);
            }
        }
    }

    /**
     * Splits on '&', drops pieces without '=', splits the rest at the first '=' and URL-decodes
     * both sides as UTF-8, with the last duplicate key winning. For example "t=1&x&k=a=b" gives
     * {t=1, k=a=b}, and "t=1&t=2" gives {t=2}. A malformed percent escape makes URLDecoder throw.
     */
    public static Map parseQuery(String query) throws UnsupportedEncodingException {
        String value;
        if (StringsKt.isBlank(query)) {
            return MapsKt.emptyMap();
        }
        Iterable<String> parts = StringsKt.split(query, new char[]{'&'}, false, 0);
        ArrayList pairs = new ArrayList();
        for (String part : parts) {
            int eqIdx = StringsKt.indexOf(part, '=', 0, false);
            Pair pair;
            if (eqIdx < 0) {
                pair = null;
            } else {
                String rawKey = part.substring(0, eqIdx);
                Intrinsics.checkNotNullExpressionValue(rawKey, "substring(...)");
                String key = URLDecoder.decode(rawKey, "UTF-8");
                String rawValue = part.substring(eqIdx + 1);
                Intrinsics.checkNotNullExpressionValue(rawValue, "substring(...)");
                value = URLDecoder.decode(rawValue, "UTF-8");
                pair = new Pair(key, value);
            }
            if (pair != null) {
                pairs.add(pair);
            }
        }
        return MapsKt.toMap(pairs);
    }

    /**
     * Content-Length is the UTF-8 byte count rather than the character count, so the Chinese pages
     * are measured correctly, and the caller closes the socket after this.
     */
    public static void writeResponse(Socket socket, int code, String bodyHtml) throws IOException {
        byte[] bodyBytes = bodyHtml.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bodyBytes, "getBytes(...)");
        // Only 200, 400 and 403 get their own reason phrase, and every other code, including 404,
        // is sent with "Not Found".
        String statusText = "HTTP/1.1 " + code + " " + (code != 200 ? code != 400 ? code != 403 ? "Not Found" : "Forbidden" : "Bad Request" : "OK") + "\r\n";
        String contentLengthHeader = "Content-Length: " + bodyBytes.length + "\r\n";
        String headers = statusText + "Content-Type: text/html; charset=utf-8\r\n" + contentLengthHeader + "Connection: close\r\n\r\n";
        Intrinsics.checkNotNullExpressionValue(headers, "toString(...)");
        OutputStream out = socket.getOutputStream();
        Intrinsics.checkNotNullExpressionValue(out, "getOutputStream(...)");
        byte[] headerBytes = headers.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(headerBytes, "getBytes(...)");
        out.write(headerBytes);
        out.write(bodyBytes);
        out.flush();
    }

    public void handleConnection(Socket socket) {
        try {
            Throwable failure = null;
            try {
                // A read that waits longer than 5000 ms throws, and the socket is then closed and
                // the error swallowed by acceptLoop.
                socket.setSoTimeout(5000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charsets.UTF_8));
                String requestLine = reader.readLine();
                // A client that closes without sending anything gets no reply, though the finally
                // block still closes the socket.
                if (requestLine == null) {
                    return;
                }
                // A request line such as "GET /?t=x HTTP/1.1" yields method GET and target
                // "/?t=x", and a line without a space is dropped without a reply.
                List requestParts = StringsKt.split(requestLine, new String[]{" "}, false, 0);
                if (requestParts.size() < 2) {
                    return;
                }
                String methodName = (String) requestParts.get(0);
                Locale locale = Locale.US;
                Intrinsics.checkNotNullExpressionValue(locale, "US");
                String method = methodName.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue(method, "toUpperCase(...)");
                String target = (String) requestParts.get(1);
                // Reads headers up to the blank line; an unparsable Content-Length counts as 0
                int contentLength = 0;
                while (true) {
                    String header = reader.readLine();
                    if (header == null || header.length() == 0) {
                        break;
                    }
                    if (StringsKt.startsWith(header, "Content-Length:", true)) {
                        // For "Content-Length: 42" this takes the text after the first colon,
                        // trims it and parses 42, and a later Content-Length header replaces an
                        // earlier one.
                        Integer length = StringsKt.toIntOrNull(StringsKt.trim(StringsKt.substringAfter(header, ':', header)).toString());
                        contentLength = length != null ? length : 0;
                    }
                }
                // Cuts at the first '?', so "/save?t=x" routes as "/save".
                String path = StringsKt.substringBefore(target, '?', target);
                // Every request must carry the access token as the "t" query parameter
                if (!Intrinsics.areEqual(parseQuery(StringsKt.substringAfter(target, '?', "")).get("t"), this.accessToken)) {
                    // The token is checked before routing, so without it even unknown paths answer
                    // 403 rather than 404.
                    writeResponse(socket, 403, "Forbidden");
                    return;
                }
                // The method was upper-cased above, so a lowercase "get" also matches.
                if (method.equals("GET") && (path.equals("/") || path.equals("/index.html"))) {
                    writeResponse(socket, 200, buildPage(null));
                    return;
                }
                if (method.equals("POST") && path.equals("/save")) {
                    String body;
                    // Loops because one read may return fewer characters than asked, and if the
                    // stream ends early the partial body is kept.
                    if (contentLength > 0) {
                        char[] buffer = new char[contentLength];
                        int total = 0;
                        while (total < contentLength) {
                            int read = reader.read(buffer, total, contentLength - total);
                            if (read < 0) {
                                break;
                            }
                            total += read;
                        }
                        body = new String(buffer, 0, total);
                    } else {
                        body = "";
                    }
                    Map form = parseQuery(body);
                    String server = (String) form.get("server");
                    // Only the server address is trimmed, while username and password pass through
                    // as submitted, with a missing field becoming the empty string.
                    String serverUrl = StringsKt.trim(server == null ? "" : server).toString();
                    String username = (String) form.get("username");
                    if (username == null) {
                        username = "";
                    }
                    String password = (String) form.get("password");
                    if (password == null) {
                        password = "";
                    }
                    // A blank address re-renders the form with an error message and status 400,
                    // and the callback is not invoked.
                    if (StringsKt.isBlank(serverUrl)) {
                        writeResponse(socket, 400, buildPage("服务器地址不能为空"));
                        return;
                    }
                    // The confirmation page is written and flushed before applyConfig runs, so the
                    // phone already has it however long the callback takes.
                    writeResponse(socket, 200, "<!doctype html>\n<html lang=\"zh-CN\">\n<head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n<title>已发送</title>\n<style>body{font-family:-apple-system,BlinkMacSystemFont,\"Segoe UI\",sans-serif;background:#0b0e13;color:#f2f5f9;padding:40px;text-align:center}\nh2{color:#3ea6ff}p{color:#9aa7b8}</style></head>\n<body><h2>配置已发送</h2><p>请回到电视查看登录结果，此页面可以关闭。</p></body>\n</html>");
                    this.configCallback.applyConfig(serverUrl, username, password);
                    return;
                }
                // Any other method or path with a valid token gets 404.
                writeResponse(socket, 404, "Not found");
            } catch (Throwable t) {
                failure = t;
                throw t;
            } finally {
                // Closes the socket on every path, including the early returns above, and a close
                // error that follows another error is attached to it as suppressed.
                CloseableKt.closeFinally(socket, failure);
            }
        } catch (Throwable t) {
            // The original throwable travels on unchanged to acceptLoop, which discards it.
            throw sneakyThrow(t);
        }
    }

    public final String buildPage(String error) {
        // A null or blank error adds nothing, and any other text goes into a paragraph styled by
        // the err class.
        String errorHtml = (error == null || StringsKt.isBlank(error)) ? "" : "<p class=\"err\">" + error + "</p>";
        // trimIndent strips the common leading whitespace of the template lines, and the form
        // posts to /save with the access token so the save request passes the token check.
        return StringsKt.trimIndent(new StringBuilder("\n            <!doctype html>\n            <html lang=\"zh-CN\">\n            <head>\n            <meta charset=\"utf-8\">\n            <meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n            <title>Lin TV 配置</title>\n            <style>\n            body{font-family:-apple-system,BlinkMacSystemFont,\"Segoe UI\",sans-serif;background:#0b0e13;color:#f2f5f9;margin:0;padding:28px}\n            h2{margin:0 0 6px;font-size:22px}\n            p{color:#9aa7b8;font-size:14px;line-height:1.5}\n            label{display:block;margin:16px 0 6px;font-size:13px;color:#9aa7b8}\n            input{width:100%;box-sizing:border-box;padding:14px;border-radius:10px;border:1px solid #263140;background:#151a22;color:#fff;font-size:16px;outline:none}\n            input:focus{border-color:#3ea6ff}\n            button{width:100%;margin-top:22px;padding:15px;border:0;border-radius:10px;background:#3ea6ff;color:#03121f;font-size:16px;font-weight:700}\n            .err{color:#ff6b6b}\n            .tip{margin-top:18px;font-size:12px;color:#6b7788}\n            </style>\n            </head>\n            <body>\n            <h2>Lin TV</h2>\n            <p>在电视上完成登录配置。手机与电视需要连接同一个局域网。</p>\n            ").append(errorHtml).append("\n            <form method=\"post\" action=\"/save?t=").append(this.accessToken).append("\">\n            <label>服务器地址</label>\n            <input name=\"server\" placeholder=\"192.168.1.10:3000\" autocomplete=\"url\" required>\n            <label>用户名</label>\n            <input name=\"username\" placeholder=\"LunaTV 用户名\" autocomplete=\"username\">\n            <label>密码</label>\n            <input name=\"password\" type=\"password\" placeholder=\"LunaTV 密码\" autocomplete=\"current-password\">\n            <button type=\"submit\">保存并连接</button>\n            </form>\n            <p class=\"tip\">只在本机临时开启，提交后自动关闭。请勿在公共 Wi-Fi 下使用。</p>\n            </body>\n            </html>\n        ").toString());
    }

    public final void stop() {
        // running is cleared first so the loop does not go back to accept after its current
        // connection.
        this.running = false;
        try {
            ServerSocket socket = this.serverSocket;
            if (socket != null) {
                // Closing unblocks a pending accept with an exception, which ends acceptLoop.
                socket.close();
            }
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }
        // Both fields are nulled, so a second stop finds nothing to close or interrupt and a later
        // start binds afresh.
        this.serverSocket = null;
        Thread thread = this.serverThread;
        if (thread != null) {
            thread.interrupt();
        }
        this.serverThread = null;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

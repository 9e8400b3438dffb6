/*
 * Serves a small HTTP form for typing text on a phone and sending it to the app. Each connection
 * is read by hand: the request line gives the method and target, and the headers are scanned only
 * for Content-Length. The t query parameter must equal the access token before any routing
 * happens. GET / returns the form; POST /submit reads the declared body, parses it like a query
 * string, replies, and then passes the trimmed text field to onText. Anything else gets a 404.
 */
package net.torranor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * The page behind the phone-input QR code: a one-field form whose posted text goes to onText.
 * Every request must carry the token as the "t" query parameter. ShareController binds the socket
 * and runs ConfigHttpServer's accept loop on its own thread; stop() ends it.
 */
public final class QrInputServer extends ConfigHttpServer {
    /**
     * Used both as the page's title tag and as its heading.
     */
    public final String title;
    public final String subtitle;
    /**
     * Receives the submitted text on the thread running handleConnection, after the reply has been
     * written.
     */
    public final Function1 onText;

    public QrInputServer(String title, String subtitle, String token, Function1 onText) {
        // The null means this server has no config callback; handleConnection below does all the
        // routing itself.
        super(token, null);
        this.title = title;
        this.subtitle = subtitle;
        this.onText = onText;
    }

    @Override
    public void handleConnection(Socket socket) {
        // try-with-resources closes the socket on every path, the early returns included.
        try (Socket client = socket) {
            // With a five-second read timeout, a stalled client throws SocketTimeoutException, an
            // IOException, which ends only this connection.
            client.setSoTimeout(5000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            // For example, "GET /?t=abc HTTP/1.1" splits into method, target and version. A line
            // with fewer than two parts is dropped without any reply.
            String[] requestParts = requestLine.split(" ");
            if (requestParts.length < 2) {
                return;
            }
            // Upper-casing lets "get" or "post" route like their capitalised forms.
            String method = requestParts[0].toUpperCase(Locale.US);
            String target = requestParts[1];
            int contentLength = 0;
            String header;
            // Headers end at the first empty line or at end of stream, and the body starts right
            // after it.
            while ((header = reader.readLine()) != null && header.length() > 0) {
                // This is a case-insensitive match on the 15-character prefix. A value that is not
                // an int, such as one too large, leaves 0, and a later Content-Length header
                // overrides an earlier one.
                if (header.regionMatches(true, 0, "Content-Length:", 0, 15)) {
                    Integer length = StringsKt.toIntOrNull(header.substring(15).trim());
                    contentLength = length != null ? length : 0;
                }
            }
            // "/submit?t=abc" gives path "/submit" and query "t=abc". Without a '?', the whole
            // target is the path and the query is empty.
            String path = StringsKt.substringBefore(target, '?', target);
            // The check runs before routing, so even an unknown path needs the token. A missing t
            // gives null, which never equals the token, so the answer is 403.
            if (!this.accessToken.equals(ConfigHttpServer.parseQuery(StringsKt.substringAfter(target, '?', "")).get("t"))) {
                ConfigHttpServer.writeResponse(client, 403, "Forbidden");
                return;
            }
            if (method.equals("GET") && path.equals("/")) {
                ConfigHttpServer.writeResponse(client, 200, buildInputPage(null));
                return;
            }
            if (method.equals("POST") && path.equals("/submit")) {
                // The form is URL-encoded, so its characters are its bytes.
                char[] buffer = new char[Math.max(contentLength, 0)];
                // A negative length gives an empty buffer and so an empty form.
                int total = 0;
                // This loops because read may return fewer characters than asked. End of stream
                // stops it early with total short of the length.
                while (total < buffer.length) {
                    int read = reader.read(buffer, total, buffer.length - total);
                    if (read < 0) {
                        break;
                    }
                    total += read;
                }
                Map form = ConfigHttpServer.parseQuery(new String(buffer, 0, total));
                String text = (String) form.get("text");
                // A missing text field is treated like an empty one.
                text = text == null ? "" : text.trim();
                // Blank input serves the form again with a 400 status and the error line shown
                // above the form.
                if (text.isEmpty()) {
                    ConfigHttpServer.writeResponse(client, 400, buildInputPage("内容不能为空"));
                    return;
                }
                // The confirmation is written before onText runs, so the phone's reply never waits
                // on the callback.
                ConfigHttpServer.writeResponse(client, 200, "<!doctype html>\n<html lang=\"zh-CN\">\n<head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n<title>已发送</title>\n<style>body{font-family:-apple-system,BlinkMacSystemFont,\"Segoe UI\",sans-serif;background:#0b0e13;color:#f2f5f9;padding:40px;text-align:center}\nh2{color:#3ea6ff}p{color:#9aa7b8}</style></head>\n<body><h2>已发送</h2><p>请回到电视查看，此页面可以关闭。</p></body>\n</html>");
                this.onText.invoke(text);
                return;
            }
            // This is reached with a valid token but an unrouted method or path.
            ConfigHttpServer.writeResponse(client, 404, "Not found");
        } catch (IOException e) {
            // A failed connection ends only itself, as acceptLoop treats any failure.
            ResultKt.createFailure(e);
        }
    }

    /**
     * Builds the form page. A non-null error adds a red paragraph above the form. The form posts
     * to /submit with the token in its query, which is how the POST passes the t check above.
     */
    public final String buildInputPage(String error) {
        String errorHtml = error == null ? "" : "<p class=\"err\">" + error + "</p>\n";
        return "<!doctype html>\n<html lang=\"zh-CN\">\n<head>\n<meta charset=\"utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n<title>" + this.title + "</title>\n"
                + "<style>\nbody{font-family:-apple-system,BlinkMacSystemFont,\"Segoe UI\",sans-serif;background:#0b0e13;color:#f2f5f9;margin:0;padding:28px}\n"
                + "p{color:#9aa7b8;font-size:14px;line-height:1.5}\n"
                + "input{width:100%;box-sizing:border-box;padding:14px;border-radius:10px;border:1px solid #263140;background:#151a22;color:#fff;font-size:16px}\n"
                + "button{width:100%;margin-top:22px;padding:15px;border:0;border-radius:10px;background:#3ea6ff;color:#03121f;font-size:16px;font-weight:700}\n"
                + ".err{color:#ff6b6b}\n</style>\n</head>\n<body>\n<h2>" + this.title + "</h2>\n<p>" + this.subtitle + "</p>\n" + errorHtml
                + "<form method=\"post\" action=\"/submit?t=" + this.accessToken + "\" accept-charset=\"utf-8\">\n"
                + "<input name=\"text\" autofocus required>\n<button type=\"submit\">发送</button>\n</form>\n</body>\n</html>";
    }
}

/*
 * Runs a small HTTP proxy on a loopback port that fetches an upstream URL given in the query
 * string and streams the result back to a local client. start binds the server socket, records the
 * port and launches ServerAcceptLoop on a daemon thread, while stop tears that state down;
 * handleClient serves one accepted socket. handleClient parses the request line and headers,
 * builds an OkHttp request from the url, ref and Range values, and either rewrites a playlist body
 * or copies bytes through. buildProxyUrl produces URLs aimed at this server and depends on port,
 * so it gives usable URLs only while the server is running.
 */
package app.localserver;

import okhttp3.Request;

import app.tls.AppInit;

import kotlin.collections.MapsKt;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import kotlin.Pair;

import okhttp3.ResponseBody;

import kotlin.text.StringsKt;
import kotlin.text.Charsets;
import kotlin.io.CloseableKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class ProxyServer {
   public static final ProxyServer INSTANCE = new ProxyServer();
   /**
    * One client is shared by every request: 10 s connect and 30 s read timeouts, with redirects
    * followed even between http and https, so response.request().url() can differ from the url
    * asked for.
    */
   public static final OkHttpClient httpClient;
   public static ServerSocket serverSocket;
   public static Thread serverThread;
   /**
    * Stays 0 until start binds a socket and goes back to 0 in stop; volatile so handler threads
    * and buildProxyUrl callers see the current value.
    */
   public static volatile int port;
   public static volatile boolean running;

   static {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      TimeUnit unit = TimeUnit.SECONDS;
      builder.connectTimeout(10L, unit);
      builder.readTimeout(30L, unit);
      builder.followRedirects(true);
      builder.followSslRedirects(true);
      httpClient = builder.build();
   }

   /**
    * Serves exactly one request per connection and then closes the socket, so there is no
    * keep-alive. Upstream failures get a 502 reply, while I/O errors on the client socket
    * propagate to the caller after all streams are closed.
    */
   public static void handleClient(Socket socket) throws IOException {
      Throwable socketError = null;

      try {
         // A client that stalls for 15 s while sending the request causes a SocketTimeoutException
         // that ends this call.
         socket.setSoTimeout(15000);
         // ISO_8859_1 maps each byte to one char, so the header bytes are read without any
         // decoding errors.
         BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charsets.ISO_8859_1));
         String requestLine = reader.readLine();
         if (requestLine == null) {
            return;
         }

         // "GET /proxy?url=x HTTP/1.1" splits into ["GET", "/proxy?url=x", "HTTP/1.1"]; only the
         // method and target are used.
         List parts = StringsKt.split(requestLine, new String[]{" "}, false, 0);
         // A malformed request line gets no reply; the outer finally just closes the socket.
         if (parts.size() < 2) {
            return;
         }

         String methodName = (String)parts.get(0);
         String method = methodName.toUpperCase(Locale.US);
         String path = (String)parts.get(1);
         String range = null;
         String url;
         String referer;
         Response response;

         // Reads the request headers up to the blank line; only Range is kept
         while(true) {
            String headerLine = reader.readLine();
            // A blank line or the end of input ends the headers. At that point any Range header
            // has already been captured, so the upstream request can be built.
            if (headerLine == null || headerLine.length() == 0) {
               String queryString = StringsKt.substringAfter(path, '?', "");
               Map query = parseQuery(queryString);
               url = (String)query.get("url");
               if (url == null) {
                  url = "";
               }

               referer = (String)query.get("ref");
               if (referer == null) {
                  referer = "";
               }

               // url is required; ref is optional and an empty value sends no Referer header.
               if (StringsKt.isBlank(url)) {
                  sendError(socket, 400, "Missing url");
                  return;
               }

               Request.Builder requestBuilder = new Request.Builder();
               requestBuilder.url(url);
               requestBuilder.header("User-Agent", "Mozilla/5.0 (Linux; Android 9) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36");
               requestBuilder.header("Accept", "*/*");
               if (!StringsKt.isBlank(referer)) {
                  requestBuilder.header("Referer", referer);
               }

               // Forwarding Range lets the upstream answer 206 with a Content-Range, which the
               // non-playlist branch passes through unchanged.
               if (range != null && !StringsKt.isBlank(range)) {
                  requestBuilder.header("Range", range);
               }

               try {
                  // Any failure here, including a malformed url rejected by the builder's url
                  // call, is turned into a 502. Success breaks out of the header loop with the
                  // response.
                  response = httpClient.newCall(requestBuilder.build()).execute();
                  break;
               } catch (Exception upstreamError) {
                  sendError(socket, 502, "Upstream failed");
                  return;
               }
            }

            if (StringsKt.startsWith(headerLine, "Range:", true)) {
               // "Range: bytes=0-99" becomes "bytes=0-99"; a later Range line overwrites an
               // earlier one.
               range = StringsKt.trim(StringsKt.substringAfter(headerLine, ':', headerLine)).toString();
            }
         }

         Throwable responseError = null;

         try {
            ResponseBody body = response.body();
            if (body == null) {
               sendError(socket, 502, "Empty body");
               return;
            }

            String contentType = response.header("Content-Type");
            if (contentType == null) {
               contentType = "";
            }

            boolean isPlaylist = StringsKt.contains(contentType, "mpegurl", true)
                  || StringsKt.endsWith(StringsKt.substringBefore(url, '?', url), ".m3u8", true);
            OutputStream out = socket.getOutputStream();
            // HEAD returns the upstream status and length with no body. The response is still
            // closed by the finally below.
            if (method.equals("HEAD")) {
               writeResponseHeaders(out, response.code(), contentType, body.contentLength(), null, response);
               return;
            }

            if (isPlaylist) {
               // The playlist is read fully into memory and rewritten against the final URL after
               // redirects. It is then sent as 200 with its new byte length, because the original
               // Content-Length no longer matches.
               byte[] playlist = AppInit.rewritePlaylist(body.string(), response.request().url().toString(), new SourceKeyMatcher(referer, 0)).getBytes(Charsets.UTF_8);
               writeResponseHeaders(out, 200, "application/vnd.apple.mpegurl", playlist.length, null, response);
               out.write(playlist);
            } else {
               // Other content is streamed with the upstream status and Content-Range. A blank
               // type falls back to application/octet-stream.
               writeResponseHeaders(out, response.code(), StringsKt.isBlank(contentType) ? "application/octet-stream" : contentType, body.contentLength(), response.header("Content-Range"), response);
               InputStream stream = body.source().inputStream();
               Throwable streamError = null;

               try {
                  byte[] buffer = new byte[32768];

                  while(true) {
                     int read = stream.read(buffer);
                     // read returns -1 at end of stream; a zero is treated the same way.
                     if (read <= 0) {
                        break;
                     }

                     out.write(buffer, 0, read);
                  }
               } catch (Throwable error) {
                  streamError = error;
                  throw error;
               } finally {
                  // closeFinally closes the stream, and a close failure is attached as suppressed
                  // to any error already in flight. The response and then the socket are closed
                  // the same way further out.
                  CloseableKt.closeFinally(stream, streamError);
               }
            }

            out.flush();
         } catch (Throwable error) {
            responseError = error;
            throw error;
         } finally {
            CloseableKt.closeFinally(response, responseError);
         }
      } catch (Throwable error) {
         socketError = error;
         throw error;
      } finally {
         CloseableKt.closeFinally(socket, socketError);
      }
   }

   /**
    * Splits on '&' and URL-decodes each name and value. For "url=a%2Fb&ref=x&flag", it returns
    * {url="a/b", ref="x"}, and "flag" is dropped because it has no '='. A malformed percent escape
    * throws IllegalArgumentException from URLDecoder.
    */
   public static Map parseQuery(String query) throws UnsupportedEncodingException {
      if (StringsKt.isBlank(query)) {
         return MapsKt.emptyMap();
      } else {
         Iterable entries = StringsKt.split(query, new char[]{'&'}, false, 0);
         ArrayList pairs = new ArrayList();
         Iterator iterator = entries.iterator();

         while(iterator.hasNext()) {
            String entry = (String)iterator.next();
            int separator = StringsKt.indexOf(entry, '=', 0, false);
            Pair pair;
            if (separator < 0) {
               pair = null;
            } else {
               String rawName = entry.substring(0, separator);
               String name = URLDecoder.decode(rawName, "UTF-8");
               String rawValue = entry.substring(separator + 1);
               String value = URLDecoder.decode(rawValue, "UTF-8");
               pair = new Pair(name, value);
            }

            if (pair != null) {
               pairs.add(pair);
            }
         }

         // For repeated names, toMap keeps the last value.
         return MapsKt.toMap(pairs);
      }
   }

   /**
    * Sends a small plain-text reply. Write failures are swallowed so an error reply to a client
    * that has already gone cannot mask the original outcome.
    */
   public static void sendError(Socket socket, int code, String message) {
      try {
         OutputStream out = socket.getOutputStream();
         byte[] body = message.getBytes(Charsets.UTF_8);
         String header = "HTTP/1.1 " + code + " " + statusText(code) + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
         Charset headerCharset = Charsets.ISO_8859_1;
         byte[] headerBytes = header.getBytes(headerCharset);
         out.write(headerBytes);
         out.write(body);
         out.flush();
      } catch (Throwable error) {
         // write failures are ignored
      }
   }

   /**
    * Unlisted codes still get a status line, for example 404 becomes "HTTP/1.1 404 Error".
    */
   public static String statusText(int code) {
      String text;
      switch(code) {
      case 200:
         text = "OK";
         break;
      case 206:
         text = "Partial Content";
         break;
      case 400:
         text = "Bad Request";
         break;
      case 502:
         text = "Bad Gateway";
         break;
      default:
         text = "Error";
      }

      return text;
   }

   /**
    * Writes only the status line and headers; the caller writes the body afterwards.
    */
   public static void writeResponseHeaders(OutputStream out, int code, String contentType, long contentLength, String contentRange, Response response) throws IOException {
      StringBuilder builder = new StringBuilder();
      builder.append("HTTP/1.1 " + code + " " + statusText(code) + "\r\n");
      builder.append("Content-Type: " + contentType + "\r\n");
      // OkHttp reports -1 for an unknown length. The header is then omitted and Connection: close
      // lets the client read until the socket closes.
      if (contentLength >= 0L) {
         builder.append("Content-Length: " + contentLength + "\r\n");
      }

      if (contentRange != null && !StringsKt.isBlank(contentRange)) {
         builder.append("Content-Range: " + contentRange + "\r\n");
      }

      // Accept-Ranges is copied from the upstream response so clients know they may send Range
      // requests.
      String acceptRanges = response.header("Accept-Ranges");
      if (acceptRanges != null) {
         builder.append("Accept-Ranges: " + acceptRanges + "\r\n");
      }

      builder.append("Access-Control-Allow-Origin: *\r\n");
      builder.append("Connection: close\r\n");
      builder.append("\r\n");
      String header = builder.toString();
      Charset headerCharset = Charsets.ISO_8859_1;
      byte[] headerBytes = header.getBytes(headerCharset);
      out.write(headerBytes);
   }

   public static String buildProxyUrl(String original, String referer) {
      try {
         String refParam = "";
         String encodedUrl = URLEncoder.encode(original, "UTF-8");
         // URLEncoder writes spaces as '+'; %20 reads as a space under both form and percent
         // decoding.
         String url = StringsKt.replace(encodedUrl, "+", "%20", false);
         if (!StringsKt.isBlank(referer)) {
            String encodedReferer = URLEncoder.encode(referer, "UTF-8");
            String escapedReferer = StringsKt.replace(encodedReferer, "+", "%20", false);
            refParam = "&ref=".concat(escapedReferer);
         }

         // Before start, or after stop, port is 0 and the URL points nowhere.
         return "http://127.0.0.1:" + port + "/proxy?url=" + url + refParam;
      } catch (Throwable error) {
         throw sneakyThrow(error);
      }
   }

   /** Listens on a free loopback port and serves clients on a background thread; no-op while it runs. */
   public final synchronized void start() {
      Thread thread = serverThread;
      if (running && thread != null && thread.isAlive()) {
         return;
      }

      try {
         ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
         serverSocket = socket;
         port = socket.getLocalPort();
         // running is set before the thread starts, so the accept loop sees true from its first
         // check.
         running = true;
         thread = new Thread(new ServerAcceptLoop(), "ProxyServer");
         // A daemon thread does not keep the JVM alive on its own.
         thread.setDaemon(true);
         serverThread = thread;
         thread.start();
      } catch (Throwable error) {
         throw sneakyThrow(error);
      }
   }

   /**
    * Closing the server socket unblocks a pending accept in the loop thread. interrupt is sent as
    * well, and port is reset to 0 so buildProxyUrl reflects that the server is stopped.
    */
   public final synchronized void stop() {
      running = false;

      try {
         ServerSocket socket = serverSocket;
         if (socket != null) {
            socket.close();
         }
      } catch (Throwable error) {
         // close failures are ignored
      }

      serverSocket = null;
      Thread thread = serverThread;
      if (thread != null) {
         thread.interrupt();
      }

      serverThread = null;
      port = 0;
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

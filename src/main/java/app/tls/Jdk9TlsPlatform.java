/*
 * Implements OkHttp's Platform TLS hooks on top of the JDK 9 ALPN API in SSLParameters and
 * SSLSocket. configureTlsExtensions advertises the protocol list before the handshake, and
 * getSelectedProtocol reads the negotiated result afterwards. The static initializer decides
 * isJava9OrLater once, at class load.
 */
package app.tls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import kotlin.collections.CollectionsKt;

import okhttp3.internal.platform.Platform;

import okhttp3.Protocol;

import kotlin.text.StringsKt;

/**
 * OpenJDK 9 makes platform support for ALPN available publicly.
 */
public final class Jdk9TlsPlatform extends Platform {
   public static final boolean isJava9OrLater;

   public Jdk9TlsPlatform() {
      super();
   }

   @Override
   public final void configureTlsExtensions(SSLSocket socket, String hostname, List<Protocol> protocols) {
      SSLParameters sslParameters = socket.getSSLParameters();
      List filtered = new ArrayList();
      Iterator iterator = protocols.iterator();

      while(iterator.hasNext()) {
         Object protocol = iterator.next();
         // HTTP_1_0 is dropped from the ALPN list. For example, [HTTP_2, HTTP_1_1, HTTP_1_0]
         // becomes the names ["h2", "http/1.1"].
         if (protocol != Protocol.HTTP_1_0) {
            filtered.add(protocol);
         }
      }

      ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
      Iterator filteredIterator = filtered.iterator();

      while(filteredIterator.hasNext()) {
         Protocol protocol = (Protocol)filteredIterator.next();
         names.add(protocol.toString());
      }

      sslParameters.setApplicationProtocols((String[])names.toArray(new String[0]));
      // SSLParameters are applied as a whole, so the modified copy has to be set back on the
      // socket to take effect.
      socket.setSSLParameters(sslParameters);
   }

   @Override
   public final String getSelectedProtocol(SSLSocket socket) {
      String protocol;
      lookup: {
         try {
            // An UnsupportedOperationException from the socket, a null result or an empty string
            // all lead to null, meaning no protocol was selected.
            protocol = socket.getApplicationProtocol();
         } catch (UnsupportedOperationException error) {
            break lookup;
         }

         if (protocol == null) {
            break lookup;
         }

         if (!protocol.equals("")) {
            return protocol;
         }
      }

      protocol = null;
      return protocol;
   }

   static {
      String property = System.getProperty("java.specification.version");
      Integer version;
      if (property != null) {
         // A spec version such as "11" parses to 11 and counts as supported. A non-integer such as
         // "1.8" gives null, and then the presence of SSLSocket.getApplicationProtocol decides
         // instead.
         version = StringsKt.toIntOrNull(property);
      } else {
         version = null;
      }

      boolean supported = false;
      if (version != null) {
         if (version >= 9) {
            supported = true;
         }
      } else {
         try {
            SSLSocket.class.getMethod("getApplicationProtocol");
            supported = true;
         } catch (NoSuchMethodException error) {
            // the ALPN getter is not available
         }
      }

      isJava9OrLater = supported;
   }
}

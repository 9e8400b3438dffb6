/*
 * Adapts OkHttp's Platform to Android. The constructor probes a fixed list of socket adapters once
 * and keeps only the supported ones. configureTlsExtensions and getSelectedProtocol then delegate
 * to the first adapter whose matchesSocket accepts the given socket, so list order decides
 * precedence. Certificate chain cleaning prefers Android's X509TrustManagerExtensions and falls
 * back to a cleaner built from the trust manager's root index. Cleartext permission comes from the
 * system NetworkSecurityPolicy.
 */
package app.tls;

import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import okhttp3.internal.tls.BasicCertificateChainCleaner;
import okhttp3.internal.tls.CertificateChainCleaner;

import okhttp3.internal.platform.Platform;

import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;

import kotlin.collections.ArraysKt;

import okhttp3.Protocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

/**
 * A {@link Platform} that uses the Android X509TrustManagerExtensions to validate the certificate
 * chain.
 */
public final class AndroidTlsPlatform extends Platform {
   /**
    * True only when running on Android at SDK 29 or higher, the same test the constructor uses to
    * add the Android10 adapter.
    */
   public static final boolean isAndroid29Plus = Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= 29;
   public final ArrayList socketAdapters;

   public AndroidTlsPlatform() {
      super();
      SocketAdapter android10Adapter;
      // The Android10 adapter is created only on SDK 29+, otherwise null; filterNotNull then drops
      // it so the list holds no null entries.
      choose: {
         if (Platform.Companion.isAndroid()) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 29) {
               android10Adapter = new Android10SocketAdapter();
               break choose;
            }
         }

         android10Adapter = null;
      }

      // Order matters, because lookups take the first match. The Android10 adapter comes first,
      // followed by the deferred Play provider, Conscrypt and BouncyCastle adapters, each built
      // from its factory.
      List candidates = ArraysKt.filterNotNull(
         new SocketAdapter[]{
            android10Adapter,
            new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()),
            new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory()),
            new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory())
         }
      );
      ArrayList supported = new ArrayList();
      Iterator iterator = candidates.iterator();

      while(iterator.hasNext()) {
         Object provider = iterator.next();
         // Unsupported adapters are discarded here, so later lookups never consider them.
         if (((SocketAdapter)provider).isSupported()) {
            supported.add(provider);
         }
      }

      this.socketAdapters = supported;
   }

   @Override
   public final CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
      X509TrustManagerExtensions extensions;
      try {
         // If the constructor rejects this trust manager with IllegalArgumentException, the code
         // falls back to BasicCertificateChainCleaner using buildTrustRootIndex.
         extensions = new X509TrustManagerExtensions(trustManager);
      } catch (IllegalArgumentException error) {
         extensions = null;
      }

      CertificateChainCleaner cleaner;
      if (extensions != null) {
         cleaner = new AndroidCertificateChainCleaner(trustManager, extensions);
      } else {
         cleaner = null;
      }

      CertificateChainCleaner result = cleaner;
      if (cleaner == null) {
         result = new BasicCertificateChainCleaner(this.buildTrustRootIndex(trustManager));
      }

      return result;
   }

   @Override
   public final void configureTlsExtensions(SSLSocket socket, String hostname, List<Protocol> protocols) {
      Iterator iterator = this.socketAdapters.iterator();

      Object match;
      while(true) {
         if (!iterator.hasNext()) {
            match = null;
            break;
         }

         match = iterator.next();
         // The first adapter claiming the socket wins. If none match, nothing is configured and
         // the handshake proceeds without ALPN or hostname settings from here.
         if (((SocketAdapter)match).matchesSocket(socket)) {
            break;
         }
      }

      SocketAdapter provider = (SocketAdapter)match;
      if (provider != null) {
         provider.configureTlsExtensions(socket, hostname, protocols);
      }
   }

   @Override
   public final boolean isCleartextTrafficPermitted(String hostname) {
      // Defers to the system network security policy for the hostname.
      return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
   }

   @Override
   public final String getSelectedProtocol(SSLSocket socket) {
      Iterator iterator = this.socketAdapters.iterator();

      Object match;
      while(true) {
         if (!iterator.hasNext()) {
            match = null;
            break;
         }

         match = iterator.next();
         if (((SocketAdapter)match).matchesSocket(socket)) {
            break;
         }
      }

      SocketAdapter provider = (SocketAdapter)match;
      String selected = null;
      // Returns null when no adapter claims the socket, which means no negotiated protocol is
      // reported.
      if (provider != null) {
         selected = provider.getSelectedProtocol(socket);
      }

      return selected;
   }
}

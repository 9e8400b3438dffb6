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
   public static final boolean isAndroid29Plus = Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= 29;
   public final ArrayList providers;

   public AndroidTlsPlatform() {
      super();
      SocketAdapter android29Provider;
      choose: {
         if (Platform.Companion.isAndroid()) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 29) {
               android29Provider = new Android10SocketAdapter();
               break choose;
            }
         }

         android29Provider = null;
      }

      List candidates = ArraysKt.filterNotNull(
         new SocketAdapter[]{
            android29Provider,
            new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()),
            new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory()),
            new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory())
         }
      );
      ArrayList supported = new ArrayList();
      Iterator iterator = candidates.iterator();

      while(iterator.hasNext()) {
         Object provider = iterator.next();
         if (((SocketAdapter)provider).isSupported()) {
            supported.add(provider);
         }
      }

      this.providers = supported;
   }

   @Override
   public final CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
      X509TrustManagerExtensions extensions;
      try {
         extensions = new X509TrustManagerExtensions(trustManager);
      } catch (IllegalArgumentException error) {
         extensions = null;
      }

      Object cleaner;
      if (extensions != null) {
         cleaner = new AndroidCertificateChainCleaner(trustManager, extensions);
      } else {
         cleaner = null;
      }

      Object result = cleaner;
      if (cleaner == null) {
         result = new BasicCertificateChainCleaner(this.buildTrustRootIndex(trustManager));
      }

      return (CertificateChainCleaner)result;
   }

   @Override
   public final void configureTlsExtensions(SSLSocket socket, String hostname, List<Protocol> protocols) {
      Iterator iterator = this.providers.iterator();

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
      if (provider != null) {
         provider.configureTlsExtensions(socket, hostname, protocols);
      }
   }

   @Override
   public final boolean isCleartextTrafficPermitted(String hostname) {
      return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
   }

   @Override
   public final String getSelectedProtocol(SSLSocket socket) {
      Iterator iterator = this.providers.iterator();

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
      if (provider != null) {
         selected = provider.getSelectedProtocol(socket);
      }

      return selected;
   }
}

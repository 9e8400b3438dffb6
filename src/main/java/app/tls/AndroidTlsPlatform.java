package app.tls;

import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import app.security.FallbackCleaner;

import device.PlatformDetector;

import adapters.Android29Provider;
import adapters.ConscryptProvider;
import adapters.JdkProvider;
import adapters.OpenSslProvider;
import adapters.ProviderSpi;
import adapters.ReflectionProvider;
import adapters.TrustManagerCleaner;

import collections.ArraysKt;

import http2.Protocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

/**
 * A {@link TlsPlatform} that uses the Android X509TrustManagerExtensions to validate the certificate
 * chain.
 */
public final class AndroidTlsPlatform extends TlsPlatform {
   public static final boolean isAndroid29Plus = PlatformDetector.isAndroid() && Build.VERSION.SDK_INT >= 29;
   public final ArrayList providers;

   public AndroidTlsPlatform() {
      super(0);
      ProviderSpi android29Provider;
      choose: {
         if (PlatformDetector.isAndroid()) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 29) {
               android29Provider = new Android29Provider();
               break choose;
            }
         }

         android29Provider = null;
      }

      ArrayList candidates = ArraysKt.filterNotNull(
         new ProviderSpi[]{
            android29Provider,
            new ReflectionProvider(ConscryptProvider.INSTANCE),
            new ReflectionProvider(JdkProvider.INSTANCE),
            new ReflectionProvider(OpenSslProvider.INSTANCE)
         }
      );
      ArrayList supported = new ArrayList();
      Iterator iterator = candidates.iterator();

      while(iterator.hasNext()) {
         Object provider = iterator.next();
         if (((ProviderSpi)provider).isSupported()) {
            supported.add(provider);
         }
      }

      this.providers = supported;
   }

   @Override
   public final AppInit buildCertificateChainCleaner(X509TrustManager trustManager) {
      X509TrustManagerExtensions extensions;
      try {
         extensions = new X509TrustManagerExtensions(trustManager);
      } catch (IllegalArgumentException error) {
         extensions = null;
      }

      Object cleaner;
      if (extensions != null) {
         cleaner = new TrustManagerCleaner(trustManager, extensions);
      } else {
         cleaner = null;
      }

      Object result = cleaner;
      if (cleaner == null) {
         result = new FallbackCleaner(this.buildTrustRootIndex(trustManager));
      }

      return (AppInit)result;
   }

   @Override
   public final void configureTlsExtensions(SSLSocket socket, String hostname, List<? extends Protocol> protocols) {
      Iterator iterator = this.providers.iterator();

      Object match;
      while(true) {
         if (!iterator.hasNext()) {
            match = null;
            break;
         }

         match = iterator.next();
         if (((ProviderSpi)match).matches(socket)) {
            break;
         }
      }

      ProviderSpi provider = (ProviderSpi)match;
      if (provider != null) {
         provider.configureTls(socket, hostname, protocols);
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
         if (((ProviderSpi)match).matches(socket)) {
            break;
         }
      }

      ProviderSpi provider = (ProviderSpi)match;
      String selected = null;
      if (provider != null) {
         selected = provider.selectedProtocol(socket);
      }

      return selected;
   }
}

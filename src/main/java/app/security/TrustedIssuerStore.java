package app.security;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.tls.TrustRootIndex;

/**
 * CA certificates grouped by subject principal. Several certificates may share a subject. They are
 * kept in insertion order, and equal certificates are stored once.
 */
public final class TrustedIssuerStore implements TrustRootIndex {
    public final LinkedHashMap issuersByPrincipal;

    /**
     * An empty array leaves the map empty, so findByIssuerAndSignature then always returns null.
     */
    public TrustedIssuerStore(X509Certificate... x509CertificateArr) {
        Intrinsics.checkNotNullParameter(x509CertificateArr, "caCerts");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (final X509Certificate x509Certificate : x509CertificateArr) {
            X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");
            LinkedHashMap linkedHashMap2 = linkedHashMap;
            Object linkedHashSet = linkedHashMap2.get(subjectX500Principal);
            if (linkedHashSet == null) {
                linkedHashSet = new LinkedHashSet();
                linkedHashMap2.put(subjectX500Principal, linkedHashSet);
            }
            ((Set) linkedHashSet).add(x509Certificate);
        }
        this.issuersByPrincipal = linkedHashMap;
    }

    @Override // okhttp3.internal.tls.TrustRootIndex
    public final X509Certificate findByIssuerAndSignature(X509Certificate x509Certificate) {
        final X509Certificate x509Certificate1 = x509Certificate;
        X500Principal issuerX500Principal = x509Certificate1.getIssuerX500Principal();
        Iterable set = (Set)this.issuersByPrincipal.get(issuerX500Principal);
        if (set == null) {
            return null;
        }
        // The issuer is the first candidate whose public key verifies the certificate's signature.
        X509Certificate issuer = null;
        for (Object obj : set) {
            try {
                // Any exception, not just a signature mismatch, only moves on to the next
                // candidate.
                x509Certificate1.verify(((X509Certificate)obj).getPublicKey());
                issuer = (X509Certificate)obj;
                break;
            }
            catch (Exception unused) {
            }
        }
        return issuer;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // Stores holding the same certificates under the same subjects compare equal.
        return obj == this || (obj instanceof TrustedIssuerStore && Intrinsics.areEqual(((TrustedIssuerStore) obj).issuersByPrincipal, this.issuersByPrincipal));
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.issuersByPrincipal.hashCode();
    }
}

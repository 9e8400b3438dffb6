/*
 * Indexes CA certificates by subject name so that a certificate's issuer can be found and
 * confirmed by signature, as OkHttp's TrustRootIndex requires. The constructor groups certificates
 * that share a subject into insertion-ordered sets. The lookup narrows the search by the
 * certificate's issuer name, then tries each certificate in that group until one verifies the
 * signature. The map is built once and only read afterwards.
 */
package app.security;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.tls.TrustRootIndex;

public final class TrustedIssuerStore implements TrustRootIndex {
    /**
     * Maps a subject X500Principal to a LinkedHashSet of every certificate with that subject,
     * since several CAs may share one name.
     */
    public final LinkedHashMap issuersByPrincipal;

    /**
     * An empty array leaves the map empty, so findByIssuerAndSignature then always returns null.
     */
    public TrustedIssuerStore(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        LinkedHashMap issuers = new LinkedHashMap();
        for (final X509Certificate cert : caCerts) {
            X500Principal subject = cert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subject, "caCert.subjectX500Principal");
            // Get-or-create keeps every certificate for a repeated subject; an equal certificate
            // passed twice is stored once because the set removes duplicates.
            Object sameSubject = issuers.get(subject);
            if (sameSubject == null) {
                sameSubject = new LinkedHashSet();
                issuers.put(subject, sameSubject);
            }
            ((Set) sameSubject).add(cert);
        }
        this.issuersByPrincipal = issuers;
    }

    @Override // okhttp3.internal.tls.TrustRootIndex
    public final X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        X500Principal issuerName = cert.getIssuerX500Principal();
        // A name match alone cannot pick the issuer when several certificates share that name,
        // hence the signature check below.
        Iterable candidates = (Set)this.issuersByPrincipal.get(issuerName);
        if (candidates == null) {
            return null;
        }
        // The issuer is the first candidate whose public key verifies the certificate's signature.
        X509Certificate issuer = null;
        for (Object candidate : candidates) {
            try {
                // verify returns normally only when this candidate's public key checks the
                // signature; any exception moves on to the next candidate.
                cert.verify(((X509Certificate)candidate).getPublicKey());
                issuer = (X509Certificate)candidate;
                break;
            }
            catch (Exception unused) {
            }
        }
        // Stays null when no candidate verifies the signature.
        return issuer;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // Two stores are equal when their maps hold the same principals with equal certificate
        // sets.
        return obj == this || (obj instanceof TrustedIssuerStore && Intrinsics.areEqual(((TrustedIssuerStore) obj).issuersByPrincipal, this.issuersByPrincipal));
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.issuersByPrincipal.hashCode();
    }
}

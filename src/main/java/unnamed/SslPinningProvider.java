/*
 * Builds the TLS pieces of an OkHttp client: a lazily found default X509 trust manager, a TLS
 * socket factory built on it, and an interceptor that checks pins after the handshake.
 * getSSLSocketFactory calls getTrustManager, so both use the same trust manager. Each is cached in
 * a static volatile field and built under the class lock. The interceptor runs per request: it
 * looks up the host's pins in PinningRegistry, compares them with the peer chain's public keys,
 * and tells the registry's listener the outcome before the request proceeds or fails.
 */
package unnamed;

import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import ctrip.android.network.sslpinning.pinning.PinningListener;
import ctrip.android.network.sslpinning.pinning.PinningTrustManager;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * SSL pinning for the HTTP client: connections are trusted by the system trust store, and the
 * interceptor then requires, for each host PinningRegistry pins, that the server's chain holds a
 * certificate with one of the pinned public keys.
 */
public final class SslPinningProvider {

    private static volatile X509TrustManager trustManager;
    private static volatile SSLSocketFactory socketFactory;

    private SslPinningProvider() {
    }

    public static synchronized X509TrustManager getTrustManager() {
        if (trustManager == null) {
            try {
                // Initialising the factory with a null KeyStore makes it use the platform's
                // default trust anchors.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // Keeps the first X509TrustManager found. If there is none, the check below throws
                // instead of caching null, so the next call tries again.
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }
            } catch (Exception e) {
                // Failures surface as unchecked IllegalStateException, so code building a client
                // needs no checked-exception handling.
                throw new IllegalStateException("No system trust manager", e);
            }
            if (trustManager == null) {
                throw new IllegalStateException("No system X509 trust manager");
            }
        }
        return trustManager;
    }

    public static synchronized SSLSocketFactory getSSLSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // Null key managers offer no client certificate, and a null SecureRandom leaves
                // the provider's default in use.
                context.init(null, new TrustManager[]{getTrustManager()}, null);
                socketFactory = context.getSocketFactory();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create the SSL socket factory", e);
            }
        }
        return socketFactory;
    }

    public static Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                String host = chain.request().url().host();
                List<X509Certificate> pins = PinningRegistry.getPins(host);
                // When the host has no pins, or there is no connection (as in an OkHttp
                // application interceptor), the check is skipped and the request proceeds
                // unchanged.
                if (!pins.isEmpty() && chain.connection() != null) {
                    Handshake handshake = chain.connection().handshake();
                    List<X509Certificate> peers = new ArrayList<>();
                    // A null handshake, as on plain HTTP, leaves peers empty, so a pinned host
                    // then fails the match.
                    if (handshake != null) {
                        for (Certificate cert : handshake.peerCertificates()) {
                            if (cert instanceof X509Certificate) {
                                peers.add((X509Certificate) cert);
                            }
                        }
                    }
                    PinningListener listener = PinningRegistry.getListener();
                    // SSLPeerUnverifiedException is an IOException, so the call fails like a
                    // network error, and only after the listener has been told.
                    if (!matches(peers, pins)) {
                        if (listener != null) {
                            listener.onPinningFailed(host, peers, pins, PinningTrustManager.PinningValidationResult.FAILED_NO_PIN_MATCH);
                        }
                        throw new SSLPeerUnverifiedException("No pinned certificate in the chain of " + host);
                    }
                    if (listener != null) {
                        listener.onPinningPassed(host, peers, pins);
                    }
                }
                return chain.proceed(chain.request());
            }
        };
    }

    /**
     * Compares encoded public keys rather than whole certificates, so a renewed certificate with
     * the same key still matches. One match anywhere in the chain is enough: a pinned intermediate
     * key passes even when the leaf certificate is new.
     */
    private static boolean matches(List<X509Certificate> chain, List<X509Certificate> pins) {
        for (X509Certificate cert : chain) {
            for (X509Certificate pin : pins) {
                if (Arrays.equals(cert.getPublicKey().getEncoded(), pin.getPublicKey().getEncoded())) {
                    return true;
                }
            }
        }
        return false;
    }
}

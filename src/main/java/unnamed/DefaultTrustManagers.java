/*
 * Builds the platform's default X509 trust manager once and gives out that same instance through
 * the getter. The manager comes from the default-algorithm TrustManagerFactory, initialised with
 * its default roots. createDefaultTrustManager builds a fresh one on every call.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DefaultTrustManagers {

    /**
     * Built during class initialisation, so any IllegalStateException thrown here shows up as an
     * ExceptionInInitializerError on first use of the class.
     */
    public static final X509TrustManager DEFAULT_TRUST_MANAGER = createDefaultTrustManager();

    @NonNull public static X509TrustManager getDefaultTrustManager() {
        return DEFAULT_TRUST_MANAGER;
    }

    public static X509TrustManager createDefaultTrustManager() {
        TrustManagerFactory trustManagerFactory;
        try {
            trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("Should never happen");
        }

        try {
            // Passing a null keystore tells the factory to initialise the trust manager with its default
            // root certificates.
            trustManagerFactory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new IllegalStateException("Should never happen");
        }

        X509TrustManager trustManager = null;
        // If the factory returns more than one X509TrustManager, the loop keeps overwriting, so
        // the last one wins.
        for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                trustManager = (X509TrustManager) tm;
            }
        }

        if (trustManager == null) {
            throw new IllegalStateException("Should never happen");
        }

        return trustManager;
    }
}

/*
 * Server checks run in two stages: the system trust manager validates the chain first, and only
 * then is each chain certificate's public key compared with each pin. The first match reports a
 * pass to the listener and returns. No match reports FAILED_NO_PIN_MATCH and throws. Client checks
 * and accepted issuers go straight to the system trust manager.
 */
package ctrip.android.network.sslpinning.pinning;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server when the system trusts its chain and the chain holds a certificate whose public
 * key is one of the pinned ones; the listener hears each outcome.
 */
public class PinningTrustManager implements X509TrustManager {

    public enum PinningValidationResult {
        SUCCESS,
        FAILED_CHAIN_VALIDATION,
        FAILED_NO_PIN_MATCH
    }

    private final String host;
    private final X509TrustManager systemTrustManager;
    private final List<X509Certificate> pins;
    private final PinningListener listener;

    public PinningTrustManager(String host, X509TrustManager systemTrustManager, List<X509Certificate> pins, PinningListener listener) {
        this.host = host;
        this.systemTrustManager = systemTrustManager;
        // The pins are copied into a new list at construction. A null list becomes an empty one,
        // so every server check that passes system validation then fails with FAILED_NO_PIN_MATCH.
        this.pins = pins == null ? new ArrayList<X509Certificate>() : new ArrayList<>(pins);
        this.listener = listener;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A null chain becomes an empty list, so the listener always gets a list, while the system
        // trust manager still receives the chain as given.
        List<X509Certificate> checking = chain == null ? new ArrayList<X509Certificate>() : Arrays.asList(chain);
        try {
            systemTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // The listener hears the failure before the system's own exception is rethrown
            // unchanged.
            notifyFailed(checking, PinningValidationResult.FAILED_CHAIN_VALIDATION);
            throw e;
        }
        for (X509Certificate cert : checking) {
            for (X509Certificate pin : pins) {
                // Whole encoded public keys are compared, not whole certificates, so a certificate
                // at any position in the chain matches when it carries a pinned key.
                if (Arrays.equals(cert.getPublicKey().getEncoded(), pin.getPublicKey().getEncoded())) {
                    if (listener != null) {
                        listener.onPinningPassed(host, checking, pins);
                    }
                    return;
                }
            }
        }
        // This is reached when no key matched, including when the pin list is empty.
        notifyFailed(checking, PinningValidationResult.FAILED_NO_PIN_MATCH);
        throw new CertificateException("No pinned certificate in the chain of " + host);
    }

    private void notifyFailed(List<X509Certificate> checking, PinningValidationResult result) {
        if (listener != null) {
            listener.onPinningFailed(host, checking, pins, result);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}

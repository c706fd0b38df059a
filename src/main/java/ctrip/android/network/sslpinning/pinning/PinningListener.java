/*
 * Receives the outcome of a certificate check for a host: the certificates being checked, the
 * allowed ones and, on failure, the validation result.
 */
package ctrip.android.network.sslpinning.pinning;

import java.security.cert.X509Certificate;
import java.util.List;

/**
 * 证书校验失败或成功的回调
 */
public interface PinningListener {

    void onPinningPassed(String host, List<X509Certificate> checkingCerts, List<X509Certificate> legalCerts);

    void onPinningFailed(String host, List<X509Certificate> checkingCerts, List<X509Certificate> legalCerts, PinningTrustManager.PinningValidationResult result);
}

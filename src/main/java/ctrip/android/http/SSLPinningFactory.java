package ctrip.android.http;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;

/**
 * Gives an HTTP client what it needs to check servers' certificates against pinned ones.
 */
public interface SSLPinningFactory {

    /**
     * Used only when sslPinningEnable is set and a factory is given; see HttpConfig.init.
     */
    Interceptor provideInterceptor();

    SSLSocketFactory provideSSLSocketFactory();

    X509TrustManager provideTrustManager();
}

/*
 * Immutable pair that keeps a socket factory with the trust manager it was built from, handed over
 * as one value.
 */
package app.di;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A socket factory and the trust manager it checks servers with, for OkHttp's sslSocketFactory.
 */
public final class TlsConfig {

    private final SSLSocketFactory socketFactory;
    private final X509TrustManager trustManager;

    /**
     * Package-private, so only code in app.di, such as TlsConfigFactory, can build one.
     */
    TlsConfig(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
        this.socketFactory = socketFactory;
        this.trustManager = trustManager;
    }

    public SSLSocketFactory socketFactory() {
        return socketFactory;
    }

    public X509TrustManager trustManager() {
        return trustManager;
    }
}

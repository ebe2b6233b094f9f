/*
 * Builds the TlsConfig in one pass. It finds an X509 trust manager, creates a TLSv1.2 context
 * around it, and returns the context's socket factory paired with that same manager.
 */
package app.di;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS 1.2 for devices below API 24, whose default context does not offer it: a TLSv1.2 context
 * over the platform's trusted certificates.
 */
public final class TlsConfigFactory {

    private TlsConfigFactory() {
    }

    public static TlsConfig create(Context context) {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load its default trust store.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // Every entry is checked, so when several X509 managers are present the last one wins.
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("No X509TrustManager");
            }
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key managers mean no client certificate is offered; a null SecureRandom selects
            // the default source.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return new TlsConfig(sslContext.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException e) {
            // Security failures become an unchecked IllegalStateException, so callers need no
            // checked-exception handling.
            throw new IllegalStateException(e);
        }
    }
}

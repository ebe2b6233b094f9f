/*
 * getClient returns null until setClient has run, and a later setClient replaces the client for
 * every caller.
 */
package app.network;

import okhttp3.OkHttpClient;

/**
 * Holds the app's shared HTTP client, set once at start by the Application.
 */
public final class HttpClientProvider {

    private static OkHttpClient client;

    private HttpClientProvider() {
    }

    public static void setClient(OkHttpClient httpClient) {
        client = httpClient;
    }

    public static OkHttpClient getClient() {
        return client;
    }
}

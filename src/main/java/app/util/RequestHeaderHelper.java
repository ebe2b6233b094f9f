/*
 * Static helpers that decide whether a URL goes to the API and that set the identity and
 * Authorization headers on an OkHttp request builder. Both host checks reduce their inputs through
 * hostOf, so a base URL and a bare host name compare alike. isApiRequest is stricter and uses a
 * prefix match whenever the base parses as a URL. The header methods only write to the builder
 * they are given, and since header() replaces earlier values of the same name, the last
 * Authorization written wins.
 */
package app.util;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Header and host checks of the API clients. Hosts are given as base URLs ("http://host:port/")
 * or as bare host names.
 */
public final class RequestHeaderHelper {

    private RequestHeaderHelper() {
    }

    private static String hostOf(String hostOrUrl) {
        HttpUrl url = HttpUrl.parse(hostOrUrl);
        return url != null ? url.host() : hostOrUrl;
    }

    /**
     * True when url points at the host of apiHost, whatever its path.
     */
    public static boolean isMatchingHost(String apiHost, String url) {
        return !TextUtils.isEmpty(apiHost) && url != null && hostOf(apiHost).equalsIgnoreCase(hostOf(url));
    }

    /**
     * True when url lies below the API's base URL (or, for a bare host name, on that host).
     */
    public static boolean isApiRequest(String apiBaseUrl, String url) {
        if (TextUtils.isEmpty(apiBaseUrl) || url == null) {
            return false;
        }
        // A parseable base is compared as a plain string prefix, so scheme, port, path and letter
        // case all count here; only a bare host name falls back to the case-insensitive host
        // comparison.
        return HttpUrl.parse(apiBaseUrl) != null ? url.startsWith(apiBaseUrl) : isMatchingHost(apiBaseUrl, url);
    }

    /**
     * The app's identity headers. Basic credentials (a staging server's) go into Authorization only
     * while there is no access token; with a token, addBearerHeader fills it.
     */
    public static void addAuthHeaders(Request.Builder builder, String token, String basicCredentials, String apiKey,
                                      String packageName, String certificate) {
        builder.header("x-android-package", packageName)
                .header("x-android-cert", certificate)
                .header("X-Kompass-ApiKey", apiKey);
        if (!TextUtils.isEmpty(basicCredentials) && TextUtils.isEmpty(token)) {
            builder.header("Authorization", "Basic " + basicCredentials);
        }
    }

    /**
     * Sends the access token, when there is one, as "Authorization: Bearer <token>".
     */
    public static void addBearerHeader(Request.Builder builder, String token) {
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", AppConstants.bearerToken(token));
        }
    }
}

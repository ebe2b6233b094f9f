/*
 * getCredential reads two named settings through read, turns away a pair in which either is unset
 * or blank, and encodes the rest as one value. sign uses neither read nor its arguments.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SignatureException;

/**
 * Credentials that are not kept in the code: read from the environment of the process (system
 * properties first, then environment variables) under the names given by the caller. Signing keys
 * are not among them.
 */
public final class CredentialProvider {

    private CredentialProvider() {
    }

    /**
     * A system property of the name wins over an environment variable of the same name.
     */
    private static String read(String name) {
        String value = System.getProperty(name);
        return value != null ? value : System.getenv(name);
    }

    /**
     * "user:password" of the two named settings, base64-encoded for a Basic Authorization header;
     * "" when either is not set.
     */
    public static String getCredential(String userKey, String passwordKey) {
        String user = read(userKey);
        String password = read(passwordKey);
        // TextUtils.isEmpty treats null like an empty value, so an unset and a blank setting end
        // the same way.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            return "";
        }
        // NO_WRAP keeps the encoding on one line, as a header value needs.
        return Base64.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The signature of data under the signing key named keyName. This build ships no signing key and
     * takes none from a run's settings, so the signature is "" and a check that needs it fails.
     */
    public static String sign(String data, String keyName) throws SignatureException {
        return "";
    }
}

package app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Credentials that are not kept in the code: read from the environment of the process (system
 * properties first, then environment variables) under the names given by the caller.
 */
public final class CredentialProvider {

    private CredentialProvider() {
    }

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
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            return "";
        }
        return Base64.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * HMAC-SHA256 of data under the key read from the setting named keyName, base64-encoded; ""
     * when that setting is not set, so a check that needs the signature fails.
     */
    public static String sign(String data, String keyName) throws SignatureException {
        String key = read(keyName);
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new SignatureException(e);
        }
    }
}

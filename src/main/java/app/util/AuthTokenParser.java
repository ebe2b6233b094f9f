/*
 * Everything goes through decodePayload, which splits on dots, base64url-decodes the middle part
 * and reads the bytes as UTF-8. parse reads that text as a JSON object, parseAuthToken hands it
 * on, and parseUserJson turns a failure into null.
 */
package app.util;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * Reads the claims of the server's access tokens. A token is a JWT, "header.payload.signature",
 * each part base64url-encoded; the payload is JSON with the claims that UserTokenModel reads:
 * userId, username, email, picture, firebase.sign_in_provider and premiumTill (epoch ms). The
 * signature is the server's business: nothing here checks it.
 */
public final class AuthTokenParser {

    private AuthTokenParser() {
    }

    /**
     * The payload of the token as JSON text. Throws IllegalArgumentException for a token that is
     * not three dot-separated parts or whose payload is not base64url.
     */
    public static String decodePayload(String token) {
        // A null token becomes zero parts and fails the check below like any malformed one.
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3) {
            throw new IllegalArgumentException("Not a JWT");
        }
        // Base64.decode throws IllegalArgumentException on bad input, the failure parseUserJson
        // catches.
        return new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /**
     * The claims of the token.
     */
    public static JsonObject parse(String token) {
        // Gson throws JsonSyntaxException for text that is not JSON, and getAsJsonObject throws
        // IllegalStateException for JSON that is not an object.
        return JsonParser.parseString(decodePayload(token)).getAsJsonObject();
    }

    /**
     * The payload JSON of a token the user record is built from (UserDb.fromJSON).
     */
    public static String parseAuthToken(String token) {
        return decodePayload(token);
    }

    /**
     * As parseAuthToken, but null for a token that cannot be read.
     */
    public static String parseUserJson(String token) {
        try {
            return decodePayload(token);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

// Stand-in for the app's REST backend (a replacement server, see BackendServer): sign-in routes.
// Log in by e-mail and password or with a provider token (social.json must know the token; the
// account is made at its first log-in), register, refresh the access token, request a password
// reset (recorded in password-resets.json with a one-time token; nothing is sent).
// Failed log-ins and refreshes answer 400, never 401: the app answers a 401 by refreshing.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

final class AuthRoutes {

    private static final String PASSWORD_PROVIDER = "password";

    private final DataStore data;
    private final Tokens tokens;

    AuthRoutes(DataStore data, Tokens tokens) {
        this.data = data;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.post("v2/account/auth/signin", this::signIn);
        router.post("v2/account/auth/register", this::registerUser);
        router.post("v2/account/auth/refresh", this::refresh);
        router.post("v2/account/user/password-reset", this::resetPassword);
    }

    /** Body {email, password} or {provider, codeOrToken}; reply {token, refreshToken}. */
    private Reply signIn(Call call) throws IOException {
        JsonObject body = call.body();
        if (body.has("codeOrToken")) {
            return Reply.json(signInWithProvider(Call.required(body, "provider"), Call.required(body, "codeOrToken")));
        }
        String email = Call.required(body, "email").trim();
        String password = Call.required(body, "password");
        DataStore.User user = data.userByEmail(email);
        if (user == null || !Passwords.matches(password, user.passwordHash)) {
            throw new HttpError(400, "The e-mail address or the password is wrong.");
        }
        return Reply.json(tokens.signIn(user, PASSWORD_PROVIDER));
    }

    private Map<String, String> signInWithProvider(String provider, String encodedToken) {
        String token;
        try {
            token = new String(Base64.getUrlDecoder().decode(encodedToken.replaceAll("\\s", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "The sign-in token is not valid.");
        }
        DataStore.SocialAccount account = data.socialAccount(provider, token);
        if (account == null) {
            throw new HttpError(400, "The sign-in with " + provider + " was not accepted.");
        }
        DataStore.User user;
        synchronized (data) {
            user = data.userByEmail(account.email);
            if (user == null) {
                user = newUser(account.email, account.name, provider);
                user.picture = account.picture;
                data.addUser(user);
            }
        }
        return tokens.signIn(user, provider);
    }

    /** Body {nickname, email, password}; reply 201 {token, refreshToken}. */
    private Reply registerUser(Call call) throws IOException {
        JsonObject body = call.body();
        String nickname = Call.required(body, "nickname").trim();
        String email = Call.required(body, "email").trim();
        String password = Call.required(body, "password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new HttpError(400, "The e-mail address is not valid.");
        }
        DataStore.User user;
        synchronized (data) {
            if (data.userByEmail(email) != null) {
                throw new HttpError(409, "An account with this e-mail address already exists.");
            }
            user = newUser(email, nickname, PASSWORD_PROVIDER);
            user.passwordHash = Passwords.hash(password);
            data.addUser(user);
        }
        return Reply.json(201, tokens.signIn(user, PASSWORD_PROVIDER));
    }

    /** Body {refreshToken}; reply {token, refreshToken}. */
    private Reply refresh(Call call) throws IOException {
        return Reply.json(tokens.refresh(Call.required(call.body(), "refreshToken")));
    }

    /** Body {email}; reply {code, success}. */
    private Reply resetPassword(Call call) throws IOException {
        String email = Call.required(call.body(), "email").trim();
        DataStore.User user = data.userByEmail(email);
        if (user == null) {
            throw new HttpError(404, "No account is registered with this e-mail address.");
        }
        Instant now = Instant.now();
        DataStore.ResetRequest request = new DataStore.ResetRequest();
        request.userId = user.id;
        request.email = user.email;
        request.token = Tokens.randomToken();
        request.createdAt = now.toString();
        request.expiresAt = now.plus(1, ChronoUnit.DAYS).toString();
        data.addResetRequest(request);
        return Reply.json(Map.of("code", 200, "success", true));
    }

    private static DataStore.User newUser(String email, String username, String provider) {
        DataStore.User user = new DataStore.User();
        user.id = UUID.randomUUID().toString();
        user.email = email;
        user.username = username;
        user.signInProvider = provider;
        user.createdAt = Instant.now().toString();
        return user;
    }
}

// Stand-in for the app's REST backend (a replacement server, see BackendServer): routes of the
// signed-in user. GET user/me answers the account's details from users.json; premiumTill
// (ISO-8601) only when the data gives the account one.
package backend;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UserRoutes {

    private final Tokens tokens;

    UserRoutes(Tokens tokens) {
        this.tokens = tokens;
    }

    void register(Router router) {
        router.get("user/me", this::me);
    }

    /** Reply {userDetails: {userId, username, email, picture, signInProvider, premiumTill}}. */
    private Reply me(Call call) {
        DataStore.User user = tokens.requireUser(call);
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("userId", user.id);
        details.put("username", user.username);
        details.put("email", user.email);
        details.put("picture", user.picture);
        details.put("signInProvider", user.signInProvider);
        if (user.premiumTill != null) {
            details.put("premiumTill", Instant.parse(user.premiumTill).toString());
        }
        return Reply.json(Map.of("userDetails", details));
    }

    /** What only a test may do: the server itself never starts a subscription. */
    public static final class Stub {
        private Stub() {
        }

        /** Gives the account of this e-mail a subscription until then, in a data folder not yet served. */
        public static void subscribe(Path dataDir, String email, Instant until) throws IOException {
            DataStore data = new DataStore(dataDir);
            data.userByEmail(email).premiumTill = until.toString();
            data.saveUsers();
        }
    }
}

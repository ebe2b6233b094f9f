// Stand-in for the app's REST backend (a replacement server, see BackendServer): its data. Reads
// the JSON files of the data directory at start, answers the routes' look-ups and writes every
// change back to its file (users registered, sessions opened, password resets requested).
//   settings.json        secret for signing tokens, token lifetimes, minimum app versions, ads
//   users.json           accounts; passwordHash is PBKDF2 (see Passwords), premiumTill ISO-8601
//   social.json          provider tokens the social sign-in accepts, each naming an account e-mail
//   sessions.json        open sessions, by SHA-256 of their refresh token (written by the server)
//   password-resets.json requested password resets with their one-time token (written by the server)
//   images/              images served under /images/
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DataStore {

    static final class User {
        String id;
        String email;
        String username;
        String picture;
        String signInProvider;
        String passwordHash;
        String premiumTill;
        String createdAt;
    }

    static final class SocialAccount {
        String provider;
        String token;
        String email;
        String name;
        String picture;
    }

    static final class Session {
        String refreshTokenHash;
        String userId;
        String signInProvider;
        String expiresAt;
    }

    static final class ResetRequest {
        String userId;
        String email;
        String token;
        String createdAt;
        String expiresAt;
    }

    static final class Ad {
        List<String> regions;
        String image;
        String redirectLink;
    }

    static final class Settings {
        String jwtSecret;
        long accessTokenSeconds;
        long refreshTokenDays;
        Map<String, String> minimumVersion;
        List<Ad> ads;
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path dir;
    private final Settings settings;
    private final List<User> users;
    private final List<SocialAccount> socialAccounts;
    private final List<Session> sessions;
    private final List<ResetRequest> resetRequests;

    DataStore(Path dir) throws IOException {
        this.dir = dir;
        this.settings = read("settings.json", Settings.class, null);
        if (settings == null) {
            throw new IOException("No settings.json in " + dir);
        }
        this.users = read("users.json", new TypeToken<List<User>>() {}.getType(), new ArrayList<>());
        this.socialAccounts = read("social.json", new TypeToken<List<SocialAccount>>() {}.getType(), new ArrayList<>());
        this.sessions = read("sessions.json", new TypeToken<List<Session>>() {}.getType(), new ArrayList<>());
        this.resetRequests = read("password-resets.json", new TypeToken<List<ResetRequest>>() {}.getType(), new ArrayList<>());
    }

    Settings settings() {
        return settings;
    }

    Path imagesDir() {
        return dir.resolve("images");
    }

    synchronized User userById(String id) {
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    synchronized User userByEmail(String email) {
        for (User user : users) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    synchronized void addUser(User user) {
        users.add(user);
        write("users.json", users);
    }

    /** Writes the accounts back after a change to one of them. */
    synchronized void saveUsers() {
        write("users.json", users);
    }

    /** Deletes an account with its sessions. */
    synchronized void removeUser(User user) {
        users.remove(user);
        sessions.removeIf(session -> session.userId.equals(user.id));
        write("users.json", users);
        write("sessions.json", sessions);
    }

    synchronized SocialAccount socialAccount(String provider, String token) {
        for (SocialAccount account : socialAccounts) {
            if (account.provider.equals(provider) && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    synchronized Session sessionByHash(String refreshTokenHash) {
        for (Session session : sessions) {
            if (session.refreshTokenHash.equals(refreshTokenHash)) {
                return session;
            }
        }
        return null;
    }

    synchronized void addSession(Session session) {
        sessions.add(session);
        write("sessions.json", sessions);
    }

    synchronized void addResetRequest(ResetRequest request) {
        resetRequests.add(request);
        write("password-resets.json", resetRequests);
    }

    <T> T read(String file, Type type, T absent) throws IOException {
        Path path = dir.resolve(file);
        if (!Files.exists(path)) {
            return absent;
        }
        return GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), type);
    }

    void write(String file, Object content) {
        try {
            Path tmp = dir.resolve(file + ".tmp");
            Files.writeString(tmp, GSON.toJson(content) + "\n", StandardCharsets.UTF_8);
            Files.move(tmp, dir.resolve(file), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A path in the data directory. */
    Path file(String name) {
        return dir.resolve(name);
    }
}

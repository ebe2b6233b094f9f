/*
 * Drives the app's own remote wiring against a running copy of the backend to see what a 401 on an
 * authenticated call leads to. setUp builds the pieces in the order the factory needs them: the
 * authenticator from the user and DAO, the session client around that authenticator, Retrofit on
 * that client, and the API service registered with the same authenticator. Each test logs in for
 * real, rewrites the stored access token so it is expired but still correctly signed, makes one
 * call and checks the response code, the login state and the single event posted on the EventBus.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import app.data.AppDataDao;
import app.data.RealmDataStore;
import app.di.ApiClientFactory;
import app.events.TokenRefreshedEvent;
import app.events.UserLogoutEvent;
import app.storage.AppPreferences;
import app.util.AuthTokenParser;
import app.util.WhiteConfigLoader;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import eu.ixmero.kompass.model.LoggedInUser;
import eu.ixmero.kompass.model.LoginResponse;
import eu.ixmero.kompass.model.UserDetailsModel;
import eu.ixmero.kompass.model.WhiteConfigFile;
import eu.ixmero.kompass.model.db_models.UserDb;
import eu.ixmero.kompass.model.login.BasicLoginBody;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The remote layer as the app wires it (ApiClientFactory's API client, its TokenAuthenticator and
 * LoginRepositoryImpl) against the replacement backend: token refresh on a 401.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenAuthenticatorTest {

    private BackendServer server;
    private AppDataDao dao;
    private LoggedInUser user;
    private ApiService api;
    private LoginService login;
    /**
     * Filled by the two subscribers below; each test expects exactly one entry, so a second
     * refresh, or a logout alongside a refresh, fails it.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        Context context = RuntimeEnvironment.getApplication();
        // Realm needs a context and a default configuration before the Realm-backed store and
        // LoggedInUser below are created.
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().build());
        dao = new RealmDataStore();
        user = new LoggedInUser(dao, new AppPreferences(context), context);
        WhiteConfigFile config = WhiteConfigLoader.load(context);
        ApiClientFactory factory = new ApiClientFactory();
        String apiHost = factory.getApiHost(context);
        String credentials = factory.getBasicAuthCredentials();
        // This one authenticator instance is handed both to the session client and to
        // createAndRegisterService below.
        TokenAuthenticator authenticator = factory.createUserSession(user, dao, apiHost, credentials, config, context);
        OkHttpClient client = factory.createSessionClient(user, authenticator, apiHost, credentials, config, context,
                factory.createApiKeyInterceptor(config));
        Retrofit retrofit = factory.buildHttpsRetrofit(client,
                factory.createConverterFactory(factory.createLenientGson(), factory.createXmlConverterFactory()), apiHost);
        api = factory.createAndRegisterService(retrofit, authenticator);
        // Retrofit and the context are passed as lambdas, so the error resolver obtains them only
        // when it asks.
        login = new LoginRepositoryImpl(api, ErrorMessageResolverFactory.newInstance(() -> retrofit, () -> context));
        // Registered last, so the events list holds only what the tests themselves trigger.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is process-wide; without unregistering, this instance would keep
        // receiving events during later tests.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onTokenRefreshed(TokenRefreshedEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLogout(UserLogoutEvent event) {
        events.add(event);
    }

    private void logIn() {
        // The access token is parsed to build the stored user, and both tokens are stored with it,
        // so the authenticator later has a refresh token to use.
        LoginResponse response = (LoginResponse) login.signIn(new BasicLoginBody("anna@example.com", "wanderlust1")).blockingGet();
        user.logInUserSync(UserDb.fromJSON(response.getToken(), response.getRefreshToken(),
                AuthTokenParser.parseUserJson(response.getToken())));
    }

    /**
     * Replaces the stored access token by the same one expired a minute ago, signed with the
     * backend's key, and returns it.
     */
    private String expireAccessToken() throws Exception {
        UserDb stored = user.getLoggedInUser();
        JsonObject claims = AuthTokenParser.parse(stored.getToken());
        // JWT exp counts seconds, hence the millisecond clock divided by 1000.
        claims.addProperty("exp", System.currentTimeMillis() / 1000 - 60);
        // Keeps the original header segment and replaces only the payload, base64url-encoded as
        // JWT segments are.
        String unsigned = stored.getToken().split("\\.")[0] + "." + base64Url(claims.toString().getBytes(StandardCharsets.UTF_8));
        // The secret comes from the running server's own settings, so the rewritten token still
        // carries a valid signature and is refused only for its expiry.
        String secret = JsonParser.parseString(Files.readString(server.dataDir().resolve("settings.json")))
                .getAsJsonObject().get("jwtSecret").getAsString();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // HS256 signs the ASCII text header.payload; the MAC becomes the third segment.
        String expired = unsigned + "." + base64Url(mac.doFinal(unsigned.getBytes(StandardCharsets.US_ASCII)));
        stored.setToken(expired);
        dao.updateUser(stored);
        // Reloads the user held by LoggedInUser so the next request picks up the changed row.
        user.refreshUserDb();
        return expired;
    }

    private static String base64Url(byte[] bytes) {
        // URL_SAFE, NO_PADDING and NO_WRAP give base64url: '-' and '_' instead of '+' and '/', no
        // '=' and no line breaks.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    @Test
    public void expiredAccessTokenIsRefreshedOnceAndTheCallRetried() throws Exception {
        logIn();
        String expired = expireAccessToken();

        // The response seen here is the retried call, after the authenticator has refreshed the
        // token.
        Response<UserDetailsModel> response = api.getUserDetails().blockingGet();

        assertEquals(200, response.code());
        assertTrue(user.isUserLoggedIn());
        assertNotEquals(expired, user.getToken());
        // One event only: a single refresh and no logout.
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof TokenRefreshedEvent);
    }

    @Test
    public void rejectedRefreshTokenLogsOutWithoutRetrying() throws Exception {
        logIn();
        expireAccessToken();
        UserDb stored = user.getLoggedInUser();
        // The backend doesn't know this refresh token, so the refresh itself fails.
        stored.setRefreshToken("no-such-session");
        dao.updateUser(stored);
        user.refreshUserDb();

        Response<UserDetailsModel> response = api.getUserDetails().blockingGet();

        // The first 401 comes back as it was, with no retry; the user is logged out and only the
        // logout event was posted.
        assertEquals(401, response.code());
        assertFalse(user.isUserLoggedIn());
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof UserLogoutEvent);
    }
}

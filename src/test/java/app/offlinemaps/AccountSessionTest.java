/*
 * Every test works on a UserRepository that startApp assembles from a new UserModule. Calling
 * startApp again on the same application storage acts as a restart, so only what saveUser wrote to
 * the settings and the Realm database carries over. setUp must configure Realm before the first
 * startApp. Users come from UserDb.fromJSON with two tokens and a JSON profile, and the tests read
 * back the login state, the tokens, the profile fields and the subscription.
 */
package app.offlinemaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.data.AppDataDao;
import app.data.KompassRealmMigration;
import app.data.SettingsStoreImpl;
import app.di.UserModule;
import app.repository.UserRepository;
import app.storage.Preferences;
import app.util.BitmapProcessor;

import eu.ixmero.kompass.model.LoggedInUser;
import eu.ixmero.kompass.model.db_models.UserDb;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The session the sign-in jobs rest on: AccountRepository keeps the user of a sign-in on the
 * device (settings and database, as the app is wired by UserModule), a new start of the app finds
 * it again, and a logout ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSessionTest {

    /**
     * The JSON ends in two closing braces only once, where the nested provider object closes, and
     * the subscription test inserts a field by replacing exactly that pair.
     */
    private static final String ANNA = "{\"userId\":\"u-1001\",\"username\":\"Anna\",\"email\":\"anna@example.com\","
            + "\"firebase\":{\"sign_in_provider\":\"password\"}}";

    private Context context;
    private UserRepository accounts;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Realm is initialised and given its default configuration before startApp, which builds
        // the database the repository uses.
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(42)
                .migration(new KompassRealmMigration())
                .build());
        accounts = startApp();
    }

    /**
     * The account side of the app as a start builds it: settings, database and the logged-in user.
     */
    private UserRepository startApp() {
        // A new module on each call means new Preferences, AppDataDao and LoggedInUser objects, so
        // a first start and a restart share nothing in memory. Slots whose supplier gives null
        // receive no object.
        UserModule module = new UserModule();
        Preferences preferences = module.provideAuthStore(context);
        AppDataDao database = module.provideUserStorage();
        LoggedInUser user = module.provideLoggedInUser(database, preferences, context);
        return AccountRepositoryFactory.newAccountRepository(() -> null, () -> null, () -> database,
                SettingsStoreImpl::new, () -> module.provideLocalDb(context, new BitmapProcessor(context)),
                () -> user, () -> preferences, () -> null);
    }

    @Test
    public void savedSignInIsFoundAgainAfterARestart() {
        // A new test application starts with empty storage, so no user is logged in yet.
        assertFalse(accounts.isLoggedIn());

        accounts.saveUser(UserDb.fromJSON("access-1", "refresh-1", ANNA));

        assertTrue(accounts.isLoggedIn());
        // Only the persisted data links this repository to the first one.
        UserRepository restarted = startApp();
        assertTrue(restarted.isLoggedIn());
        UserDb restored = restarted.getCurrentUser();
        assertEquals("u-1001", restored.getId());
        assertEquals("anna@example.com", restored.getContactMail());
        assertEquals("access-1", restored.getToken());
        assertEquals("refresh-1", restored.getRefreshToken());
        assertEquals("password", restored.getSignInProvider());
    }

    @Test
    public void logoutEndsTheSessionForTheNextStartToo() {
        accounts.saveUser(UserDb.fromJSON("access-1", "refresh-1", ANNA));

        accounts.logout();

        assertFalse(accounts.isLoggedIn());
        // logout clears the in-memory user as well as the stored one, and the restart below checks
        // the stored side.
        assertNull(accounts.getCurrentUser());
        UserRepository restarted = startApp();
        assertFalse(restarted.isLoggedIn());
        assertNull(restarted.getAuthToken());
    }

    @Test
    public void subscriptionFromTheTokenCountsOnlyUntilItEnds() {
        long now = System.currentTimeMillis();
        // premiumTill is inserted after the provider object, one hour (3,600,000 ms) after now.
        // For example, the ending password"}} becomes password"},"premiumTill":N}, with N in epoch
        // milliseconds.
        String running = ANNA.replace("}}", "},\"premiumTill\":" + (now + 3_600_000L) + "}");
        String ended = ANNA.replace("}}", "},\"premiumTill\":" + (now - 3_600_000L) + "}");

        accounts.saveUser(UserDb.fromJSON("access-1", "refresh-1", running));
        assertTrue(accounts.isProUser());

        // Saving a second user replaces the first, so isProUser reads only the ended subscription.
        accounts.saveUser(UserDb.fromJSON("access-2", "refresh-2", ended));
        assertFalse(accounts.isProUser());
    }
}

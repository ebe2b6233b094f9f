/*
 * Keeps the signed-in user as a cached UserDb alongside the user id stored in Preferences, and
 * counts a user as logged in only when the stored id is non-empty and equals the cached user's id.
 * logInUserSync writes the id, the cache and the database together; logoutUser clears the id, the
 * live service id and the cache and removes WebView cookies; refreshUserDb reloads the cache from
 * AppDataDao by the stored id.
 */
package eu.ixmero.kompass.model;

import app.data.AppDataDao;

import app.logging.Logger;
import app.storage.Preferences;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.ixmero.kompass.model.db_models.UserDb;

import javax.inject.Singleton;

@Singleton
public class LoggedInUser {

    private UserDb userDb;
    private AppDataDao databaseStorage;
    private Preferences sharedPrefsData;

    private final Context context;

    public LoggedInUser(AppDataDao databaseStorage, Preferences sharedPrefsData,
                        Context context) {
        this.databaseStorage = databaseStorage;
        this.sharedPrefsData = sharedPrefsData;
        this.context = context;
    }

    /**
     * Errors are logged and recorded in Crashlytics instead of thrown, so a cookie failure does
     * not stop logoutUser.
     */
    private void clearCookies() {
        try {
            Logger.info("Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } catch (Exception e) {
            if (this.context == null) {
                FirebaseCrashlytics.getInstance().log("Clear Cookies contextIsNull");
            }
            FirebaseCrashlytics.getInstance().recordException(e);
            Logger.error(e);
        }
    }

    public UserDb getLoggedInUser() {
        if (isUserLoggedIn()) {
            return userDb;
        } else {
            return null;
        }
    }

    public String getToken() {
        return userDb == null ? "" : userDb.getToken();
    }

    public boolean isUserLoggedIn() {
        String userId = sharedPrefsData.getLoggedInUserId();

        if (!TextUtils.isEmpty(userId)) {
            if (userDb != null && userDb.getId().equals(userId))
                return true;
        }
        return false;
    }

    /**
     * premiumTill is compared in milliseconds with System.currentTimeMillis; null or 0 becomes 0
     * and so means not premium. Example: a premiumTill 1000 ms ahead of now gives true, while one
     * equal to now gives false.
     */
    public boolean isUserPremium() {
        boolean isUserLoggedIn = isUserLoggedIn();

        if (!isUserLoggedIn)
            return false;

        long currentTime = System.currentTimeMillis();
        long premiumTill = (userDb.getPremiumTill() == null || userDb.getPremiumTill() == 0) ? 0L :
                userDb.getPremiumTill();

        if (currentTime < premiumTill)
            return true;
        return false;
    }

    /**
     * The id and the cache are set before isUserPremium, which needs both to match; a premium user
     * then stops getting the premium prompt.
     */
    public void logInUserSync(UserDb updatedUserDb) {
        this.sharedPrefsData.setLoggedInUserId(updatedUserDb.getId());
        userDb = updatedUserDb;
        databaseStorage.updateUser(updatedUserDb);
        if (isUserPremium()) {
            sharedPrefsData.setShowPremiumPrompt(false);
        }
    }

    public void logoutUser() {
        this.sharedPrefsData.setLoggedInUserId("");
        this.sharedPrefsData.setShowPremiumPrompt(true);
        this.sharedPrefsData.setLiveServiceGeneratedId("");
        this.userDb = null;
        clearCookies();
    }

    /**
     * An empty stored id next to a cached user is treated as inconsistent, so it logs out and
     * reports it. With an empty id and no cached user, the lookup still runs with the empty id.
     */
    public void refreshUserDb() {
        final String userId = sharedPrefsData.getLoggedInUserId();

        if (TextUtils.isEmpty(userId) && userDb != null) {
            logoutUser();// Clear data when userDb is present and user id in prefs is not present
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("UserId empty and userDb not!!"));
            return;
        }
        userDb = databaseStorage.getUserByEmail(userId);
    }
}

/*
 * Provides user-related objects: the logged-in user, remote API wrappers built on the Retrofit
 * services, and local stores for preferences, data, offline maps, photos and settings. Each method
 * creates a new instance, typed as the interface or base type the graph asks for.
 */
package app.di;

import android.content.Context;

import eu.ixmero.kompass.model.LoggedInUser;

import app.data.AppDataDao;
import app.data.OfflineMapRepository;
import app.data.OfflineMapRepository2;
import app.data.RealmDataStore;
import app.data.SettingsStore;
import app.data.SettingsStoreImpl;
import app.remote.AccountService;
import app.remote.ApiService;
import app.remote.AppApi;
import app.remote.ErrorMessageResolver;
import app.remote.GeoCodingApi;
import app.remote.LoginRepositoryImpl;
import app.remote.LoginService;
import app.remote.MapStyleApi;
import app.remote.RemoteDataSource;
import app.remote.RemoteRepository;
import app.remote.TourApi;
import app.storage.AppPreferences;
import app.storage.FileStorage;
import app.storage.Preferences;
import app.storage.TourPhotoStore;
import app.util.ImageUtils;

public class UserModule {

    /**
     * refreshUserDb runs before the user is returned, so every consumer gets an instance on which
     * it has already run.
     */
    public LoggedInUser provideLoggedInUser(AppDataDao dataDao, Preferences preferences, Context context) {
        LoggedInUser loggedInUser = new LoggedInUser(dataDao, preferences, context);
        loggedInUser.refreshUserDb();
        return loggedInUser ;
    }

    /**
     * Combines the three Retrofit services, the error resolver and the user into one
     * RemoteRepository exposed as AppApi.
     */
    public AppApi provideUserSession(ApiService apiService, TourApi tourApi, GeoCodingApi geoCodingApi, ErrorMessageResolver errorMessageResolver, LoggedInUser loggedInUser) {
        return new RemoteRepository(apiService, tourApi, geoCodingApi, errorMessageResolver, loggedInUser);
    }

    /**
     * Exposes a RemoteDataSource, built with the map style and tour APIs, as AccountService.
     */
    public AccountService provideScreenState(ApiService apiService, ErrorMessageResolver errorMessageResolver, MapStyleApi mapStyleApi, TourApi tourApi, LoggedInUser loggedInUser) {
        return new RemoteDataSource(apiService, errorMessageResolver, mapStyleApi, tourApi, loggedInUser);
    }

    public LoginService provideSessionManager(ApiService apiService, ErrorMessageResolver errorMessageResolver) {
        return new LoginRepositoryImpl(apiService, errorMessageResolver);
    }

    public Preferences provideAuthStore(Context context) {
        return new AppPreferences(context);
    }

    public AppDataDao provideUserStorage() {
        return new RealmDataStore();
    }

    /**
     * Returns an OfflineMapRepository under the OfflineMapRepository2 type.
     */
    public OfflineMapRepository2 provideTokenStore() {
        return new OfflineMapRepository();
    }

    public FileStorage provideLocalDb(Context context, ImageUtils imageUtil) {
        return new TourPhotoStore(context, imageUtil);
    }

    public SettingsStore provideLogger() {
            return new SettingsStoreImpl();
    }

}

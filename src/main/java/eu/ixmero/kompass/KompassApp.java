/*
 * Starts the application and holds its Dagger injectors. onCreate installs an RxJava error handler
 * that logs errors and records them in Crashlytics, then sets the default Realm configuration. It
 * then builds the Dagger component and injects this object, passes the injected OkHttp client to
 * HttpClientProvider, creates a notification channel on Android O and later, and flags a reset
 * when the stored version differs. The host interface methods return the injected
 * DispatchingAndroidInjector fields, so they return null if called before inject(this) runs.
 */
package eu.ixmero.kompass;

import app.auth.AuthHeaders;

import app.base.BaseApplication;
import app.base.ContextSetup;
import app.component.DaggerKompassComponent;
import app.data.KompassRealmMigration;
import app.data.SettingsStore;
import app.injection.ActivityInjectorHost;
import app.injection.BroadcastReceiverInjectorHost;
import app.injection.FragmentInjectorHost;
import app.injection.ServiceInjectorHost;
import app.injection.SupportFragmentInjectorHost;
import app.logging.Logger;
import app.network.HttpClientProvider;
import app.repository.PublicRepository;
import app.rx.ErrorHooks;

import android.app.Activity;
import android.app.Fragment;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mapbox.mapboxsdk.Mapbox;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import io.reactivex.exceptions.UndeliverableException;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

public class KompassApp extends BaseApplication implements ActivityInjectorHost, SupportFragmentInjectorHost, FragmentInjectorHost, ServiceInjectorHost, BroadcastReceiverInjectorHost {

    /**
     * Schema version for the default Realm; raising it makes Realm run KompassRealmMigration on a
     * database stored with a lower version.
     */
    public static final Integer realmSchemaVersion = 42;

    private FirebaseAnalytics firebaseAnalytics;

    @Inject
    DispatchingAndroidInjector<Activity> activityInjector;
    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;
    @Inject
    DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector;
    @Inject
    OkHttpClient httpClient;
    @Inject
    PublicRepository appPrefs;
    @Inject
    SettingsStore databaseModule;
    @Inject
    DispatchingAndroidInjector<Service> serviceInjector;
    @Inject
    DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector;

    @Override
    public AndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
        return supportFragmentInjector;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context exists when ContextSetup
        // receives this application.
        ContextSetup.attach(this);
    }

    @Override
    public AndroidInjector<Fragment> fragmentInjector() {
        return fragmentInjector;
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    /**
     * The instance is created on the first call and reused afterwards; synchronized so two threads
     * calling at once cannot both create and assign an instance.
     */
    public synchronized FirebaseAnalytics getFirebaseAnalytics(){
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);


        // Initialize RxJava error handler
        ErrorHooks.setErrorHandler(KompassApp::reportError);
        // Initialize Realm
        Realm.init(getApplicationContext());
        // Set before the Dagger component is built, so any Realm opened with the default
        // configuration afterwards uses this schema version and migration.
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .schemaVersion(realmSchemaVersion)
                .migration(new KompassRealmMigration())
                .build();

        Realm.setDefaultConfiguration(configuration);

        // Dagger
        DaggerKompassComponent.builder()
                .application(this)
                .build()
                .inject(this);

        Mapbox.getInstance(getApplicationContext(), "YOUR_MAPBOX_ACCESS_TOKEN");

        // Share the OkHttp client
        HttpClientProvider.setClient(httpClient);

        // NotificationChannel exists only from API 26, so older versions skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        // Must stay after injection, since it reads appPrefs.
        migrateOnVersionChange();

    }

    /**
     * Any stored value other than "6.7.0", an empty one included, marks a reset as required and
     * sets the last reset time to 0. getLastVersion has to return non-null, as equals is called on
     * it.
     */
    private void migrateOnVersionChange() {
        String lastVersion = appPrefs.getLastVersion();
        Logger.info("lastVersion: %s", lastVersion);
        Logger.info("currentVersion: %s", "6.7.0");

        if (!lastVersion.equals("6.7.0")) {
            appPrefs.setResetRequired(true);
            appPrefs.setLastResetTime(0L);
        }
    }

    /**
     * Creates a high-importance channel with a localized name and description; creating a channel
     * again with an existing id does not add a second one.
     */
    private void createNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        String channelName = getString(R.string.offline_notification_channel_user_visible_name);
        String channelDescription = getString(R.string.offline_notification_channel_desc);
        String id = "offline_notifications_chanel";

        NotificationChannel notificationChannel =
                AuthHeaders.createChannel(id, channelName, NotificationManager.IMPORTANCE_HIGH);

        notificationChannel.setDescription(channelDescription);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Both branches log the throwable and record it in Crashlytics; an UndeliverableException,
     * which RxJava raises when an error has no subscriber left to receive it, only gets a
     * different log message.
     */
    private static void reportError(Throwable throwable) {
        if (throwable instanceof UndeliverableException) {
            Logger.error(throwable, "Undeliverable exception received, not sure what to do");
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } else {
            Logger.error(throwable);
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }

    @Override
    public AndroidInjector<Service> serviceInjector() {
        return serviceInjector;
    }

    @Override
    public AndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
        return broadcastReceiverInjector;
    }
}

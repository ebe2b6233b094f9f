package app.di.activity;

import app.storage.Preferences;

import app.data.SettingsStore;

import app.usecase.UpgradeCheckTask;

import app.location.LiveLocationService;
import app.location.LocationService;
import app.location.TourRecorder;

import dagger.android.DispatchingAndroidInjector;

import eu.ixmero.kompass.view.activity.StartScreenActivity;

/**
 * Each method stores one dependency directly into a StartScreenActivity field, so those fields
 * must stay visible to this class.
 */
public abstract class StartScreenActivityInjector {

    public static void injectFragmentInjector(StartScreenActivity instance, DispatchingAndroidInjector injector) {
        instance.fragmentDispatchingAndroidInjector = injector;
    }

    public static void injectViewModelFactory(StartScreenActivity instance, LiveLocationService factory) {
        // Stores the LiveLocationService, whatever the parameter is called.
        instance.liveLocationService = factory;
    }

    public static void injectDataSource(StartScreenActivity instance, LocationService dataSource) {
        instance.locationService = dataSource;
    }

    public static void injectRouter(StartScreenActivity instance, Preferences router) {
        // Stores the Preferences in sharedPrefsData.
        instance.sharedPrefsData = router;
    }

    public static void injectUseCase(StartScreenActivity instance, TourRecorder useCase) {
        // Stores the TourRecorder in tourLocationService.
        instance.tourLocationService = useCase;
    }

    public static void injectPreferences(StartScreenActivity instance, SettingsStore preferences) {
        instance.settingsStore = preferences;
    }

    public static void injectNavigator(StartScreenActivity instance, UpgradeCheckTask interactor) {
        instance.upgradeCheckInteractor = interactor;
    }
}

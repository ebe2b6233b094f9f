/*
 * Fills seven fields of the start screen activity: the fragment injector, two location services,
 * the tour recorder, the preferences, the settings store and the upgrade-check task. Each method
 * copies its argument into one field and touches nothing else. The calls therefore don't depend on
 * one another's order, and calling one again replaces only that field.
 */
package app.di.activity;

import app.storage.Preferences;

import app.data.SettingsStore;

import app.usecase.UpgradeCheckTask;

import app.location.LiveLocationService;
import app.location.LocationService;
import app.location.TourRecorder;

import dagger.android.DispatchingAndroidInjector;

import eu.ixmero.kompass.view.activity.StartScreenActivity;

public abstract class StartScreenActivityInjector {

    public static void injectFragmentInjector(StartScreenActivity instance, DispatchingAndroidInjector injector) {
        instance.fragmentDispatchingAndroidInjector = injector;
    }

    public static void injectLiveLocationService(StartScreenActivity instance, LiveLocationService liveLocationService) {
        instance.liveLocationService = liveLocationService;
    }

    public static void injectLocationService(StartScreenActivity instance, LocationService locationService) {
        instance.locationService = locationService;
    }

    /**
     * The Preferences argument goes into the field named sharedPrefsData.
     */
    public static void injectSharedPrefsData(StartScreenActivity instance, Preferences sharedPrefsData) {
        instance.sharedPrefsData = sharedPrefsData;
    }

    /**
     * The TourRecorder argument is stored in the field named tourLocationService.
     */
    public static void injectTourLocationService(StartScreenActivity instance, TourRecorder tourLocationService) {
        instance.tourLocationService = tourLocationService;
    }

    public static void injectSettingsStore(StartScreenActivity instance, SettingsStore settingsStore) {
        instance.settingsStore = settingsStore;
    }

    public static void injectUpgradeCheckInteractor(StartScreenActivity instance, UpgradeCheckTask upgradeCheckInteractor) {
        instance.upgradeCheckInteractor = upgradeCheckInteractor;
    }
}

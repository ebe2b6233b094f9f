package app.di;

import android.app.Application;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.mapbox.mapboxsdk.offline.OfflineManager;

import eu.ixmero.kompass.model.WhiteConfigFile;

import app.billing.BillingClient;
import app.billing.BillingManager;
import app.di.billing.AppSymbolManager;
import app.di.billing.MapSymbolManager;
import app.repository.MapRepository;
import app.repository.PublicRepository;
import app.repository.UserRepository;
import app.routing.RoutingService;
import app.service.ConnectivityService;
import app.storage.AppPreferences;
import app.usecase.DownloadProfileImageTask;
import app.util.AppEventTracker;
import app.util.BitmapProcessor;
import app.util.FirstBinding;
import app.util.FirstBindingSource;
import app.util.ImagePartFactory;
import app.util.ImageUtils;
import app.util.MapAttribution;
import app.util.WhiteConfigLoader;
import evlarix.SecondBinding;
import evlarix.SecondBindingSource;
import evlarix.TourSaver;

/**
 * Dagger module for app-wide objects. Several methods only return their argument, which binds an
 * implementation to the interface type that other classes request.
 */
public class AppModule {

    ConnectivityService provideRepository(UserRepository userRepository, MapRepository mapRepository, AppPreferences preferenceHelper) {
        return new ConnectivityService(userRepository, mapRepository, preferenceHelper);
    }

    DownloadProfileImageTask provideController(PublicRepository googleGeoCodeTimeZone, UserRepository userRepository) {
        return new DownloadProfileImageTask(googleGeoCodeTimeZone, userRepository);
    }

    /**
     * The Application is handed out as the Context, so every Context injected from here has
     * application lifetime and is never an Activity.
     */
    Context provideAppContext(Application application) {
        return application;
    }

    FirstBinding bindFirstBinding(FirstBindingSource TourDataManageriFace) {
        return TourDataManageriFace;
    }

    RoutingService provideStore(PublicRepository googleMapService) {
        return new RoutingService(googleMapService);
    }

    InputMethodManager provideInputMethodManager(Context context) {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE. The cast assumes the system
        // service is an InputMethodManager.
        return (InputMethodManager) context.getSystemService("input_method");
    }

    TourSaver provideCache(UserRepository userRepository, ImageUtils imageUtil) {
        return new TourSaver(userRepository, imageUtil);
    }

    /**
     * Code that asks for an AppEventTracker receives an ImagePartFactory.
     */
    AppEventTracker provideLocalService(Context context, ImageUtils imageUtil) {
        return new ImagePartFactory(context, imageUtil);
    }

    ImageUtils provideHelper(Context context) {
        return new BitmapProcessor(context);
    }

    SecondBindingSource bindSecondBinding(SecondBinding AppLocalStorageiFace) {
        return AppLocalStorageiFace;
    }

    OfflineManager provideOfflineManager(Context context) {
        return OfflineManager.getInstance(context);
    }
    WhiteConfigFile provideWhiteConfig(Context context) {
        // The white-label configuration is loaded from the context each time this provider is
        // called.
        return WhiteConfigLoader.load(context);
    }

    MapAttribution provideDefaultSettings() {
        return new MapAttribution();
    }

    AppSymbolManager bindWorkerAdapter(MapSymbolManager bindWorkerInterface) {
        return bindWorkerInterface;
    }

    BillingClient bindEventAdapter(BillingManager billingManager) {
        return billingManager;
    }

}

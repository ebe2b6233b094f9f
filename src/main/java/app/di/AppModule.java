/*
 * Supplies application-wide objects to the dependency graph. Most methods construct a new instance
 * from their parameters, while the bind methods return their argument typed as an interface or
 * base type. provideAppContext exposes the Application itself as the Context that later providers
 * such as provideImageUtils and provideWhiteConfig receive.
 */
package app.di;

import android.app.Application;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.mapbox.mapboxsdk.offline.OfflineManager;

import eu.ixmero.kompass.model.WhiteConfigFile;

import app.billing.BillingService;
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

public class AppModule {

    public ConnectivityService provideConnectivityService(UserRepository userRepository, MapRepository mapRepository, AppPreferences preferenceHelper) {
        return new ConnectivityService(userRepository, mapRepository, preferenceHelper);
    }

    public DownloadProfileImageTask provideDownloadProfileImageTask(PublicRepository publicRepository, UserRepository userRepository) {
        return new DownloadProfileImageTask(publicRepository, userRepository);
    }

    public Context provideAppContext(Application application) {
        return application;
    }

    /**
     * Returns the source unchanged, typed as FirstBinding.
     */
    public FirstBinding bindFirstBinding(FirstBindingSource source) {
        return source;
    }

    public RoutingService provideRoutingService(PublicRepository publicRepository) {
        return new RoutingService(publicRepository);
    }

    public InputMethodManager provideInputMethodManager(Context context) {
        // The cast assumes the system service is an InputMethodManager.
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public TourSaver provideTourSaver(UserRepository userRepository, ImageUtils imageUtil) {
        return new TourSaver(userRepository, imageUtil);
    }

    /**
     * Returns an ImagePartFactory as the AppEventTracker, handing it the ImageUtils instance the
     * graph supplies.
     */
    public AppEventTracker provideAppEventTracker(Context context, ImageUtils imageUtil) {
        return new ImagePartFactory(context, imageUtil);
    }

    /**
     * ImageUtils is backed by BitmapProcessor; provideTourSaver and provideAppEventTracker take
     * this type as a parameter.
     */
    public ImageUtils provideImageUtils(Context context) {
        return new BitmapProcessor(context);
    }

    public SecondBindingSource bindSecondBinding(SecondBinding binding) {
        return binding;
    }

    /**
     * OfflineManager.getInstance returns the shared Mapbox manager rather than a new object.
     */
    public OfflineManager provideOfflineManager(Context context) {
        return OfflineManager.getInstance(context);
    }
    /**
     * WhiteConfigLoader loads the config on each call; this method caches nothing.
     */
    public WhiteConfigFile provideWhiteConfig(Context context) {
        return WhiteConfigLoader.load(context);
    }

    public MapAttribution provideDefaultSettings() {
        return new MapAttribution();
    }

    public AppSymbolManager bindAppSymbolManager(MapSymbolManager mapSymbolManager) {
        return mapSymbolManager;
    }

    /**
     * Exposes the BillingManager under the BillingService type.
     */
    public BillingService bindEventAdapter(BillingManager billingManager) {
        return billingManager;
    }

}

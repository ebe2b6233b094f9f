/*
 * Static setters that write StartScreenPresenter dependencies into its package-visible fields, one
 * plain assignment per method with no checks. Several fields come in pairs named with and without
 * Database, for news, notifications, products, tour collections and trails. The use-case type
 * passed for each field does not always echo the field's name, so callers should match each setter
 * by its parameter type rather than its name.
 */
package app.presenter;

import app.remote.ErrorMessageResolver;
import app.usecase.CachedStartScreenTrailsUseCase;
import app.usecase.FetchStartScreenProductsUseCase;
import app.usecase.FetchStartScreenTourCollectionsUseCase;
import app.usecase.FetchSystemNotificationsUseCase;
import app.usecase.GetSystemNotificationsUseCase;
import app.usecase.LocationSearchInteractor;
import app.usecase.PurchaseSyncTask;
import app.usecase.StartScreenNewsUseCase;
import app.usecase.StartScreenProductsUseCase;
import app.usecase.StartScreenToursUseCase;
import app.usecase.StartScreenTrailsUseCase;
import app.usecase.StartScreenUseCase;
import app.usecase.UploadProfileImageTask;

public abstract class ViewModelInjector {

    /**
     * An UploadProfileImageTask fills the field named downloadProfileImageInteractor.
     */
    public static void injectDownloadProfileImageInteractor(StartScreenPresenter instance, UploadProfileImageTask downloadProfileImageInteractor) {
        instance.downloadProfileImageInteractor = downloadProfileImageInteractor;
    }

    /**
     * The method name leaves out the Term that the target field getLocationsBySearchTermInteractor
     * carries.
     */
    public static void injectLocationsBySearchInteractor(StartScreenPresenter instance, LocationSearchInteractor locationsBySearchInteractor) {
        instance.getLocationsBySearchTermInteractor = locationsBySearchInteractor;
    }

    public static void injectNetworkErrorHandler(StartScreenPresenter instance, ErrorMessageResolver networkErrorHandler) {
        instance.networkErrorHandler = networkErrorHandler;
    }

    /**
     * A StartScreenNewsUseCase goes to the Database field, while the next setter puts a
     * StartScreenUseCase into newsInteractor.
     */
    public static void injectNewsDatabaseInteractor(StartScreenPresenter instance, StartScreenNewsUseCase newsDatabaseInteractor) {
        instance.newsDatabaseInteractor = newsDatabaseInteractor;
    }

    public static void injectNewsInteractor(StartScreenPresenter instance, StartScreenUseCase newsInteractor) {
        instance.newsInteractor = newsInteractor;
    }

    public static void injectNotificationsDatabaseInteractor(StartScreenPresenter instance, GetSystemNotificationsUseCase notificationsDatabaseInteractor) {
        instance.notificationsDatabaseInteractor = notificationsDatabaseInteractor;
    }

    public static void injectNotificationsInteractor(StartScreenPresenter instance, FetchSystemNotificationsUseCase notificationsInteractor) {
        instance.notificationsInteractor = notificationsInteractor;
    }

    public static void injectProductsDatabaseInteractor(StartScreenPresenter instance, StartScreenProductsUseCase productsDatabaseInteractor) {
        instance.productsDatabaseInteractor = productsDatabaseInteractor;
    }

    public static void injectProductsInteractor(StartScreenPresenter instance, FetchStartScreenProductsUseCase productsInteractor) {
        instance.productsInteractor = productsInteractor;
    }

    public static void injectSendPurchaseToServerInteractor(StartScreenPresenter instance, PurchaseSyncTask sendPurchaseToServerInteractor) {
        instance.sendPurchaseToServerInteractor = sendPurchaseToServerInteractor;
    }

    /**
     * Here the Fetch-prefixed type fills the Database field, the reverse of the products pair
     * above.
     */
    public static void injectTourCollectionDatabaseInteractor(StartScreenPresenter instance, FetchStartScreenTourCollectionsUseCase tourCollectionDatabaseInteractor) {
        instance.tourCollectionDatabaseInteractor = tourCollectionDatabaseInteractor;
    }

    public static void injectTourCollectionInteractor(StartScreenPresenter instance, StartScreenToursUseCase tourCollectionInteractor) {
        instance.tourCollectionInteractor = tourCollectionInteractor;
    }

    /**
     * The Cached-prefixed trails use case fills trailsDatabaseInteractor.
     */
    public static void injectTrailsDatabaseInteractor(StartScreenPresenter instance, CachedStartScreenTrailsUseCase trailsDatabaseInteractor) {
        instance.trailsDatabaseInteractor = trailsDatabaseInteractor;
    }

    public static void injectTrailsInteractor(StartScreenPresenter instance, StartScreenTrailsUseCase trailsInteractor) {
        instance.trailsInteractor = trailsInteractor;
    }

}

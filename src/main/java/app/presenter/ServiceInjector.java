/*
 * Ten static setters, each writing one package-visible field of an OfflineMapsPresenter with an
 * interactor, the map repository or the error resolver. None checks for null, so an uninjected
 * field stays null and a second call replaces the first value. Some setters and fields carry names
 * that differ from the types they hold, so the assignment, not the setter name, tells which field
 * is filled.
 */
package app.presenter;

import app.usecase.GetUserMapsInteractor;
import app.usecase.GetOfflineMapsInteractor;

import offlinemap.SendNewMapNameToServerInteractor;
import offlinemap.DeleteMapFromMapBoxInteractor;
import offlinemap.GetRedownloadedMapsCount;
import offlinemap.OfflineRegionMapsUseCase;
import offlinemap.GetUserOfflineMaps;
import offlinemap.GetOfflineMapsDbInteractor;

import app.repository.MapRepository;

import app.remote.ErrorMessageResolver;

public abstract class ServiceInjector {
    /**
     * Here the setter name, the parameter type and the field all agree, as they do in the next
     * setter.
     */
    public static void injectGetOfflineMapsInteractor(OfflineMapsPresenter instance, GetOfflineMapsInteractor getOfflineMapsInteractor) {
        instance.getOfflineMapsInteractor = getOfflineMapsInteractor;
    }

    public static void injectGetOfflineMapsDbInteractor(OfflineMapsPresenter instance, GetOfflineMapsDbInteractor getOfflineMapsDbInteractor) {
        instance.getOfflineMapsDbInteractor = getOfflineMapsDbInteractor;
    }

    /**
     * Takes a GetUserOfflineMaps but writes the offlineMapsNotMigratedInteractor field.
     */
    public static void injectGetUserOfflineMaps(OfflineMapsPresenter instance, GetUserOfflineMaps getUserOfflineMaps) {
        instance.offlineMapsNotMigratedInteractor = getUserOfflineMaps;
    }

    /**
     * The setter name drops the Get prefix of the type; it writes the getRedownloadedMapsCount
     * field.
     */
    public static void injectRedownloadedMapsCount(OfflineMapsPresenter instance, GetRedownloadedMapsCount redownloadedMapsCount) {
        instance.getRedownloadedMapsCount = redownloadedMapsCount;
    }

    /**
     * Takes an OfflineRegionMapsUseCase even though the field it fills is named
     * getMapsForMigrationInteractor.
     */
    public static void injectMapsForMigrationInteractor(OfflineMapsPresenter instance, OfflineRegionMapsUseCase mapsForMigrationInteractor) {
        instance.getMapsForMigrationInteractor = mapsForMigrationInteractor;
    }

    public static void injectSendNewMapNameToServerInteractor(OfflineMapsPresenter instance, SendNewMapNameToServerInteractor sendNewMapNameToServerInteractor) {
        instance.sendNewMapNameToServerInteractor = sendNewMapNameToServerInteractor;
    }

    /**
     * The setter drops the Get prefix, while the field is getUserMapsInteractor and holds a
     * GetUserMapsInteractor.
     */
    public static void injectUserMapsInteractor(OfflineMapsPresenter instance, GetUserMapsInteractor userMapsInteractor) {
        instance.getUserMapsInteractor = userMapsInteractor;
    }

    public static void injectMapRepository(OfflineMapsPresenter instance, MapRepository mapRepository) {
        instance.mapRepository = mapRepository;
    }

    /**
     * The handler is an ErrorMessageResolver, as in the other presenters' injectors.
     */
    public static void injectNetworkErrorHandler(OfflineMapsPresenter instance, ErrorMessageResolver networkErrorHandler) {
        instance.networkErrorHandler = networkErrorHandler;
    }

    public static void injectDeleteMapFromMapBoxInteractor(OfflineMapsPresenter instance, DeleteMapFromMapBoxInteractor deleteMapFromMapBoxInteractor) {
        instance.deleteMapFromMapBoxInteractor = deleteMapFromMapBoxInteractor;
    }
}

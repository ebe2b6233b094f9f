package app.presenter;

import app.usecase.ReverseGeoCodingInteractor;

import evlarix.UserDao;
import evlarix.WaypointDao;
import evlarix.TourDao;

import evlarix.TourSaver;

import app.repository.PublicRepository;
import app.usecase.ProductByIsbnUseCase;

import app.util.ImageUtils;

/**
 * Static setters that fill TourPlanner's package-visible fields one at a time, each the field of
 * its type (TourPlanner's field names do not tell their use). There are no null checks, so a
 * field that is never injected stays null. Calling a setter again replaces the earlier instance.
 * The last two fill ProductScanPresenter's fields.
 */
public abstract class PresenterInjector {

    public static void injectReverseGeoCodingInteractor(TourPlanner instance, ReverseGeoCodingInteractor reverseGeoCodingInteractor) {
        instance.geoCoder = reverseGeoCodingInteractor;
    }

    public static void injectWaypointDao(TourPlanner instance, WaypointDao waypointDao) {
        instance.tourDeleter = waypointDao;
    }

    public static void injectTourDao(TourPlanner instance, TourDao tourDao) {
        instance.tourSaver = tourDao;
    }

    public static void injectTourSaver(TourPlanner instance, TourSaver tourSaver) {
        instance.tourSharer = tourSaver;
    }

    public static void injectImageUtils(TourPlanner instance, ImageUtils imageUtils) {
        instance.tourDownloader = imageUtils;
    }

    public static void injectPublicRepository(TourPlanner instance, PublicRepository publicRepository) {
        instance.tourDatabase = publicRepository;
    }

    public static void injectUserDao(TourPlanner instance, UserDao userDao) {
        instance.tourFetcher = userDao;
    }

    /**
     * Despite the name, this receives the use case and writes findProductInteractor.
     */
    public static void injectRepository(ProductScanPresenter instance, ProductByIsbnUseCase repository) {
        instance.findProductInteractor = repository;
    }

    /**
     * Despite the name, this receives the repository and writes publicRepository.
     */
    public static void injectInteractor(ProductScanPresenter instance, PublicRepository interactor) {
        instance.publicRepository = interactor;
    }
}

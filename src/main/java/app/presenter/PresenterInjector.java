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
 * Static setters that fill TourPresenter's package-visible fields one at a time. There are no null
 * checks, so a field that is never injected stays null. Calling a setter again replaces the
 * earlier instance. The last two fill ProductScanPresenter's fields.
 */
public abstract class PresenterInjector {

    public static void injectReverseGeoCodingInteractor(TourPresenter instance, ReverseGeoCodingInteractor reverseGeoCodingInteractor) {
        instance.reverseGeoCodingInteractor = reverseGeoCodingInteractor;
    }

    public static void injectWaypointDao(TourPresenter instance, WaypointDao waypointDao) {
        instance.waypointDao = waypointDao;
    }

    public static void injectTourDao(TourPresenter instance, TourDao tourDao) {
        instance.tourDao = tourDao;
    }

    public static void injectTourSaver(TourPresenter instance, TourSaver tourSaver) {
        instance.tourSaver = tourSaver;
    }

    public static void injectImageUtils(TourPresenter instance, ImageUtils imageUtils) {
        instance.imageUtils = imageUtils;
    }

    public static void injectPublicRepository(TourPresenter instance, PublicRepository publicRepository) {
        instance.publicRepository = publicRepository;
    }

    public static void injectUserDao(TourPresenter instance, UserDao userDao) {
        instance.userDao = userDao;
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

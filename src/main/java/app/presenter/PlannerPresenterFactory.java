/*
 * Dagger factory for TourPresenter2: each get() builds a new presenter and injects one value from
 * each of its eight providers. Each field keeps the provider passed at the same constructor
 * position, whatever its name says: mapInteractorProvider holds the UserRepository provider,
 * apiClientProvider the PublicRepository one, and so on in order down to tourDaoProvider, which
 * holds the ReverseGeoCodingInteractor provider.
 */
package app.presenter;

import app.base.BasePresenterInjector;
import dagger.internal.Factory;
import app.repository.PublicRepository;
import app.repository.UserRepository;
import app.usecase.ReverseGeoCodingInteractor;
import app.util.ImageUtils;

import evlarix.TourDao;
import evlarix.TourSaver;
import evlarix.UserDao;
import evlarix.WaypointDao;

import javax.inject.Provider;

public final class PlannerPresenterFactory implements Factory<TourPresenter2> {
    /**
     * Raw Provider fields regain their types only when get() passes them back to newInstance in
     * the same order; a reordering still compiles, with an unchecked warning, and fails with a
     * ClassCastException when the value is injected.
     */
    private final Provider mapInteractorProvider;

    private final Provider apiClientProvider;

    private final Provider locationSourceProvider;

    private final Provider tourStoreProvider;

    private final Provider routeStoreProvider;

    private final Provider gpxStoreProvider;

    private final Provider geocoderProvider;

    private final Provider tourDaoProvider;

    public PlannerPresenterFactory(Provider<UserRepository> provider, Provider<PublicRepository> provider2, Provider<UserDao> provider3, Provider<TourDao> provider4, Provider<WaypointDao> provider5, Provider<TourSaver> provider6, Provider<ImageUtils> provider7, Provider<ReverseGeoCodingInteractor> provider8) {
        this.mapInteractorProvider = provider;
        this.apiClientProvider = provider2;
        this.locationSourceProvider = provider3;
        this.tourStoreProvider = provider4;
        this.routeStoreProvider = provider5;
        this.gpxStoreProvider = provider6;
        this.geocoderProvider = provider7;
        this.tourDaoProvider = provider8;
    }

    public static PlannerPresenterFactory create(Provider<UserRepository> provider, Provider<PublicRepository> provider2, Provider<UserDao> provider3, Provider<TourDao> provider4, Provider<WaypointDao> provider5, Provider<TourSaver> provider6, Provider<ImageUtils> provider7, Provider<ReverseGeoCodingInteractor> provider8) {
        return new PlannerPresenterFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    @Override
    public TourPresenter2 get() {
        return newInstance(this.mapInteractorProvider, this.apiClientProvider, this.locationSourceProvider, this.tourStoreProvider, this.routeStoreProvider, this.gpxStoreProvider, this.geocoderProvider, this.tourDaoProvider);
    }

    /**
     * Calls get() on each provider exactly once per presenter; the UserRepository value goes
     * through BasePresenterInjector and the other seven through ComponentInjector.
     */
    public static TourPresenter2 newInstance(Provider<UserRepository> provider, Provider<PublicRepository> provider2, Provider<UserDao> provider3, Provider<TourDao> provider4, Provider<WaypointDao> provider5, Provider<TourSaver> provider6, Provider<ImageUtils> provider7, Provider<ReverseGeoCodingInteractor> provider8) {
        TourPresenter2 instance = new TourPresenter2();
        BasePresenterInjector.injectUserRepository(instance, provider.get());
        ComponentInjector.injectPublicRepository(instance, provider2.get());
        ComponentInjector.injectUserDao(instance, provider3.get());
        ComponentInjector.injectTourDao(instance, provider4.get());
        ComponentInjector.injectWaypointDao(instance, provider5.get());
        ComponentInjector.injectTourSaver(instance, provider6.get());
        ComponentInjector.injectImageUtils(instance, provider7.get());
        ComponentInjector.injectGeoCoder(instance, provider8.get());
        return instance;
    }
}

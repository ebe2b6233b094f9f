package app.presenter;

import app.usecase.FetchUserTourFavouritesUseCase;
import app.usecase.GetDownloadedFavouriteToursOfUserUseCase;
import app.usecase.GetSavedFavouriteToursOfUserUseCase;

import evlarix.LikeTourInteractor;
import evlarix.UpdateTourLikeDatabaseInteractor;

/**
 * Dependency injector (field setter) for the TourFavouritesPresenter dependencies.
 */
public abstract class InjectorFieldSetters {
    /**
     * Each setter assigns one package-private field of the presenter directly. The field that is
     * set follows from the parameter type, not from the method name. This one sets the use case
     * for downloaded favourite tours.
     */
    public static void injectNavigator(TourFavouritesPresenter presenter, GetDownloadedFavouriteToursOfUserUseCase getDownloadedFavouriteToursOfUserUseCase) {
        presenter.downloadedToursInteractor = getDownloadedFavouriteToursOfUserUseCase;
    }

    /**
     * Sets the interactor that toggles a tour like.
     */
    public static void injectDataSource(TourFavouritesPresenter presenter, LikeTourInteractor likeTourInteractor) {
        presenter.toggleLikeTourInteractor = likeTourInteractor;
    }

    public static void injectRepository(TourFavouritesPresenter presenter, UpdateTourLikeDatabaseInteractor updateTourLikeDatabaseInteractor3) {
        presenter.updateTourLikeDatabaseInteractor = updateTourLikeDatabaseInteractor3;
    }

    public static void injectTourManager(TourFavouritesPresenter presenter, GetSavedFavouriteToursOfUserUseCase getSavedFavouriteToursOfUserUseCase) {
        presenter.userFavouriteToursInteractor = getSavedFavouriteToursOfUserUseCase;
    }

    public static void injectSettings(TourFavouritesPresenter presenter, FetchUserTourFavouritesUseCase fetchUserTourFavouritesUseCase) {
        presenter.userFavouritesToursServerInteractor = fetchUserTourFavouritesUseCase;
    }
}

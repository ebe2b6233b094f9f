/*
 * Static helpers that each write one dependency into a field of a TourFavouritesPresenter, so that
 * an injector can fill in a presenter built with no constructor arguments. Each call takes the
 * target presenter and one use case or interactor, and overwrites exactly one field. The class
 * holds no state, and every setter writes a different field, so the calls may come in any order.
 */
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
     * Each setter assigns one package-private field of the presenter directly.
     */
    public static void injectDownloadedToursInteractor(TourFavouritesPresenter presenter, GetDownloadedFavouriteToursOfUserUseCase getDownloadedFavouriteToursOfUserUseCase) {
        // No null check is made, so whatever is passed, including null, is stored as is.
        presenter.downloadedToursInteractor = getDownloadedFavouriteToursOfUserUseCase;
    }

    public static void injectToggleLikeTourInteractor(TourFavouritesPresenter presenter, LikeTourInteractor likeTourInteractor) {
        presenter.toggleLikeTourInteractor = likeTourInteractor;
    }

    public static void injectUpdateTourLikeDatabaseInteractor(TourFavouritesPresenter presenter, UpdateTourLikeDatabaseInteractor updateTourLikeDatabaseInteractor) {
        presenter.updateTourLikeDatabaseInteractor = updateTourLikeDatabaseInteractor;
    }

    public static void injectUserFavouriteToursInteractor(TourFavouritesPresenter presenter, GetSavedFavouriteToursOfUserUseCase getSavedFavouriteToursOfUserUseCase) {
        presenter.userFavouriteToursInteractor = getSavedFavouriteToursOfUserUseCase;
    }

    /**
     * The server fetch use case goes to its own field, separate from the saved-favourites use case
     * set by the method just above.
     */
    public static void injectUserFavouritesToursServerInteractor(TourFavouritesPresenter presenter, FetchUserTourFavouritesUseCase fetchUserTourFavouritesUseCase) {
        presenter.userFavouritesToursServerInteractor = fetchUserTourFavouritesUseCase;
    }
}

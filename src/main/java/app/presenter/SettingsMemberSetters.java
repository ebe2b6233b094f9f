/*
 * Two static setters for TourPresenter. injectTourCollectionInteractor here takes a
 * SaveMapsUseCase, unlike the ProfileScreenSetters method of the same name, which takes a
 * SearchToursUseCase.
 */
package app.presenter;

import app.usecase.GetSavedTourIdsOfUserUseCase;
import app.usecase.SaveMapsUseCase;

/**
 * Field setters for TourPresenter.
 */
public abstract class SettingsMemberSetters {
  public static void injectCollectionDownloadedToursInteractor(TourPresenter instance,
      GetSavedTourIdsOfUserUseCase collectionDownloadedToursInteractor) {
    instance.collectionDownloadedToursInteractor = collectionDownloadedToursInteractor;
  }

  public static void injectTourCollectionInteractor(TourPresenter instance,
      SaveMapsUseCase tourCollectionInteractor) {
    instance.tourCollectionInteractor = tourCollectionInteractor;
  }
}

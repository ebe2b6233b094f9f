package app.presenter;

import app.usecase.GetSavedTourIdsOfUserUseCase;
import app.usecase.SaveMapsUseCase;

/**
 * Field setters for TourPresenter. The method names do not describe the types, so pair them by
 * parameter type.
 */
public abstract class SettingsMemberSetters {
  public static void injectNotifier(TourPresenter instance,
      GetSavedTourIdsOfUserUseCase collectionDownloadedToursInteractor) {
    instance.collectionDownloadedToursInteractor = collectionDownloadedToursInteractor;
  }

  public static void injectBilling(TourPresenter instance,
      SaveMapsUseCase tourCollectionInteractor) {
    instance.tourCollectionInteractor = tourCollectionInteractor;
  }
}

/*
 * Static setters that each store one argument straight into a ToursPresenter field, without
 * checks. UpdateTourPrivacyInteractor comes from the evlarix package; the other four dependencies
 * are app use cases.
 */
package app.presenter;

import evlarix.UpdateTourPrivacyInteractor;

import app.usecase.GetSavedTourIdsOfUserUseCase;
import app.usecase.GetSavedToursOfUserUseCase;
import app.usecase.PlannedAndImportedToursUseCase;
import app.usecase.UserToursUseCase;

/**
 * Field setters for ToursPresenter. Each field name matches its parameter name.
 */
public abstract class PaymentScreenSetters {
  public static void injectCollectionDownloadedToursInteractor(ToursPresenter instance,
      GetSavedTourIdsOfUserUseCase collectionDownloadedToursInteractor) {
    // Takes GetSavedTourIdsOfUserUseCase, a different type from the GetSavedToursOfUserUseCase
    // that injectUserDownloadedToursInteractor takes, so the two fields cannot be swapped by
    // mistake.
    instance.collectionDownloadedToursInteractor = collectionDownloadedToursInteractor;
  }

  public static void injectUpdateTourPrivacyInteractor(ToursPresenter instance,
      UpdateTourPrivacyInteractor updateTourPrivacyInteractor) {
    instance.updateTourPrivacyInteractor = updateTourPrivacyInteractor;
  }

  public static void injectUserDownloadedToursInteractor(ToursPresenter instance,
      GetSavedToursOfUserUseCase userDownloadedToursInteractor) {
    instance.userDownloadedToursInteractor = userDownloadedToursInteractor;
  }

  public static void injectUserPlannedToursInteractor(ToursPresenter instance,
      PlannedAndImportedToursUseCase userPlannedToursInteractor) {
    // Takes a PlannedAndImportedToursUseCase.
    instance.userPlannedToursInteractor = userPlannedToursInteractor;
  }

  public static void injectUserToursInteractor(ToursPresenter instance,
      UserToursUseCase userToursInteractor) {
    instance.userToursInteractor = userToursInteractor;
  }
}

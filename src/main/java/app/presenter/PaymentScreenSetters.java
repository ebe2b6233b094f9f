package app.presenter;

import evlarix.UpdateTourPrivacyInteractor;

import app.usecase.GetSavedTourIdsOfUserUseCase;
import app.usecase.GetSavedToursOfUserUseCase;
import app.usecase.PlannedAndImportedToursUseCase;
import app.usecase.UserToursUseCase;

/**
 * Field setters for ToursPresenter. Method names do not describe the target: injectPayments sets
 * collectionDownloadedToursInteractor, and injectClock sets userPlannedToursInteractor. Each field
 * name matches its parameter name.
 */
public abstract class PaymentScreenSetters {
  public static void injectPayments(ToursPresenter instance,
      GetSavedTourIdsOfUserUseCase collectionDownloadedToursInteractor) {
    instance.collectionDownloadedToursInteractor = collectionDownloadedToursInteractor;
  }

  public static void injectRouter(ToursPresenter instance,
      UpdateTourPrivacyInteractor updateTourPrivacyInteractor) {
    instance.updateTourPrivacyInteractor = updateTourPrivacyInteractor;
  }

  public static void injectRepo(ToursPresenter instance,
      GetSavedToursOfUserUseCase userDownloadedToursInteractor) {
    instance.userDownloadedToursInteractor = userDownloadedToursInteractor;
  }

  public static void injectClock(ToursPresenter instance,
      PlannedAndImportedToursUseCase userPlannedToursInteractor) {
    instance.userPlannedToursInteractor = userPlannedToursInteractor;
  }

  public static void injectAnalytics(ToursPresenter instance,
      UserToursUseCase userToursInteractor) {
    instance.userToursInteractor = userToursInteractor;
  }
}

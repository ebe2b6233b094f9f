/*
 * Static helpers that write BillingPresenter fields. Each method name differs from the field it
 * sets; for example, injectRouter stores the public repository in productCatalog, so go by the
 * method body when choosing one.
 */
package app.presenter;

import app.repository.AuthRepository;
import app.usecase.PurchaseSyncTask;
import app.usecase.SavePurchaseUseCase;

import app.repository.PublicRepository;

/**
 * Dependency injector (field setter) for the {@link BillingPresenter} dependencies.
 */
public abstract class PresenterFieldSetters {
  public static void injectPreferences(BillingPresenter presenter,
      AuthRepository authRepository) {
    presenter.authRepository = authRepository;
  }

  public static void injectRouter(BillingPresenter presenter, PublicRepository productCatalog) {
    presenter.productCatalog = productCatalog;
  }

  public static void injectAnalytics(BillingPresenter presenter,
      SavePurchaseUseCase purchaseRepository) {
    presenter.purchaseRepository = purchaseRepository;
  }

  /**
   * The purchase sync task ends up in premiumRepository.
   */
  public static void injectNetwork(BillingPresenter presenter, PurchaseSyncTask premiumRepository) {
    presenter.premiumRepository = premiumRepository;
  }
}

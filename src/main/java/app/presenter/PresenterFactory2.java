/*
 * Builds BillingPresenter instances for Dagger from five providers held by the factory. Each get()
 * makes a new presenter and first sets the user repository through the base presenter setter. It
 * then sets the purchase sync task, auth repository, save-purchase use case and public repository
 * through PresenterFieldSetters.
 */
package app.presenter;

import app.base.BasePresenterFieldSetters;

import app.repository.AuthRepository;
import app.usecase.PurchaseSyncTask;
import app.usecase.SavePurchaseUseCase;

import app.repository.PublicRepository;
import app.repository.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
/**
 * Dependency injector (constructor) for the BillingPresenter dependencies.
 */
public final class PresenterFactory2 implements Factory {
  /**
   * These are raw providers, so their value types are fixed only by the casts in createInjected.
   */
  private final Provider userRepositoryProvider;

  private final Provider purchaseSyncTaskProvider;

  private final Provider authRepositoryProvider;

  private final Provider savePurchaseProvider;

  private final Provider publicRepositoryProvider;

  /**
   * Only stores the providers; nothing is fetched from them until get() runs.
   */
  public PresenterFactory2(Provider userRepositoryProvider,
      Provider purchaseSyncTaskProvider, Provider authRepositoryProvider,
      Provider savePurchaseProvider, Provider publicRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.purchaseSyncTaskProvider = purchaseSyncTaskProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.savePurchaseProvider = savePurchaseProvider;
    this.publicRepositoryProvider = publicRepositoryProvider;
  }

  public static PresenterFactory2 create(Provider userRepositoryProvider,
      Provider purchaseSyncTaskProvider, Provider authRepositoryProvider,
      Provider savePurchaseProvider, Provider publicRepositoryProvider) {
    return new PresenterFactory2(userRepositoryProvider, purchaseSyncTaskProvider, authRepositoryProvider, savePurchaseProvider, publicRepositoryProvider);
  }

  public static BillingPresenter createInjected(Provider userRepositoryProvider,
      Provider purchaseSyncTaskProvider, Provider authRepositoryProvider,
      Provider savePurchaseProvider, Provider publicRepositoryProvider) {
    final BillingPresenter it = new BillingPresenter();
    BasePresenterFieldSetters.injectUserRepository(it, (UserRepository) userRepositoryProvider.get());
    // The setter names differ from the values they take. injectNetwork stores the purchase sync
    // task, and the three calls after it store the auth repository, the save-purchase use case and
    // the public repository.
    PresenterFieldSetters.injectNetwork(it, (PurchaseSyncTask) purchaseSyncTaskProvider.get());
    PresenterFieldSetters.injectPreferences(it, (AuthRepository) authRepositoryProvider.get());
    PresenterFieldSetters.injectAnalytics(it, (SavePurchaseUseCase) savePurchaseProvider.get());
    PresenterFieldSetters.injectRouter(it, (PublicRepository) publicRepositoryProvider.get());
    return it;
  }

  @Override
  public BillingPresenter get() {
    return createInjected(userRepositoryProvider, purchaseSyncTaskProvider, authRepositoryProvider, savePurchaseProvider, publicRepositoryProvider);
  }
}

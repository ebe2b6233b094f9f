/*
 * Builds a new UnlockProductPresenter each time get() is called, using three stored providers. The
 * user repository goes in through BasePresenterMembersInjector, then the unlock use case and the
 * logged-user use case through ProductFragmentSetters. Each provider is resolved once per build.
 */
package app.presenter;

import base.BasePresenterMembersInjector;

import javax.inject.Provider;

import dagger.internal.Factory;
import app.repository.UserRepository;

import app.usecase.GetLoggedUserUseCase;
import app.usecase.UnlockProductUseCase;

public final class ProductFragmentFactory implements Factory {
  private final Provider<UserRepository> baseProvider;

  private final Provider<UnlockProductUseCase> prefsProvider;

  private final Provider<GetLoggedUserUseCase> repoProvider;

  public ProductFragmentFactory(Provider<UserRepository> baseProvider,
      Provider<UnlockProductUseCase> prefsProvider,
      Provider<GetLoggedUserUseCase> repoProvider) {
    this.baseProvider = baseProvider;
    this.prefsProvider = prefsProvider;
    this.repoProvider = repoProvider;
  }

  public static ProductFragmentFactory create(Provider<UserRepository> baseProvider,
      Provider<UnlockProductUseCase> prefsProvider,
      Provider<GetLoggedUserUseCase> repoProvider) {
    return new ProductFragmentFactory(baseProvider, prefsProvider, repoProvider);
  }

  public static UnlockProductPresenter newUnlockProductPresenter(Provider<UserRepository> baseProvider,
      Provider<UnlockProductUseCase> prefsProvider, Provider<GetLoggedUserUseCase> repoProvider) {
    UnlockProductPresenter instance = new UnlockProductPresenter();
    BasePresenterMembersInjector.injectUserRepository(instance, baseProvider.get());
    // injectPrefs receives the UnlockProductUseCase, while injectRepo receives the
    // GetLoggedUserUseCase, which ends up in productUnlockHelper.
    ProductFragmentSetters.injectPrefs(instance, prefsProvider.get());
    ProductFragmentSetters.injectRepo(instance, repoProvider.get());
    return instance;
  }

  @Override
  public UnlockProductPresenter get() {
    return newUnlockProductPresenter(
        baseProvider,
        prefsProvider,
        repoProvider);
  }
}

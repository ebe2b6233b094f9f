package app.presenter;

import auth.EmailLoginUseCase;

import base.BasePresenterMembersInjector;

import javax.inject.Provider;

import dagger.internal.Factory;
import app.remote.ErrorMessageResolver;

import app.repository.UserRepository;

import app.usecase.ChangeEmailUseCase;
import app.usecase.ChangePasswordUseCase;
import app.usecase.ChangeUsernameUseCase;
import app.usecase.DeleteUserAccountUseCase;
import app.usecase.SaveUserUseCase;
import app.usecase.UpdateUserProfileImageUseCase;

/**
 * Produces AccountPresenter instances from nine providers. Every call makes a new presenter and a
 * fresh get() on every provider.
 */
public final class OfferScreenFactory implements Factory {
  private final Provider<UserRepository> baseProvider;

  private final Provider<ErrorMessageResolver> prefsProvider;

  private final Provider<ChangeEmailUseCase> repoProvider;

  private final Provider<ChangeUsernameUseCase> clockProvider;

  private final Provider<UpdateUserProfileImageUseCase> cacheProvider;

  private final Provider<ChangePasswordUseCase> networkProvider;

  private final Provider<DeleteUserAccountUseCase> analyticsProvider;

  private final Provider<EmailLoginUseCase> storageProvider;

  private final Provider<SaveUserUseCase> dialogProvider;

  public OfferScreenFactory(Provider<UserRepository> baseProvider,
      Provider<ErrorMessageResolver> prefsProvider, Provider<ChangeEmailUseCase> repoProvider,
      Provider<ChangeUsernameUseCase> clockProvider,
      Provider<UpdateUserProfileImageUseCase> cacheProvider,
      Provider<ChangePasswordUseCase> networkProvider,
      Provider<DeleteUserAccountUseCase> analyticsProvider,
      Provider<EmailLoginUseCase> storageProvider,
      Provider<SaveUserUseCase> dialogProvider) {
    this.baseProvider = baseProvider;
    this.prefsProvider = prefsProvider;
    this.repoProvider = repoProvider;
    this.clockProvider = clockProvider;
    this.cacheProvider = cacheProvider;
    this.networkProvider = networkProvider;
    this.analyticsProvider = analyticsProvider;
    this.storageProvider = storageProvider;
    this.dialogProvider = dialogProvider;
  }

  public static OfferScreenFactory create(Provider<UserRepository> baseProvider,
      Provider<ErrorMessageResolver> prefsProvider, Provider<ChangeEmailUseCase> repoProvider,
      Provider<ChangeUsernameUseCase> clockProvider,
      Provider<UpdateUserProfileImageUseCase> cacheProvider,
      Provider<ChangePasswordUseCase> networkProvider,
      Provider<DeleteUserAccountUseCase> analyticsProvider,
      Provider<EmailLoginUseCase> storageProvider,
      Provider<SaveUserUseCase> dialogProvider) {
    return new OfferScreenFactory(baseProvider, prefsProvider, repoProvider, clockProvider, cacheProvider, networkProvider, analyticsProvider, storageProvider, dialogProvider);
  }

  /**
   * Setter names are shifted against provider names throughout. prefsProvider goes through
   * injectClock, clockProvider through injectCache, cacheProvider through injectNetwork,
   * networkProvider through injectAnalytics, analyticsProvider through injectSync, storageProvider
   * through injectConfig, and dialogProvider through injectStorage. Each pairing is fixed by
   * parameter type, so adding a dependency means matching types, not names.
   */
  public static AccountPresenter newAccountPresenter(Provider<UserRepository> baseProvider,
      Provider<ErrorMessageResolver> prefsProvider, Provider<ChangeEmailUseCase> repoProvider,
      Provider<ChangeUsernameUseCase> clockProvider,
      Provider<UpdateUserProfileImageUseCase> cacheProvider,
      Provider<ChangePasswordUseCase> networkProvider,
      Provider<DeleteUserAccountUseCase> analyticsProvider,
      Provider<EmailLoginUseCase> storageProvider,
      Provider<SaveUserUseCase> dialogProvider) {
    AccountPresenter instance = new AccountPresenter();
    // Base user repository first, then the account-specific fields.
    BasePresenterMembersInjector.injectUserRepository(instance, baseProvider.get());
    OfferScreenSetters.injectClock(instance, prefsProvider.get());
    OfferScreenSetters.injectRepo(instance, repoProvider.get());
    OfferScreenSetters.injectCache(instance, clockProvider.get());
    OfferScreenSetters.injectNetwork(instance, cacheProvider.get());
    OfferScreenSetters.injectAnalytics(instance, networkProvider.get());
    OfferScreenSetters.injectSync(instance, analyticsProvider.get());
    OfferScreenSetters.injectConfig(instance, storageProvider.get());
    OfferScreenSetters.injectStorage(instance, dialogProvider.get());
    return instance;
  }

  @Override
  public AccountPresenter get() {
    return newAccountPresenter(
        baseProvider,
        prefsProvider,
        repoProvider,
        clockProvider,
        cacheProvider,
        networkProvider,
        analyticsProvider,
        storageProvider,
        dialogProvider);
  }
}

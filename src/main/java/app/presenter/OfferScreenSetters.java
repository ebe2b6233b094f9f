package app.presenter;

import auth.EmailLoginUseCase;

import app.remote.ErrorMessageResolver;

import app.usecase.ChangeEmailUseCase;
import app.usecase.ChangePasswordUseCase;
import app.usecase.ChangeUsernameUseCase;
import app.usecase.DeleteUserAccountUseCase;
import app.usecase.SaveUserUseCase;
import app.usecase.UpdateUserProfileImageUseCase;

/**
 * Field setters for AccountPresenter. Only the parameter type shows what lands where. injectConfig
 * stores an EmailLoginUseCase in loginInteractor, injectStorage stores a SaveUserUseCase in
 * updateCurrentUserInteractor, and injectSync stores a DeleteUserAccountUseCase in
 * deleteAccountInteractor.
 */
public abstract class OfferScreenSetters {
  public static void injectSync(AccountPresenter instance,
      DeleteUserAccountUseCase analyticsProvider) {
    instance.deleteAccountInteractor = analyticsProvider;
  }

  public static void injectConfig(AccountPresenter instance,
      EmailLoginUseCase storageProvider) {
    instance.loginInteractor = storageProvider;
  }

  public static void injectClock(AccountPresenter instance,
      ErrorMessageResolver prefsProvider) {
    instance.networkErrorHandler = prefsProvider;
  }

  public static void injectStorage(AccountPresenter instance,
      SaveUserUseCase dialogProvider) {
    instance.updateCurrentUserInteractor = dialogProvider;
  }

  public static void injectRepo(AccountPresenter instance,
      ChangeEmailUseCase repoProvider) {
    instance.updateUserEmailInteractor = repoProvider;
  }

  public static void injectAnalytics(AccountPresenter instance,
      ChangePasswordUseCase networkProvider) {
    instance.updateUserPasswordInteractor = networkProvider;
  }

  public static void injectNetwork(AccountPresenter instance,
      UpdateUserProfileImageUseCase cacheProvider) {
    instance.updateUserProfileImageInteractor = cacheProvider;
  }

  public static void injectCache(AccountPresenter instance,
      ChangeUsernameUseCase clockProvider) {
    instance.updateUsernameInteractor = clockProvider;
  }
}

/*
 * Static setters used by OfferScreenFactory to fill an AccountPresenter after construction. Each
 * assigns its argument to the field of the same name without any check, so a null argument leaves
 * that field null. No setter reads another field, so the order in which the factory calls them
 * does not matter.
 */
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
 * Field setters for AccountPresenter.
 */
public abstract class OfferScreenSetters {
  public static void injectDeleteAccountInteractor(AccountPresenter instance,
      DeleteUserAccountUseCase deleteAccountInteractor) {
    instance.deleteAccountInteractor = deleteAccountInteractor;
  }

  public static void injectLoginInteractor(AccountPresenter instance,
      EmailLoginUseCase loginInteractor) {
    // Takes the EmailLoginUseCase from the auth package.
    instance.loginInteractor = loginInteractor;
  }

  public static void injectNetworkErrorHandler(AccountPresenter instance,
      ErrorMessageResolver networkErrorHandler) {
    // The same ErrorMessageResolver type fills networkErrorHandler in MainScreenSetters and
    // ProfileScreenSetters as well.
    instance.networkErrorHandler = networkErrorHandler;
  }

  public static void injectUpdateCurrentUserInteractor(AccountPresenter instance,
      SaveUserUseCase updateCurrentUserInteractor) {
    // Takes a SaveUserUseCase, which fills updateCurrentUserInteractor.
    instance.updateCurrentUserInteractor = updateCurrentUserInteractor;
  }

  public static void injectUpdateUserEmailInteractor(AccountPresenter instance,
      ChangeEmailUseCase updateUserEmailInteractor) {
    instance.updateUserEmailInteractor = updateUserEmailInteractor;
  }

  public static void injectUpdateUserPasswordInteractor(AccountPresenter instance,
      ChangePasswordUseCase updateUserPasswordInteractor) {
    instance.updateUserPasswordInteractor = updateUserPasswordInteractor;
  }

  public static void injectUpdateUserProfileImageInteractor(AccountPresenter instance,
      UpdateUserProfileImageUseCase updateUserProfileImageInteractor) {
    instance.updateUserProfileImageInteractor = updateUserProfileImageInteractor;
  }

  public static void injectUpdateUsernameInteractor(AccountPresenter instance,
      ChangeUsernameUseCase updateUsernameInteractor) {
    instance.updateUsernameInteractor = updateUsernameInteractor;
  }
}

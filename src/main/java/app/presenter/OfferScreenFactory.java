/*
 * Builds a new AccountPresenter each time get() is called, using nine providers kept since
 * construction. The user repository goes in through BasePresenterMembersInjector.
 * OfferScreenSetters then fills the eight account fields, each from exactly one provider whose
 * get() runs once per build. The constructor and create only keep the providers, so nothing is
 * resolved until a presenter is requested, and a failing provider only shows up at that point.
 */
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

public final class OfferScreenFactory implements Factory {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ErrorMessageResolver> networkErrorHandlerProvider;

  private final Provider<ChangeEmailUseCase> updateUserEmailInteractorProvider;

  private final Provider<ChangeUsernameUseCase> updateUsernameInteractorProvider;

  private final Provider<UpdateUserProfileImageUseCase> updateUserProfileImageInteractorProvider;

  private final Provider<ChangePasswordUseCase> updateUserPasswordInteractorProvider;

  private final Provider<DeleteUserAccountUseCase> deleteAccountInteractorProvider;

  private final Provider<EmailLoginUseCase> loginInteractorProvider;

  private final Provider<SaveUserUseCase> updateCurrentUserInteractorProvider;

  /**
   * Every parameter has a different type argument, so passing two providers in swapped order fails
   * to compile; create and newAccountPresenter use this same order.
   */
  public OfferScreenFactory(Provider<UserRepository> userRepositoryProvider,
      Provider<ErrorMessageResolver> networkErrorHandlerProvider, Provider<ChangeEmailUseCase> updateUserEmailInteractorProvider,
      Provider<ChangeUsernameUseCase> updateUsernameInteractorProvider,
      Provider<UpdateUserProfileImageUseCase> updateUserProfileImageInteractorProvider,
      Provider<ChangePasswordUseCase> updateUserPasswordInteractorProvider,
      Provider<DeleteUserAccountUseCase> deleteAccountInteractorProvider,
      Provider<EmailLoginUseCase> loginInteractorProvider,
      Provider<SaveUserUseCase> updateCurrentUserInteractorProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.updateUserEmailInteractorProvider = updateUserEmailInteractorProvider;
    this.updateUsernameInteractorProvider = updateUsernameInteractorProvider;
    this.updateUserProfileImageInteractorProvider = updateUserProfileImageInteractorProvider;
    this.updateUserPasswordInteractorProvider = updateUserPasswordInteractorProvider;
    this.deleteAccountInteractorProvider = deleteAccountInteractorProvider;
    this.loginInteractorProvider = loginInteractorProvider;
    this.updateCurrentUserInteractorProvider = updateCurrentUserInteractorProvider;
  }

  /**
   * Static counterpart of the constructor, with the same parameter order.
   */
  public static OfferScreenFactory create(Provider<UserRepository> userRepositoryProvider,
      Provider<ErrorMessageResolver> networkErrorHandlerProvider, Provider<ChangeEmailUseCase> updateUserEmailInteractorProvider,
      Provider<ChangeUsernameUseCase> updateUsernameInteractorProvider,
      Provider<UpdateUserProfileImageUseCase> updateUserProfileImageInteractorProvider,
      Provider<ChangePasswordUseCase> updateUserPasswordInteractorProvider,
      Provider<DeleteUserAccountUseCase> deleteAccountInteractorProvider,
      Provider<EmailLoginUseCase> loginInteractorProvider,
      Provider<SaveUserUseCase> updateCurrentUserInteractorProvider) {
    return new OfferScreenFactory(userRepositoryProvider, networkErrorHandlerProvider, updateUserEmailInteractorProvider, updateUsernameInteractorProvider, updateUserProfileImageInteractorProvider, updateUserPasswordInteractorProvider, deleteAccountInteractorProvider, loginInteractorProvider, updateCurrentUserInteractorProvider);
  }

  /**
   * Here provider, setter and field names line up: each provider feeds the setter with the same
   * stem, which writes the field of that name.
   */
  public static AccountPresenter newAccountPresenter(Provider<UserRepository> userRepositoryProvider,
      Provider<ErrorMessageResolver> networkErrorHandlerProvider, Provider<ChangeEmailUseCase> updateUserEmailInteractorProvider,
      Provider<ChangeUsernameUseCase> updateUsernameInteractorProvider,
      Provider<UpdateUserProfileImageUseCase> updateUserProfileImageInteractorProvider,
      Provider<ChangePasswordUseCase> updateUserPasswordInteractorProvider,
      Provider<DeleteUserAccountUseCase> deleteAccountInteractorProvider,
      Provider<EmailLoginUseCase> loginInteractorProvider,
      Provider<SaveUserUseCase> updateCurrentUserInteractorProvider) {
    // A fresh instance each time. The base user repository is set first, then the eight account
    // fields in the order below, none of which depends on another.
    AccountPresenter instance = new AccountPresenter();
    BasePresenterMembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    OfferScreenSetters.injectNetworkErrorHandler(instance, networkErrorHandlerProvider.get());
    OfferScreenSetters.injectUpdateUserEmailInteractor(instance, updateUserEmailInteractorProvider.get());
    OfferScreenSetters.injectUpdateUsernameInteractor(instance, updateUsernameInteractorProvider.get());
    OfferScreenSetters.injectUpdateUserProfileImageInteractor(instance, updateUserProfileImageInteractorProvider.get());
    OfferScreenSetters.injectUpdateUserPasswordInteractor(instance, updateUserPasswordInteractorProvider.get());
    OfferScreenSetters.injectDeleteAccountInteractor(instance, deleteAccountInteractorProvider.get());
    OfferScreenSetters.injectLoginInteractor(instance, loginInteractorProvider.get());
    OfferScreenSetters.injectUpdateCurrentUserInteractor(instance, updateCurrentUserInteractorProvider.get());
    return instance;
  }

  @Override
  public AccountPresenter get() {
    return newAccountPresenter(
        userRepositoryProvider,
        networkErrorHandlerProvider,
        updateUserEmailInteractorProvider,
        updateUsernameInteractorProvider,
        updateUserProfileImageInteractorProvider,
        updateUserPasswordInteractorProvider,
        deleteAccountInteractorProvider,
        loginInteractorProvider,
        updateCurrentUserInteractorProvider);
  }
}

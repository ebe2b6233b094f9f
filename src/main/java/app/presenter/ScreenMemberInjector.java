/*
 * Static setters that each store one argument in one LoginPresenter field, without checks. Several
 * names differ from the field or type they handle: injectUserRepository stores a SaveUserUseCase
 * in saveUserUseCase, injectPasswordRepository stores a ResetPasswordUseCase and
 * injectTokenStorage stores a PublicRepository. This injectUserRepository is unrelated to
 * BasePresenterMembersInjector.injectUserRepository, which the factories call with a
 * UserRepository.
 */
package app.presenter;

import auth.EmailLoginUseCase;
import auth.FacebookLoginUseCase;
import auth.RegisterUseCase;
import auth.SocialLoginUseCase;
import auth.TokenLoginUseCase;

import app.remote.ErrorMessageResolver;

import app.repository.PublicRepository;

import app.usecase.DownloadProfileImageTask;
import app.usecase.ProductFetchUseCase;
import app.usecase.ResetPasswordUseCase;
import app.usecase.SaveUserUseCase;

import app.util.FacebookLoginHandler;

public abstract class ScreenMemberInjector {
  public static void injectProfileUpdater(LoginPresenter instance,
      DownloadProfileImageTask downloadProfileImageTask) {
    // Stores the DownloadProfileImageTask as profileUpdater.
    instance.profileUpdater = downloadProfileImageTask;
  }

  public static void injectFacebookLogin(LoginPresenter instance,
      FacebookLoginUseCase facebookLoginUseCase) {
    instance.facebookLogin = facebookLoginUseCase;
  }

  public static void injectActivityResultHandler(LoginPresenter instance,
      FacebookLoginHandler activityResultHandler) {
    // Stores the FacebookLoginHandler in activityResultHandler, separate from the
    // FacebookLoginUseCase held in facebookLogin.
    instance.activityResultHandler = activityResultHandler;
  }

  public static void injectPasswordRepository(LoginPresenter instance,
      ResetPasswordUseCase resetPasswordUseCase) {
    instance.passwordRepository = resetPasswordUseCase;
  }

  public static void injectProductRepository(LoginPresenter instance,
      ProductFetchUseCase productRepository) {
    instance.productRepository = productRepository;
  }

  public static void injectTokenLogin(LoginPresenter instance,
      TokenLoginUseCase tokenLoginUseCase) {
    instance.tokenLogin = tokenLoginUseCase;
  }

  public static void injectEmailLogin(LoginPresenter instance,
      EmailLoginUseCase emailLoginUseCase) {
    instance.emailLogin = emailLoginUseCase;
  }

  public static void injectErrorMapper(LoginPresenter instance,
      ErrorMessageResolver errorMessageResolver) {
    instance.errorMapper = errorMessageResolver;
  }

  public static void injectTokenStorage(LoginPresenter instance,
      PublicRepository publicRepository) {
    instance.tokenStorage = publicRepository;
  }

  public static void injectRegister(LoginPresenter instance,
      RegisterUseCase registerUseCase) {
    instance.register = registerUseCase;
  }

  public static void injectSocialLogin(LoginPresenter instance,
      SocialLoginUseCase socialLoginUseCase) {
    instance.socialLogin = socialLoginUseCase;
  }

  public static void injectUserRepository(LoginPresenter instance,
      SaveUserUseCase saveUserUseCase) {
    instance.saveUserUseCase = saveUserUseCase;
  }
}

package app.presenter;

import auth.EmailLoginUseCase;
import auth.FacebookLoginUseCase;
import auth.RegisterUseCase;
import auth.SearchCoordinatesNavigation;
import auth.TokenLoginUseCase;

import app.remote.ErrorMessageResolver;

import app.repository.PublicRepository;

import app.usecase.DownloadProfileImageTask;
import usecase.ProductRepository;
import app.usecase.ResetPasswordUseCase;
import app.usecase.SaveUserUseCase;

import app.util.ActivityResultHandler;

/**
 * Static field setters for LoginPresenter. Each writes one field directly, which works only
 * because LoginPresenter is in this package and those fields are not private. Nothing is
 * null-checked, so a null argument leaves that field null.
 */
public abstract class ScreenMemberInjector {
  public static void injectProfileUpdater(LoginPresenter instance,
      DownloadProfileImageTask downloadProfileImageTask) {
    instance.downloadProfileImageTask = downloadProfileImageTask;
  }

  public static void injectFacebookLogin(LoginPresenter instance,
      FacebookLoginUseCase facebookLoginUseCase) {
    instance.facebookLoginUseCase = facebookLoginUseCase;
  }

  public static void injectActivityResultHandler(LoginPresenter instance,
      ActivityResultHandler activityResultHandler) {
    instance.activityResultHandler = activityResultHandler;
  }

  /**
   * Method names do not always match what they inject. This one takes a ResetPasswordUseCase, and
   * injectTokenStorage takes a PublicRepository. Go by the parameter type.
   */
  public static void injectPasswordRepository(LoginPresenter instance,
      ResetPasswordUseCase resetPasswordUseCase) {
    instance.resetPasswordUseCase = resetPasswordUseCase;
  }

  public static void injectProductRepository(LoginPresenter instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  public static void injectTokenLogin(LoginPresenter instance,
      TokenLoginUseCase tokenLoginUseCase) {
    instance.tokenLoginUseCase = tokenLoginUseCase;
  }

  public static void injectEmailLogin(LoginPresenter instance,
      EmailLoginUseCase emailLoginUseCase) {
    instance.emailLoginUseCase = emailLoginUseCase;
  }

  public static void injectErrorMapper(LoginPresenter instance,
      ErrorMessageResolver errorMessageResolver) {
    instance.errorMessageResolver = errorMessageResolver;
  }

  public static void injectTokenStorage(LoginPresenter instance,
      PublicRepository publicRepository) {
    instance.publicRepository = publicRepository;
  }

  public static void injectRegister(LoginPresenter instance,
      RegisterUseCase registerUseCase) {
    instance.registerUseCase = registerUseCase;
  }

  public static void injectSocialLogin(LoginPresenter instance,
      SearchCoordinatesNavigation searchCoordinatesNavigation) {
    instance.searchCoordinatesNavigation = searchCoordinatesNavigation;
  }

  public static void injectUserRepository(LoginPresenter instance,
      SaveUserUseCase saveUserUseCase) {
    instance.saveUserUseCase = saveUserUseCase;
  }
}

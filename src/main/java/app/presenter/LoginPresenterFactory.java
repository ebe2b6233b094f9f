/*
 * Dagger factory for LoginPresenter. The constructor or create only stores thirteen providers, and
 * none of them is called before get(). Each get() builds a bare presenter through newInstance,
 * calls every provider once and hands the results to static injector methods in a fixed order, so
 * each call gives a separate presenter. Whether its dependencies are shared with other presenters
 * depends on the providers.
 */
package app.presenter;

import app.base.BasePresenterInjector;

import auth.EmailLoginUseCase;
import auth.FacebookLoginUseCase;
import auth.RegisterUseCase;
import auth.SocialLoginUseCase;
import auth.TokenLoginUseCase;

import app.remote.ErrorMessageResolver;

import app.repository.PublicRepository;
import app.repository.UserRepository;

import app.usecase.DownloadProfileImageTask;
import app.usecase.ProductFetchUseCase;
import app.usecase.ResetPasswordUseCase;
import app.usecase.SaveUserUseCase;

import app.util.FacebookLoginHandler;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new LoginPresenter on every get(): the base user repository first, then its twelve
 * fields through ScreenMemberInjector.
 */
public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  /**
   * The only dependency that goes through BasePresenterInjector; the other twelve go through
   * ScreenMemberInjector.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DownloadProfileImageTask> profileUpdaterProvider;

  private final Provider<FacebookLoginUseCase> facebookLoginProvider;

  private final Provider<FacebookLoginHandler> activityResultHandlerProvider;

  /**
   * Supplies a ResetPasswordUseCase, which get() hands to injectPasswordRepository.
   */
  private final Provider<ResetPasswordUseCase> passwordRepositoryProvider;

  /**
   * Supplies a ProductFetchUseCase, which get() hands to injectProductRepository.
   */
  private final Provider<ProductFetchUseCase> productRepositoryProvider;

  private final Provider<TokenLoginUseCase> tokenLoginProvider;

  private final Provider<EmailLoginUseCase> emailLoginProvider;

  private final Provider<ErrorMessageResolver> errorMapperProvider;

  /**
   * Supplies a PublicRepository, which get() hands to injectTokenStorage.
   */
  private final Provider<PublicRepository> tokenStorageProvider;

  private final Provider<RegisterUseCase> registerProvider;

  private final Provider<SocialLoginUseCase> socialLoginProvider;

  /**
   * Supplies a SaveUserUseCase, which get() hands to ScreenMemberInjector.injectUserRepository,
   * not to the base injector.
   */
  private final Provider<SaveUserUseCase> saveUserUseCaseProvider;

  /**
   * Only stores the providers, so building the factory creates no dependency. All thirteen
   * provider types differ, so passing any two in swapped order fails to compile.
   */
  public LoginPresenterFactory(Provider<UserRepository> userRepositoryProvider,
      Provider<DownloadProfileImageTask> profileUpdaterProvider,
      Provider<FacebookLoginUseCase> facebookLoginProvider,
      Provider<FacebookLoginHandler> activityResultHandlerProvider,
      Provider<ResetPasswordUseCase> passwordRepositoryProvider,
      Provider<ProductFetchUseCase> productRepositoryProvider,
      Provider<TokenLoginUseCase> tokenLoginProvider,
      Provider<EmailLoginUseCase> emailLoginProvider,
      Provider<ErrorMessageResolver> errorMapperProvider,
      Provider<PublicRepository> tokenStorageProvider,
      Provider<RegisterUseCase> registerProvider,
      Provider<SocialLoginUseCase> socialLoginProvider,
      Provider<SaveUserUseCase> saveUserUseCaseProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.profileUpdaterProvider = profileUpdaterProvider;
    this.facebookLoginProvider = facebookLoginProvider;
    this.activityResultHandlerProvider = activityResultHandlerProvider;
    this.passwordRepositoryProvider = passwordRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.tokenLoginProvider = tokenLoginProvider;
    this.emailLoginProvider = emailLoginProvider;
    this.errorMapperProvider = errorMapperProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.registerProvider = registerProvider;
    this.socialLoginProvider = socialLoginProvider;
    this.saveUserUseCaseProvider = saveUserUseCaseProvider;
  }

  /**
   * Same as the constructor, with the same thirteen providers in the same order.
   */
  public static LoginPresenterFactory create(Provider<UserRepository> userRepositoryProvider,
      Provider<DownloadProfileImageTask> profileUpdaterProvider,
      Provider<FacebookLoginUseCase> facebookLoginProvider,
      Provider<FacebookLoginHandler> activityResultHandlerProvider,
      Provider<ResetPasswordUseCase> passwordRepositoryProvider,
      Provider<ProductFetchUseCase> productRepositoryProvider,
      Provider<TokenLoginUseCase> tokenLoginProvider,
      Provider<EmailLoginUseCase> emailLoginProvider,
      Provider<ErrorMessageResolver> errorMapperProvider,
      Provider<PublicRepository> tokenStorageProvider,
      Provider<RegisterUseCase> registerProvider,
      Provider<SocialLoginUseCase> socialLoginProvider,
      Provider<SaveUserUseCase> saveUserUseCaseProvider) {
    return new LoginPresenterFactory(userRepositoryProvider, profileUpdaterProvider, facebookLoginProvider, activityResultHandlerProvider, passwordRepositoryProvider, productRepositoryProvider, tokenLoginProvider, emailLoginProvider, errorMapperProvider, tokenStorageProvider, registerProvider, socialLoginProvider, saveUserUseCaseProvider);
  }

  /**
   * Uses the no-argument constructor; every dependency arrives later by member injection, so none
   * is set until get() has finished.
   */
  public static LoginPresenter newInstance() {
    return new LoginPresenter();
  }

  @Override
  public LoginPresenter get() {
    LoginPresenter instance = newInstance();
    // The base member is injected before the screen members, and each provider's get() runs once
    // per presenter.
    BasePresenterInjector.injectUserRepository(instance, userRepositoryProvider.get());
    ScreenMemberInjector.injectProfileUpdater(instance, profileUpdaterProvider.get());
    ScreenMemberInjector.injectFacebookLogin(instance, facebookLoginProvider.get());
    ScreenMemberInjector.injectActivityResultHandler(instance, activityResultHandlerProvider.get());
    ScreenMemberInjector.injectPasswordRepository(instance, passwordRepositoryProvider.get());
    ScreenMemberInjector.injectProductRepository(instance, productRepositoryProvider.get());
    ScreenMemberInjector.injectTokenLogin(instance, tokenLoginProvider.get());
    ScreenMemberInjector.injectEmailLogin(instance, emailLoginProvider.get());
    ScreenMemberInjector.injectErrorMapper(instance, errorMapperProvider.get());
    ScreenMemberInjector.injectTokenStorage(instance, tokenStorageProvider.get());
    ScreenMemberInjector.injectRegister(instance, registerProvider.get());
    ScreenMemberInjector.injectSocialLogin(instance, socialLoginProvider.get());
    // The SaveUserUseCase goes in through ScreenMemberInjector.injectUserRepository, separate from
    // the UserRepository set through BasePresenterInjector above.
    ScreenMemberInjector.injectUserRepository(instance, saveUserUseCaseProvider.get());
    return instance;
  }
}

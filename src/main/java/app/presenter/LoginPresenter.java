/*
 * Runs the login screen: email login, registration, Facebook and Google sign-in, password reset
 * and logout each go to an injected use case, and a callback reports back through withView. Most
 * entry points return early while isBusy reports a login use case still running. Every successful
 * login, whatever its route, ends in saveUserSession, and the view reaches the main screen only
 * when the profile image task there finishes or fails. Google sign-in caches one
 * GoogleSignInClient and rebuilds a GoogleApiClient on each attempt; that client is signed out
 * once it connects during token login, and again in onDestroy.
 */
package app.presenter;

import app.base.BasePresenter;
import app.base.BaseView;
import app.interactor.InteractorCallback;
import app.interactor.OfflineMapsObserver;
import app.contract.LoginContract;
import app.logging.Logger;
import app.remote.ErrorMessageResolver;
import app.repository.PublicRepository;
import app.usecase.DownloadProfileImageTask;
import app.usecase.ProductFetchUseCase;
import app.usecase.ResetPasswordUseCase;
import app.usecase.SaveUserUseCase;
import app.util.FacebookLoginHandler;
import app.util.FacebookLoginResult;
import app.util.ResultCode;
import app.contract.LoginView;

import auth.EmailLoginUseCase;
import auth.FacebookLoginUseCase;
import auth.RegisterUseCase;
import auth.SocialLoginUseCase;
import auth.TokenLoginUseCase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.ixmero.kompass.exceptions.AgreeTCException;
import eu.ixmero.kompass.exceptions.ConfirmPasswordException;
import eu.ixmero.kompass.exceptions.NoRequiredInputData;
import eu.ixmero.kompass.model.BaseNetworkModel;
import eu.ixmero.kompass.model.ProductResponse;
import eu.ixmero.kompass.model.ResetPasswordModel;
import eu.ixmero.kompass.model.db_models.UserDb;

import com.google.android.gms.auth.api.Auth;

import java.util.Objects;

public class LoginPresenter extends BasePresenter<LoginView> implements LoginContract {

  /**
   * Package-private constructor; the dependencies arrive later through the package-visible fields,
   * so none of them is set when the object is created.
   */
  LoginPresenter() {
  }

  /**
   * The Task is only read later, in handleGoogleResult, where a failed sign-in comes out as an
   * ApiException.
   */
  @Override public void handleGoogleSignInIntent(Intent data) {
    //Returns the SignIn object with an Account object containing information about the signed-in user's account.
    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
    handleGoogleSignInTask(task);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The Facebook handler decodes the activity result and reports a FacebookLoginResult whose
    // code picks one of three paths: success starts the backend login, error shows or suppresses a
    // message, and anything else is treated as a cancel that only hides loading.
    activityResultHandler.handleActivityResult(requestCode, resultCode, data,
        new InteractorCallback<FacebookLoginResult>() {

          public void handleFacebookResult(
              FacebookLoginResult facebookLoginResult) {
            if (facebookLoginResult.getResultCode() == ResultCode.SUCCESS) {
              // requireNonNull makes a SUCCESS result without a LoginResult fail here with a
              // NullPointerException, not later inside loginWithFacebook.
              loginWithFacebook(Objects.requireNonNull(facebookLoginResult.getLoginResult()));
            } else if (facebookLoginResult.getResultCode() == ResultCode.ERROR) {
              if (facebookLoginResult.getError() instanceof FacebookAuthorizationException) {
                // An authorization error while a Facebook token is still cached logs the SDK out
                // and sends the view home instead of showing an error; with no cached token this
                // branch does nothing.
                if (AccessToken.getCurrentAccessToken() != null) {
                  LoginManager.getInstance().logOut();
                  withView(BaseView::hideLoading);
                  withView(LoginView::navigateToHome);
                  Logger.info("onError %s",
                      Objects.requireNonNull(facebookLoginResult.getError()).getMessage());
                }
              } else {
                withView(BaseView::hideLoading);
                withView(
                    loginView -> loginView.showMessage(
                        Objects.requireNonNull(facebookLoginResult.getError()).getMessage()));
                Logger.info("onError %s",
                    Objects.requireNonNull(facebookLoginResult.getError()).getMessage());
              }
            } else {
              // Any result code other than SUCCESS or ERROR lands here and is logged as a cancel.
              withView(BaseView::hideLoading);
              Logger.info("onCancel");
            }
          }

          @Override public void onSuccess(FacebookLoginResult data) {
            handleFacebookResult(data);
          }

          // A failure of the handler itself, as opposed to an ERROR result code, shows the generic
          // login error rather than the exception's message.
          @Override public void onError(Throwable e) {
            withView(BaseView::hideLoading);
            withView(LoginView::showLoginError);
          }
        });
  }

  @Override public void startGoogleLogin(Activity activity) {
    if (isBusy()) {
      return;
    }

    Logger.info("startGoogleLogin");
    withView(LoginPresenter::showLoadingForGoogle);

    // Requests the profile scope, the email and an ID token; the ID token is what
    // loginWithGoogleToken later sends to the token login use case.
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestScopes(new Scope("profile"))
        .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
        .requestEmail()
        .build();

    // Build a GoogleSignInClient with the options specified by gso.
    if (googleSignInClient == null) {
      // The client is built once and then reused, so the options in gso only take effect on the
      // first Google login of this presenter.
      googleSignInClient = GoogleSignIn.getClient(activity, gso);
    }
    // A fresh GoogleApiClient replaces any earlier one on every attempt; it is connected only
    // later, in loginWithGoogleToken, where it is used to sign the Google session out.
    googleApiClient =
        new GoogleApiClient.Builder(activity).addApi(Auth.GOOGLE_SIGN_IN_API,
            gso).build();
    Intent signInIntent = googleSignInClient.getSignInIntent();
    // The result returns to the activity under request code 112, and the returned Intent is what
    // handleGoogleSignInIntent takes.
    activity.startActivityForResult(signInIntent, 112);
  }

  @Override public void signInWithFacebook(Activity activity) {
    // Ignored while another login request runs, like the Google login. The result comes back
    // through the activity's onActivityResult, which must pass it to onActivityResult here.
    if (isBusy()) {
      return;
    }

    Logger.info("signInWithFacebook");
    withView(BaseView::showLoading);
    activityResultHandler.logIn(activity);
  }

  @Override public String getTermsUrl() {
    return tokenStorage.getTermsUrl();
  }

  @Override public void resetLoginState() {
    // Clears only the stored login flag through the inherited userRepository; tokens and other
    // stored values are left alone.
    userRepository.setLoginState(false);
  }

  private void signOutOfGoogle() {
    // Sign-out runs only on a connected client, and its result callback disconnects that client; a
    // client that never connected is left untouched.
    if (googleApiClient != null && googleApiClient.isConnected()) {
      Auth.GoogleSignInApi.signOut(googleApiClient)
          .setResultCallback(status -> LoginPresenter.this.onSignOutStatus((Status) status));
    }
  }

  @Override public String getToken() {
    // Returns the logged-in user id stored in tokenStorage, the same value that
    // requestSessionToken shows.
    return tokenStorage.getLoggedInUserId();
  }

  @Override public void loginWithEmail(CharSequence email, CharSequence password) {

    // Input is checked before the busy guard, so an empty field is reported even while another
    // login runs; TextUtils.isEmpty treats null as empty too.
    if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {

      withView(LoginPresenter::showMissingInputOnSubmit);
      return;
    }

    //no concurrent requests
    if (isBusy()) {
      return;
    }

    withView(LoginPresenter::showLoadingForEmail);

    InteractorCallback<UserDb> interactorCallback = new InteractorCallback<UserDb>() {

      // A successful email login joins the shared session path; loading stays visible until the
      // profile image task started in saveUserSession ends.
      @Override public void onSuccess(UserDb userDb) {
        super.onSuccess(userDb);
        saveUserSession(userDb);
      }

      @Override public void onError(Throwable e) {
        super.onError(e);
        handleLoginError(e);
      }
    };

    // Neither value is trimmed, so leading or trailing spaces reach the use case unchanged.
    String emailStr = email.toString();
    String passwordStr = password.toString();

    emailLogin.execute(interactorCallback,
        EmailLoginUseCase.EmailLoginParams.create(emailStr, passwordStr));
  }

  private static void showMissingInputOnSubmit(LoginView loginView) {
    loginView.showError(new NoRequiredInputData());
  }

  @Override public void logOut(Activity activity) {
    if (isBusy()) {
      return;
    }

    // Logout runs entirely inside the Facebook handler; this presenter shows loading but registers
    // no callback that would hide it.
    withView(LoginPresenter::showLoadingForLogout);

    activityResultHandler.logOut(activity);
  }

  @Override public void resetPassword(String email) {
    // Not guarded by isBusy, so it can run alongside a login. The email is trimmed first, and a
    // null email throws a NullPointerException before the use case starts.
    passwordRepository.execute(new InteractorCallback<BaseNetworkModel>() {
      @Override public void onSuccess(BaseNetworkModel baseNetworkModel) {
        super.onSuccess(baseNetworkModel);
        withView(loginView -> loginView.showPasswordResetSuccess());
      }

      @Override public void onError(Throwable e) {
        // On failure the view first gets errorMapper's message through handleLoginError, then the
        // reset progress is hidden and the raw exception message is shown as well.
        super.onError(e);
        handleLoginError(e);
        withView(loginView -> loginView.hideResetProgress());
        withView(loginView -> loginView.showMessage(e.getMessage()));
      }
    }, ResetPasswordUseCase.ResetPasswordParams.ResetPasswordParamsFactory.create(new ResetPasswordModel(email.trim())));
  }

  @Override public void requestSessionToken() {

    if (isBusy()) {
      return;
    }

    // Shows the stored user id; the call is skipped while a login runs.
    withView(this::showSessionToken);
  }

  @Override
  public void register(String nickname, String email, String password, String confirmPassword,
      boolean termsAccepted) {

    // The checks run in this order, each stopping at the first failure: busy (silent), an empty
    // nickname, email or password, a password that differs from confirmPassword, then terms not
    // accepted. For example, password "abc" with confirmPassword "abd" stops at the mismatch and
    // never reaches the terms check.
    if (isBusy()) {
      return;
    }

    if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
      withView(LoginPresenter::showMissingInputError);
      return;
    }
    // TextUtils.equals accepts null, so a null confirmPassword against a non-empty password counts
    // as a mismatch instead of throwing.
    if (!TextUtils.equals(password, confirmPassword)) {
      withView(LoginPresenter::showConfirmPasswordError);
      return;
    }

    if (!termsAccepted) {
      withView(LoginPresenter::showTermsNotAgreed);
      return;
    }

    withView(BaseView::showLoading);

    InteractorCallback<UserDb> interactorCallback = new InteractorCallback<UserDb>() {

      @Override public void onSuccess(UserDb data) {
        super.onSuccess(data);
        LoginPresenter.this.saveUserSession(data);
        // This hideLoading runs as soon as saveUserSession has started its tasks, before the
        // profile image task that leads to navigateToMain has finished.
        withView(BaseView::hideLoading);
      }

      @Override public void onError(Throwable e) {
        super.onError(e);
        // Crashlytics records a new wrapper exception whose message embeds the original's
        // toString, so the stack trace recorded is the wrapper's own.
        FirebaseCrashlytics.getInstance()
            .recordException(new Exception("Registration failed " + e));
        withView(loginView -> {
          loginView.showMessage(e.getMessage());
          loginView.hideLoading();
        });
        // handleLoginError then shows errorMapper's message, so the view receives two messages for
        // a single failure.
        handleLoginError(e);
      }
    };

    // The register use case is not among those that isBusy checks, so a register already running
    // does not block another register call.
    register.execute( interactorCallback,
        RegisterUseCase.RegisterParams.create(nickname, email, password));
  }

  private static void showTermsNotAgreed(LoginView loginView) {
    loginView.showError(new AgreeTCException());
  }

  @Override public void onDestroy() {
    // Cancels the login, register, profile image, save-user and product use cases and disposes the
    // Facebook handler. Google sign-out runs last, only on a connected client, and disconnects in
    // its own callback.
    emailLogin.cancel();
    register.cancel();
    profileUpdater.cancel();
    tokenLogin.cancel();
    facebookLogin.cancel();
    activityResultHandler.dispose();
    socialLogin.cancel();
    saveUserUseCase.cancel();
    productRepository.cancel();
    signOutOfGoogle();
  }

  /**
   * Package-private collaborators assigned from outside this class; each must be set before the
   * method that uses it runs, and onDestroy calls cancel on most of them.
   */
  EmailLoginUseCase emailLogin;
  RegisterUseCase register;
  TokenLoginUseCase tokenLogin;
  ErrorMessageResolver errorMapper;
  PublicRepository tokenStorage;
  /**
   * Starts Facebook login, performs logout and decodes the Facebook activity result.
   */
  FacebookLoginHandler activityResultHandler;
  ResetPasswordUseCase passwordRepository;
  /**
   * Created lazily on the first Google login and kept; the API client below is replaced on every
   * attempt and disconnected after sign-out.
   */
  private GoogleSignInClient googleSignInClient;
  private GoogleApiClient googleApiClient;
  DownloadProfileImageTask profileUpdater;
  FacebookLoginUseCase facebookLogin;
  SocialLoginUseCase socialLogin;
  SaveUserUseCase saveUserUseCase;
  ProductFetchUseCase productRepository;

  private static void showMissingInputError(LoginView loginView) {
    loginView.showError(new NoRequiredInputData());
  }

  private static void showConfirmPasswordError(LoginView loginView) {
    loginView.showError(new ConfirmPasswordException());
  }

  private static void showLoadingForLogout(LoginView loginView) {
    loginView.showLoading();
  }

  private static void showLoadingForGoogle(LoginView loginView) {
    loginView.showLoading();
  }

  /**
   * Sends the Facebook access token string to the Facebook login use case; success and failure
   * then follow the same session and error paths as email login.
   */
  private void loginWithFacebook(LoginResult facebookUser) {

    InteractorCallback<UserDb> callback = new InteractorCallback<UserDb>() {
      @Override public void onSuccess(UserDb userDb) {
        super.onSuccess(userDb);
        saveUserSession(userDb);
      }

      @Override public void onError(Throwable e) {
        super.onError(e);
        handleLoginError(e);
      }
    };

    facebookLogin.execute(callback,
        FacebookLoginUseCase.FacebookLoginParams.create(facebookUser.getAccessToken()
            .getToken()));
  }

  /**
   * Every login error path funnels through here: loading is hidden, then errorMapper's text for e
   * is shown.
   */
  private void handleLoginError(Throwable e) {
    withView(loginView -> handleLoginErrorAndShow(e, loginView));
  }


  /**
   * The order of steps: the user is saved with a plain InteractorCallback, so nothing here waits
   * for the save; the profile image download starts and later decides navigation; Crashlytics is
   * tagged with the user id; products are fetched only when sync is enabled. userDb must be
   * non-null, because its getters are called directly.
   */
  private void saveUserSession(UserDb userDb) {
    saveUserUseCase.execute(new InteractorCallback(), SaveUserUseCase.Params.Factory.of(userDb));

    updateProfileImage(userDb.getImageUrl(), userDb.getImageName());

    Logger.info("onSuccess");
    FirebaseCrashlytics.getInstance()
        .setUserId(userDb.getId());

    fetchProducts(userDb.getId());
  }

  private void loginWithGoogleToken(String token) {

    // The API client exists only after startGoogleLogin. Connecting it lets onConnected sign the
    // Google session out while the token login runs.
    if (googleApiClient != null) {
      googleApiClient.connect();
      // sign out of the Google API client once it is connected
      googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
        @Override public void onConnectionSuspended(int i) {

        }

        @Override public void onConnected(Bundle bundle) {
          signOutOfGoogle();
        }
      });
    }
    // The token login goes ahead whether or not an API client existed.
    TokenLoginUseCase.TokenLoginParams params =
        TokenLoginUseCase.TokenLoginParams.create(token);

    InteractorCallback<UserDb> interactorCallback = new InteractorCallback<UserDb>() {

      @Override public void onSuccess(UserDb userDb) {
        super.onSuccess(userDb);
        saveUserSession(userDb);
      }

      @Override public void onError(Throwable e) {
        super.onError(e);
        handleLoginError(e);
        // Unlike the email and Facebook routes, token login failures are also recorded in
        // Crashlytics.
        FirebaseCrashlytics.getInstance()
            .recordException(e);
      }
    };

    tokenLogin.execute(interactorCallback, params);
  }

  private void updateProfileImage(String url, String name) {
    // Navigation to the main screen waits on this task: each emitted path and any error both hide
    // loading and call navigateToMain, so a failed image download still completes the login.
    profileUpdater.execute(
        new OfflineMapsObserver<String>() {
          @Override public void onNext(String path) {
            super.onNext(path);
            withView(LoginPresenter::navigateAfterImageSaved);
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            withView(LoginPresenter::navigateAfterImageError);
          }
        },
        DownloadProfileImageTask.ProfileImageRequest.create(url, name));
  }

  private static void navigateAfterImageSaved(LoginView loginView) {
    loginView.hideLoading();
    loginView.navigateToMain();
  }

  private static void navigateAfterImageError(LoginView loginView) {
    loginView.hideLoading();
    loginView.navigateToMain();
  }

  private void fetchProducts(String userId) {
    // Runs only when the repository reports that sync is enabled; both callbacks just defer to the
    // base class, so the view never sees the result.
    if (userRepository.isSyncEnabled()) {
      productRepository.execute(new InteractorCallback<ProductResponse>() {
        @Override public void onSuccess(ProductResponse data) {
          super.onSuccess(data);
        }

        @Override public void onError(Throwable e) {
          super.onError(e);
        }
      }, ProductFetchUseCase.ProductParams.create(userId));
    }
  }

  private void handleGoogleSignInTask(Task<GoogleSignInAccount> completedTask) {
    // The Task is evaluated inside the withView lambda, so a token login starts only if that
    // lambda runs.
    withView(loginView -> handleGoogleResult(completedTask, loginView));
  }

  // true while any of the login requests is still running
  public boolean isBusy() {
    // Each helper returns true when its use case is not idle, despite the Idle in its name. The
    // register and reset-password use cases are not consulted.
    return isEmailIdle() || isTokenIdle() || isSocialIdle() || isFacebookIdle();
  }

  private boolean isFacebookIdle() {
    return !facebookLogin.isIdle();
  }

  private boolean isTokenIdle() {
    return !tokenLogin.isIdle();
  }

  private boolean isEmailIdle() {
    return !emailLogin.isIdle();
  }

  private boolean isSocialIdle() {
    return !socialLogin.isIdle();
  }

  private void onSignOutStatus(Status status) {
    // Disconnects whether or not the sign-out succeeded; the success flag is only logged.
    if (googleApiClient != null) googleApiClient.disconnect();
    Logger.info("SignOut status " + status.isSuccess());
  }

  private static void showGoogleApiError(ApiException e, LoginView loginView) {
    loginView.showError(e);
  }

  private void handleGoogleResult(Task<GoogleSignInAccount> completedTask, LoginView loginView) {
    try {
      // getResult throws an ApiException for a failed sign-in; on success the ID token goes
      // straight to loginWithGoogleToken.
      GoogleSignInAccount account = completedTask.getResult(ApiException.class);
      String idToken = account.getIdToken();
      loginWithGoogleToken(idToken);
    } catch (ApiException e) {
      // Loading is hidden for every failure, before the cancel check, so a cancelled sign-in ends
      // silently with no spinner.
      loginView.hideLoading();
      // The ApiException status code indicates the detailed failure reason.
      if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
        return;
      }
      // Failures other than a cancel show the ApiException itself through a second withView call,
      // then are logged and recorded.
      withView(loginView2 -> showGoogleApiError(e, loginView2));
      Logger.error(e);
      FirebaseCrashlytics.getInstance()
          .recordException(e);
    }
  }

  private static void showLoadingForEmail(LoginView loginView) {
    loginView.showLoading();
  }

  private void showSessionToken(LoginView loginView) {
    loginView.showSession(tokenStorage.getLoggedInUserId());
  }

  private void handleLoginErrorAndShow(Throwable e, LoginView loginView) {
    loginView.hideLoading();
    showErrorMessage(e, loginView);
  }

  private void showErrorMessage(Throwable e, LoginView loginView) {
    loginView.showMessage(errorMapper.getErrorMessage(e));
  }
}

/*
 * Decides, for each 401 response OkHttp hands it, whether to give up or to retry the request with
 * a fresh bearer token. A 401 on the refresh call logs the user out, and a 401 on the log-in call
 * or on a non-API URL is not retried. Other requests take the shared lock and refresh the token,
 * unless another request already changed it. The new user is saved and reloaded, an event is
 * posted and the profile is fetched. The original request is then rebuilt with the current token.
 * setApiService must have been called first, or the failure is recorded and no retry happens.
 */
package app.remote

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.config.FeatureFlags
import app.data.AppDataDao
import eu.ixmero.kompass.model.LoggedInUser
import eu.ixmero.kompass.model.login.RefreshTokenBody
import app.events.TokenRefreshedEvent
import app.events.UserLogoutEvent
import java.io.IOException
import app.logging.Logger
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.greenrobot.eventbus.EventBus
import app.util.AppConstants
import app.util.AppUtils
import app.util.RequestHeaderHelper

class TokenAuthenticator(private val loggedInUser: LoggedInUser, private val databaseStorage : AppDataDao,
                         private val apiBaseUrl: String, private val basicAuth: String, private val apiKey: String,
                         private val context: Context) : Authenticator {

  /**
   * Stays null until setApiService is called; while null, authenticate records an exception and
   * returns null.
   */
  private var apiService: ApiService? = null

  companion object {
    /**
     * Lives in the companion object, so one lock is shared by every instance, and at most one
     * refresh runs at a time across all of them.
     */
    private val lock = Any()
  }

  /**
   * Substring match for the log-in call (v2/authenticate): a 401 there is a failed log-in, not an
   * expired token.
   */
  private fun isAuthenticateRequest(response: Response): Boolean {
    return response.request.url.toString()
      .contains("authenticate")
  }

  private fun isRefreshRequest(response: Response) : Boolean {
    // A 401 on the refresh call itself means the refresh token was rejected; authenticate checks
    // this first and logs out instead of refreshing again.
    return response.request.url.toString().contains("auth/refresh")
  }

  private fun logoutUser() {
    // When the flag reports disabled, the user and cache are kept and no logout event is posted.
    if (FeatureFlags.isDisabled()) {
      return
    }
      Logger.debug("logoutUser!!!!")
      loggedInUser.logoutUser()
      databaseStorage.clearCache()
      EventBus.getDefault().post(UserLogoutEvent())
  }

  private fun refreshUserDetails() {
    // The !! holds because this is only reached from the refresh branch, inside apiService?.let.
    val call = apiService!!.currentUserCall
    try {
      val userResponse = call.execute()
      if (userResponse.isSuccessful) {
        val profile = userResponse.body()
        if(profile != null) {
          // Only premiumTill is copied, as epoch milliseconds from getTime(); a null value leaves
          // the stored user unchanged.
          if(profile.userDetails.premiumTill != null) {
            loggedInUser.loggedInUser.premiumTill = profile.userDetails.premiumTill!!.getTime()
            databaseStorage.updateUser(loggedInUser.loggedInUser)
           }
        }
      } else {
        Logger.debug("User details request failed after token changed ")
      }
    } catch (e: IOException) {
      // The IOException is swallowed, so a failed profile fetch does not undo the token refresh.
      e.printStackTrace()
    }
  }

  /**
   * Returning null makes OkHttp give up and deliver the 401; a non-null request is sent as the
   * retry.
   */
  override fun authenticate(route: Route?, response: Response): Request? {
    Logger.debug("%s%s", "Authenticate ", response.request.url)
    // Requests whose URL contains this fixed substring are never retried.
    if(response.request.url.toString().contains("user:PASSWORD@stage.example")) {
      return null
    }
    return if (this.isRefreshRequest(response)) {
      Logger.debug("isRefreshRequest")
      logoutUser()
      null
    } else if (this.isAuthenticateRequest(response) || !RequestHeaderHelper.isApiRequest(apiBaseUrl,
        response.request.url.toString())) {
      Logger.debug("isLoginRequest || isNonAPIRequest")
      null
    } else {
      // Read before the lock is taken. Example: requests A and B both fail with token T1, and A
      // refreshes to T2. B then sees T2 differs from T1, skips the refresh and retries with T2.
      val tokenBeforeRequest: String? = loggedInUser.loggedInUser.token
      synchronized(lock) {
        if (tokenBeforeRequest == loggedInUser.loggedInUser.token) {
          // refresh only if no other request changed the token in the meantime
          apiService?.let {
            if(loggedInUser.isUserLoggedIn) {
              if(loggedInUser.loggedInUser.refreshToken != null) {
                Logger.debug("refreshing token")
                val encodedBody = loggedInUser.loggedInUser
                // This value is only logged; it is built from the user id, a fixed marker and the
                // current time in milliseconds.
                val refreshValue = "${encodedBody.id}--refresh--${System.currentTimeMillis()}"
                Logger.debug("RefreshValue: $refreshValue")
                val call = apiService?.refreshTokenCall(RefreshTokenBody(encodedBody.refreshToken!!))
                if (call != null) {
                  // execute() runs synchronously while the lock is held; an IOException thrown
                  // here propagates out of authenticate.
                  val newResponse =  call.execute()
                  if (newResponse.isSuccessful) {
                    val loginResponse = newResponse.body()
                    if(loginResponse != null) {
                      // The merged user is written first and then reloaded, so loggedInUser.token
                      // used when the request is rebuilt holds the new token.
                      databaseStorage.updateUser(AppUtils.mergeUserAfterLogin(encodedBody, loginResponse))
                      loggedInUser.refreshUserDb()
                      EventBus.getDefault().post(TokenRefreshedEvent())
                      Logger.debug("refreshed token")
                      refreshUserDetails()
                    } else {
                       // A successful response with an empty body gives up without logging out.
                       return null
                    }
                  } else {
                    Logger.debug("Refresh token failed: After this Main Screen should appear!!!")
                    logoutUser()
                    return null
                  }
                }
              } else {
                // A logged-in user with no refresh token cannot be refreshed, so the session is
                // ended.
                logoutUser()
                return null
              }
            } else {
              Logger.debug("User is already logged out, do not refresh token")
              return null
            }
          } ?: let {
            Logger.debug("API in Authenticator == null!!!! it shouldn't happen ever!!")
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("API in Authenticator == null!!!!"))
            return null
          }
        }
      }
      // Also reached when another thread changed the token. The original headers are copied, and
      // only Authorization is replaced with the current token.
      val requestBuilder = response.request.newBuilder()
      return requestBuilder.headers(response.request.headers)
        .header("Authorization", AppConstants.bearerToken(loggedInUser.token))
        .build()
    }
  }

  /**
   * Passing null disables refreshing until a non-null service is set again.
   */
  fun setApiService(apiService: ApiService?) {
    this.apiService = apiService
  }
}

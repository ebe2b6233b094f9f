/*
 * Adds the same User-Agent header to every outgoing request. The header is built once from apiKey,
 * a fixed version string, the Android release and the device model.
 */
package app.remote

import android.os.Build
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

public class UserAgentInterceptor(apiKey: String) : Interceptor {

  private val userAgent: String

  init {
    userAgent =
      String.format(
        Locale.US,
        "%s/%s (Android %s; %s)",
        *arrayOf(apiKey, "6.7.0", Build.VERSION.RELEASE, Build.MODEL),
      )
  }

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request().newBuilder().header("User-Agent", userAgent).build()
    return chain.proceed(request)
  }
}

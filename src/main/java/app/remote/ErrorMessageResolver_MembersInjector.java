/*
 * Writes straight into ErrorMessageResolver's retrofit and context fields, so both must be
 * reachable from this package; the class itself cannot be instantiated.
 */
package app.remote;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * Static field setters for ErrorMessageResolver, called by its factory right after construction.
 */
public final class ErrorMessageResolver_MembersInjector {

	private ErrorMessageResolver_MembersInjector() {
	}

	public static void injectRetrofit(ErrorMessageResolver instance, Retrofit retrofit) {
		instance.retrofit = retrofit;
	}

	public static void injectContext(ErrorMessageResolver instance, Context context) {
		instance.context = context;
	}
}

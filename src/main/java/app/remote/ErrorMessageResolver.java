/*
 * Turns failures of network calls into user-facing text, and parses the error body of an
 * unsuccessful Retrofit response into a NetworkError. All messages come from the injected
 * Context's string resources. parseNetworkError also uses the injected Retrofit to find a body
 * converter. Both fields are set by member injection, not by the constructor.
 */
package app.remote;

import app.util.DeviceUtils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.data.network.NetworkError;
import eu.ixmero.kompass.exceptions.RetrofitException;

import timber.log.Timber;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ErrorMessageResolver {

	@Inject
	Retrofit retrofit;
	@Inject
	Context context;

	ErrorMessageResolver() {
	}

	/**
	 * A zero id means there is no caller-specific message, so the no-connection string is used;
	 * getErrorMessage always passes zero.
	 */
	private String resolveResourceMessage(@StringRes int messageRes) {
		return messageRes != 0
			? context.getString(messageRes)
			: context.getString(R.string.network_error_no_connection);
	}

	public String getErrorMessage(Throwable throwable) {
		return resolveErrorMessage(throwable, 0);
	}

	/**
	 * Checks run in order. A RetrofitException keeps its own message even when offline; after
	 * that, lost connectivity outranks every other cause. So a SocketTimeoutException while
	 * offline yields errorRes's text, not the timeout string.
	 */
	public synchronized String resolveErrorMessage(Throwable throwable, @StringRes int errorRes) {
		Timber.e(throwable);
		if (throwable instanceof RetrofitException) {
			return throwable.getMessage();
		} else if (!DeviceUtils.isNetworkAvailable(context)) {
			return resolveResourceMessage(errorRes);
		} else if (throwable == null) {
			return context.getString(R.string.network_error_null);
		} else if (throwable instanceof ConnectException) {
			return resolveResourceMessage(errorRes);
		} else if (throwable instanceof UnknownHostException) {
			return context.getString(R.string.network_error_unknown_host);
		} else if (throwable instanceof SocketTimeoutException) {
			return context.getString(R.string.network_error_socket_timeout);
		} else {
			return context.getString(R.string.network_error_unknown);
		}
	}

	public NetworkError parseNetworkError(Response response) {
		Converter<ResponseBody, NetworkError>
			errorConverter = retrofit.responseBodyConverter(NetworkError.class, new Annotation[0]);
		NetworkError error;

		try {
			error = errorConverter.convert(response.errorBody());
		} catch (IOException e) {
			error = new NetworkError();
			error.setMessage(context.getString(R.string.network_error_unknown));
		}
		// Also replaces a parsed message that is null or empty with the generic one.
		if (TextUtils.isEmpty(error.getMessage())) {
			error.setMessage(context.getString(R.string.network_error_unknown));
		}
		return error;
	}
}

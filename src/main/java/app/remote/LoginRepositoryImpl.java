/*
 * Implements sign-in and registration by calling apiService and turning each Retrofit Response
 * into a Single. On success it holds the body; otherwise it holds an error carrying a
 * RetrofitException built with the inherited errorMessageResolver. Registration, basic sign-in and
 * provider sign-in send the device language; the Twitter call does not. Provider sign-in
 * Base64-encodes its token before sending.
 */
package app.remote;

import io.reactivex.SingleSource;
import io.reactivex.Single;
import app.util.AppUtils;

import eu.ixmero.kompass.exceptions.RetrofitException;
import eu.ixmero.kompass.model.LoginResponse;
import eu.ixmero.kompass.model.RegisterResponse;
import eu.ixmero.kompass.model.login.BasicLoginBody;
import eu.ixmero.kompass.model.login.LoginTwitterBody;
import eu.ixmero.kompass.model.login.LoginWithProvider;
import eu.ixmero.kompass.model.login.RegisterBody;

import java.io.UnsupportedEncodingException;

import retrofit2.Response;

public class LoginRepositoryImpl extends BaseRepository implements LoginService {

	public LoginRepositoryImpl(ApiService apiService, ErrorMessageResolver errorMessageResolver) {
		super(apiService, errorMessageResolver);
	}

	@Override
	public Single register(RegisterBody body) {
		return apiService.register(body, AppUtils.getDeviceLanguage()).flatMap(this::toRegisterResult);
	}

	@Override
	public Single signInWithProvider(LoginWithProvider loginWithProvider) {
		// URL_SAFE alone keeps '=' padding and Android's line wrapping, including a trailing
		// newline, and getBytes() uses the platform charset. For example, the token "ab" becomes
		// "YWI=" followed by a newline.
		byte[] tokenBytes = android.util.Base64.encode(loginWithProvider.getCodeOrToken().getBytes(), android.util.Base64.URL_SAFE);
		String validBase64 = null;
		try {
			validBase64 = new String(tokenBytes, "UTF-8");
			// This changes the caller's object, so a second call with the same object would encode
			// the already-encoded token again.
			loginWithProvider.setCodeOrToken(validBase64);
			return apiService.signInWithProvider(loginWithProvider, AppUtils.getDeviceLanguage()).flatMap(this::toLoginResultSocial);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return Single.error(e);
		}


	}

	@Override
	public Single signIn(BasicLoginBody loginBody) {
		return apiService.signIn(loginBody, AppUtils.getDeviceLanguage()).flatMap(this::toLoginResultBasic);
	}

	@Override
	public Single authenticateTwitter(LoginTwitterBody loginTwitterBody) {
		return apiService.authenticateTwitter(loginTwitterBody).flatMap(this::toLoginResultTwitter);
	}

	/**
	 * All four mappers follow this shape. A successful response must carry a body of the cast
	 * type, since Single.just rejects null and a wrong type throws ClassCastException.
	 */
	private SingleSource toLoginResultBasic(Response response) {
		if (response.isSuccessful()) {
			LoginResponse loginResponse = (LoginResponse) response.body();
			return Single.just(loginResponse);
		} else {
			return Single.error(RetrofitException.create(response, errorMessageResolver));
		}
	}

	private SingleSource toLoginResultSocial(Response response) {
		if (response.isSuccessful()) {
			return Single.just((LoginResponse) response.body());
		} else {
			return Single.error(RetrofitException.create(response, errorMessageResolver));
		}
	}

	private SingleSource toRegisterResult(Response response) {
		if (response.isSuccessful()) {
			RegisterResponse registerResponse = (RegisterResponse) response.body();
			return Single.just(registerResponse);
		} else {
			return Single.error(RetrofitException.create(response, errorMessageResolver));
		}
	}

	private SingleSource toLoginResultTwitter(Response response) {
		if (response.isSuccessful()) {
			LoginResponse loginResponse = (LoginResponse) response.body();
			return Single.just(loginResponse);
		} else {
			return Single.error(RetrofitException.create(response, errorMessageResolver));
		}
	}

}

package app.remote;

import E5.A_2;
import E5.w_2;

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

/**
 * Each response is mapped by status: the body for 2xx, otherwise a RetrofitException built with
 * errorMessageResolver.
 */
public class LoginRepositoryImpl extends BaseRepository implements LoginService {

	public LoginRepositoryImpl(ApiService apiService, ErrorMessageResolver errorMessageResolver) {
		super(apiService, errorMessageResolver);
	}

	@Override
	public w_2 register(RegisterBody body) {
		return apiService.register(body, AppUtils.getDeviceLanguage()).n(this::toRegisterResult);
	}

	@Override
	public w_2 signInWithProvider(LoginWithProvider loginWithProvider) {
		// getBytes() uses the platform default charset. Without NO_WRAP, the encoded text wraps
		// every 76 characters and ends with a newline.
		byte[] tokenBytes = android.util.Base64.encode(loginWithProvider.getCodeOrToken().getBytes(), android.util.Base64.URL_SAFE);
		String validBase64 = null;
		try {
			validBase64 = new String(tokenBytes, "UTF-8");
			// This overwrites the caller's object, so passing the same instance twice sends a
			// doubly encoded token.
			loginWithProvider.setCodeOrToken(validBase64);
			return apiService.signInWithProvider(loginWithProvider, AppUtils.getDeviceLanguage()).n(this::toLoginResultSocial);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return w_2.l(e);
		}


	}

	@Override
	public w_2 signIn(BasicLoginBody loginBody) {
		return apiService.signIn(loginBody, AppUtils.getDeviceLanguage()).n(this::toLoginResultBasic);
	}

	@Override
	public w_2 authenticateTwitter(LoginTwitterBody loginTwitterBody) {
		// Unlike the other calls, this one sends no device language.
		return apiService.authenticateTwitter(loginTwitterBody).n(this::toLoginResultTwitter);
	}

	/**
	 * The body is passed on as is, without a null check.
	 */
	private A_2 toLoginResultBasic(Response response) {
		if (response.isSuccessful()) {
			LoginResponse loginResponse = (LoginResponse) response.body();
			return w_2.o(loginResponse);
		} else {
			return w_2.l(RetrofitException.create(response, errorMessageResolver));
		}
	}

	private A_2 toLoginResultSocial(Response response) {
		if (response.isSuccessful()) {
			return w_2.o((LoginResponse) response.body());
		} else {
			return w_2.l(RetrofitException.create(response, errorMessageResolver));
		}
	}

	private A_2 toRegisterResult(Response response) {
		if (response.isSuccessful()) {
			RegisterResponse registerResponse = (RegisterResponse) response.body();
			return w_2.o(registerResponse);
		} else {
			return w_2.l(RetrofitException.create(response, errorMessageResolver));
		}
	}

	private A_2 toLoginResultTwitter(Response response) {
		if (response.isSuccessful()) {
			LoginResponse loginResponse = (LoginResponse) response.body();
			return w_2.o(loginResponse);
		} else {
			return w_2.l(RetrofitException.create(response, errorMessageResolver));
		}
	}

}

package app.remote;

import E5.w_2;

import eu.ixmero.kompass.model.login.BasicLoginBody;
import eu.ixmero.kompass.model.login.LoginTwitterBody;
import eu.ixmero.kompass.model.login.LoginWithProvider;
import eu.ixmero.kompass.model.login.RegisterBody;

/**
 * These are the same-named calls from ApiService, without the language query parameter.
 */
public interface LoginService {

    w_2 register(RegisterBody registerBody);

    w_2 signInWithProvider(LoginWithProvider loginBody);

    w_2 signIn(BasicLoginBody loginBody);

    w_2 authenticateTwitter(LoginTwitterBody loginBody);

}

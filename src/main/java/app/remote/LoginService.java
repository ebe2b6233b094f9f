/*
 * Declares four sign-in and registration operations returning raw Single, so callers get no
 * compile-time type for emitted values and must cast them.
 */
package app.remote;

import io.reactivex.Single;
import eu.ixmero.kompass.model.login.BasicLoginBody;
import eu.ixmero.kompass.model.login.LoginTwitterBody;
import eu.ixmero.kompass.model.login.LoginWithProvider;
import eu.ixmero.kompass.model.login.RegisterBody;

public interface LoginService {

    Single register(RegisterBody registerBody);

    Single signInWithProvider(LoginWithProvider loginBody);

    Single signIn(BasicLoginBody loginBody);

    Single authenticateTwitter(LoginTwitterBody loginBody);

}

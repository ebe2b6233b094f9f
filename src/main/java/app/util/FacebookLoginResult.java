/*
 * Holds one of three login outcomes. The constructor is private, so every instance comes from a
 * factory that sets the ResultCode and at most one payload.
 */
package app.util;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * How a Facebook login ended: with a login result, cancelled, or with an error.
 */
public final class FacebookLoginResult {

    private final ResultCode resultCode;
    /**
     * Non-null only when built by success with a result, so check getResultCode before reading it.
     */
    private final LoginResult loginResult;
    /**
     * Set only by error; cancel leaves both payloads null.
     */
    private final FacebookException error;

    private FacebookLoginResult(ResultCode resultCode, LoginResult loginResult, FacebookException error) {
        this.resultCode = resultCode;
        this.loginResult = loginResult;
        this.error = error;
    }

    public static FacebookLoginResult success(LoginResult loginResult) {
        return new FacebookLoginResult(ResultCode.SUCCESS, loginResult, null);
    }

    public static FacebookLoginResult cancel() {
        return new FacebookLoginResult(ResultCode.CANCEL, null, null);
    }

    public static FacebookLoginResult error(FacebookException error) {
        return new FacebookLoginResult(ResultCode.ERROR, null, error);
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public FacebookException getError() {
        return error;
    }
}

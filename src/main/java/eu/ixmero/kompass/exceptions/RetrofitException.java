/*
 * Wraps a non-2xx reply in an unchecked exception whose message comes from the parsed error body.
 * The constructor is private, so instances come only through the two static factories, which give
 * the same result.
 */
package eu.ixmero.kompass.exceptions;

import app.remote.ErrorMessageResolver;

import retrofit2.Response;

/**
 * A request that reached the server and got a non-2xx status. The message is the server's own
 * ({"message": ...} in the error body, read by ErrorMessageResolver.parseNetworkError), so it can
 * be shown to the user as it is.
 */
public class RetrofitException extends RuntimeException {

    private RetrofitException(String message) {
        super(message);
    }

    /**
     * Only the message is kept; neither the response nor the resolver is stored in the exception.
     */
    public static RetrofitException fromResponse(Response response, ErrorMessageResolver errorMessageResolver) {
        return new RetrofitException(errorMessageResolver.parseNetworkError(response).getMessage());
    }

    /**
     * Same as fromResponse; the log-in calls use this name.
     */
    public static RetrofitException create(Response response, ErrorMessageResolver errorMessageResolver) {
        return fromResponse(response, errorMessageResolver);
    }
}

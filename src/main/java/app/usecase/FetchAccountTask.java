/*
 * Wraps one AppApi call as a use case that takes no input and returns that call's Single
 * unchanged.
 */
package app.usecase;

import app.remote.AppApi;
import io.reactivex.Single;

/**
 * Runs accountApi.getLiveServicePositions(). The Void request carries nothing.
 */
public class FetchAccountTask extends UseCase {

    private AppApi accountApi;

    FetchAccountTask(AppApi accountApi) {
        this.accountApi = accountApi;
    }

    @Override
    protected Single run(Object request) {
        // Only null can be cast to Void, so any other request object throws ClassCastException.
        return fetchAccount((Void) request);
    }

    protected Single fetchAccount(Void request) {
        return accountApi.getLiveServicePositions();
    }
}

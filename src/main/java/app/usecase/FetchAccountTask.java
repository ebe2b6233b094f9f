package app.usecase;

import app.remote.AppApi;

/**
 * Runs accountApi.getLatestVersion(). The Void request carries nothing.
 */
public class FetchAccountTask extends UseCase {

    private AppApi accountApi;

    FetchAccountTask(AppApi accountApi) {
        this.accountApi = accountApi;
    }

    @Override
    protected E5.w_2 run(Object request) {
        return fetchAccount((Void) request);
    }

    protected E5.w_2 fetchAccount(Void request) {
        return accountApi.getLatestVersion();
    }
}

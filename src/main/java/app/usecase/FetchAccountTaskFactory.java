/*
 * Dagger factory that builds a new FetchAccountTask on every get(), asking the stored provider for
 * its AppApi each time.
 */
package app.usecase;

import app.remote.AppApi;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class FetchAccountTaskFactory implements Factory {
    private final Provider accountApiProvider;

    public FetchAccountTaskFactory(Provider provider) {
        this.accountApiProvider = provider;
    }

    public static FetchAccountTaskFactory create(Provider provider) {
        return new FetchAccountTaskFactory(provider);
    }

    public static FetchAccountTask newInstance(Provider provider) {
        // The provider's value is cast to AppApi, so a provider of another type fails here with
        // ClassCastException.
        return new FetchAccountTask((AppApi) provider.get());
    }

    @Override
    public FetchAccountTask get() {
        return newInstance(this.accountApiProvider);
    }
}

/*
 * Builds AppPreferences for Dagger, pulling a Context from the injected provider each time an
 * instance is requested.
 */
package app.storage;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AppPreferencesFactory implements Factory<AppPreferences> {
    private final Provider<Context> provider;

    public AppPreferencesFactory(Provider<Context> provider) {
        this.provider = provider;
    }

    public static AppPreferencesFactory create(Provider<Context> provider) {
        return new AppPreferencesFactory(provider);
    }

    public static AppPreferences provideAppPreferences(Provider<Context> context) {
        return new AppPreferences(context.get());
    }

    @Override
    public AppPreferences get() {
        // Every get() creates a new AppPreferences; no instance is cached here.
        return provideAppPreferences(provider);
    }
}

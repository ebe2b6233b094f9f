/*
 * Creates ErrorMessageResolver objects for Dagger: each get() builds a fresh resolver and injects
 * the Retrofit and Context that the two providers currently return. The providers are therefore
 * queried on every call rather than once.
 */
package app.remote;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import retrofit2.Retrofit;

public final class ErrorMessageResolverFactory implements Factory {
	private final Provider<Retrofit> retrofitProvider;

	private final Provider<Context> contextProvider;

	public ErrorMessageResolverFactory(Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
		this.retrofitProvider = retrofitProvider;
		this.contextProvider = contextProvider;
	}

	@Override
	public ErrorMessageResolver get() {
		return newInstance(retrofitProvider, contextProvider);
	}

	public static ErrorMessageResolverFactory create(Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
		return new ErrorMessageResolverFactory(retrofitProvider, contextProvider);
	}

	public static ErrorMessageResolver newInstance(Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider) {
		ErrorMessageResolver instance = new ErrorMessageResolver();
		// Fields are injected after the package-private constructor runs, so the resolver is
		// usable only once both are set.
		ErrorMessageResolver_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
		ErrorMessageResolver_MembersInjector.injectContext(instance, contextProvider.get());
		return instance;
	}
}

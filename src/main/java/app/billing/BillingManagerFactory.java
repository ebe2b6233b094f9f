/*
 * Builds a BillingManager from two providers. The static create method only stores the providers,
 * and nothing is built until get is called. get delegates to newInstance, which pulls a Context
 * and a UserRepository from the providers and passes them to the constructor. Every get therefore
 * returns a new manager.
 */
package app.billing;

import android.content.Context;

import javax.inject.Provider;

import app.repository.UserRepository;

import dagger.internal.Factory;
public final class BillingManagerFactory implements Factory {
  private final Provider contextProvider;
  private final Provider userRepositoryProvider;

  public BillingManagerFactory(Provider contextProvider, Provider userRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static BillingManagerFactory create(Provider contextProvider,
      Provider userRepositoryProvider) {
    return new BillingManagerFactory(contextProvider, userRepositoryProvider);
  }

  public static BillingManager newInstance(Provider contextProvider,
      Provider userRepositoryProvider) {
    // The casts expect the providers to yield a Context and a UserRepository; any other type fails
    // here with a ClassCastException.
    return new BillingManager((Context) contextProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  @Override
  public BillingManager get() {
    return newInstance(contextProvider, userRepositoryProvider);
  }
}

/*
 * A Dagger factory that builds a new NoopPresenter on each get(), handing it the user repository
 * that the provider returns at that moment. The static createInstance does the work, so get() and
 * direct callers build instances the same way.
 */
package app.presenter;

import app.base.BasePresenterInjector;
import dagger.internal.Factory;
import app.repository.UserRepository;

import javax.inject.Provider;

public final class NoopPresenterFactory implements Factory<NoopPresenter> {

  private final Provider<UserRepository> userRepositoryProvider;

  public NoopPresenterFactory(Provider<UserRepository> userRepositoryProvider) {

    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static NoopPresenterFactory create(Provider<UserRepository> userRepositoryProvider) {
    return new NoopPresenterFactory(userRepositoryProvider);
  }

  public static NoopPresenter createInstance(Provider<UserRepository> userRepositoryProvider) {
    NoopPresenter instance = new NoopPresenter();
    // Only the user repository is injected, through the base presenter's injector.
    BasePresenterInjector.injectUserRepository(instance, userRepositoryProvider.get());

    return instance;
  }

  @Override
  public NoopPresenter get() {
    return createInstance(userRepositoryProvider);
  }
}

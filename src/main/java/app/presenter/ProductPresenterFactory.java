/*
 * Builds a new ProductPresenterFragment each time get() is called and gives it only the user
 * repository, through BasePresenterMembersInjector. The provider is resolved once per build, so
 * two instances share a repository only if the provider returns the same one.
 */
package app.presenter;

import base.BasePresenterMembersInjector;

import javax.inject.Provider;

import dagger.internal.Factory;
import app.repository.UserRepository;

public final class ProductPresenterFactory implements Factory {
  private final Provider<UserRepository> baseProvider;

  public ProductPresenterFactory(Provider<UserRepository> baseProvider) {
    this.baseProvider = baseProvider;
  }

  public static ProductPresenterFactory create(Provider<UserRepository> baseProvider) {
    return new ProductPresenterFactory(baseProvider);
  }

  public static ProductPresenterFragment newProductPresenterFragment(
      Provider<UserRepository> baseProvider) {
    ProductPresenterFragment instance = new ProductPresenterFragment();
    BasePresenterMembersInjector.injectUserRepository(instance, baseProvider.get());
    return instance;
  }

  @Override
  public ProductPresenterFragment get() {
    return newProductPresenterFragment(baseProvider);
  }
}

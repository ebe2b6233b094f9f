/*
 * Builds a new SubscriptionPresenterFragment each time get() is called and gives it only the user
 * repository, through BasePresenterMembersInjector. The provider is stored at construction and
 * resolved once per build.
 */
package app.presenter;

import base.BasePresenterMembersInjector;

import javax.inject.Provider;

import dagger.internal.Factory;
import app.repository.UserRepository;

public final class SubscriptionPresenterFactory implements Factory {
  private final Provider<UserRepository> baseProvider;

  public SubscriptionPresenterFactory(Provider<UserRepository> baseProvider) {
    this.baseProvider = baseProvider;
  }

  public static SubscriptionPresenterFactory create(
      Provider<UserRepository> baseProvider) {
    return new SubscriptionPresenterFactory(baseProvider);
  }

  public static SubscriptionPresenterFragment newSubscriptionPresenterFragment(
      Provider<UserRepository> baseProvider) {
    SubscriptionPresenterFragment instance = new SubscriptionPresenterFragment();
    BasePresenterMembersInjector.injectUserRepository(instance, baseProvider.get());
    return instance;
  }

  @Override
  public SubscriptionPresenterFragment get() {
    return newSubscriptionPresenterFragment(baseProvider);
  }
}

package app.presenter;

import base.BasePresenterMembersInjector;

import javax.inject.Provider;

import dagger.internal.Factory;
import app.remote.ErrorMessageResolver;

import app.repository.MapRepository;
import app.repository.UserRepository;

import evlarix.TagsInteractor;

import app.usecase.SearchToursUseCase;

/**
 * Produces FilterToursPresenter instances; each get() builds a new one with the user repository
 * injected first.
 */
public final class ProfileScreenFactory implements Factory {
  private final Provider<UserRepository> baseProvider;

  private final Provider<TagsInteractor> userProvider;

  private final Provider<SearchToursUseCase> prefsProvider;

  private final Provider<ErrorMessageResolver> clockProvider;

  private final Provider<MapRepository> analyticsProvider;

  public ProfileScreenFactory(Provider<UserRepository> baseProvider,
      Provider<TagsInteractor> userProvider, Provider<SearchToursUseCase> prefsProvider,
      Provider<ErrorMessageResolver> clockProvider,
      Provider<MapRepository> analyticsProvider) {
    this.baseProvider = baseProvider;
    this.userProvider = userProvider;
    this.prefsProvider = prefsProvider;
    this.clockProvider = clockProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static ProfileScreenFactory create(Provider<UserRepository> baseProvider,
      Provider<TagsInteractor> userProvider, Provider<SearchToursUseCase> prefsProvider,
      Provider<ErrorMessageResolver> clockProvider,
      Provider<MapRepository> analyticsProvider) {
    return new ProfileScreenFactory(baseProvider, userProvider, prefsProvider, clockProvider, analyticsProvider);
  }

  public static FilterToursPresenter newFilterToursPresenter(Provider<UserRepository> baseProvider,
      Provider<TagsInteractor> userProvider, Provider<SearchToursUseCase> prefsProvider,
      Provider<ErrorMessageResolver> clockProvider,
      Provider<MapRepository> analyticsProvider) {
    FilterToursPresenter instance = new FilterToursPresenter();
    BasePresenterMembersInjector.injectUserRepository(instance, baseProvider.get());
    ProfileScreenSetters.injectUser(instance, userProvider.get());
    ProfileScreenSetters.injectRouter(instance, prefsProvider.get());
    ProfileScreenSetters.injectClock(instance, clockProvider.get());
    // prefsProvider fills a second field here, so it feeds both filterToursInteractor and
    // tourCollectionInteractor. get() is called once per field, so both fields hold the same
    // SearchToursUseCase instance only if that provider returns a single instance.
    ProfileScreenSetters.injectRouterAlt(instance, prefsProvider.get());
    ProfileScreenSetters.injectAnalytics(instance, analyticsProvider.get());
    return instance;
  }

  @Override
  public FilterToursPresenter get() {
    return newFilterToursPresenter(
        baseProvider,
        userProvider,
        prefsProvider,
        clockProvider,
        analyticsProvider);
  }
}

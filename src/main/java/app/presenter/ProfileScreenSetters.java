package app.presenter;

import app.remote.ErrorMessageResolver;

import app.repository.MapRepository;

import evlarix.TagsInteractor;

import app.usecase.SearchToursUseCase;

/**
 * Field setters for FilterToursPresenter. injectRouter and injectRouterAlt both take a
 * SearchToursUseCase but write different fields: filterToursInteractor and
 * tourCollectionInteractor.
 */
public abstract class ProfileScreenSetters {
  public static void injectRouter(FilterToursPresenter instance,
      SearchToursUseCase prefsProvider) {
    instance.filterToursInteractor = prefsProvider;
  }

  public static void injectUser(FilterToursPresenter instance, TagsInteractor userProvider) {
    instance.getTagsFragmentInteractor = userProvider;
  }

  public static void injectAnalytics(FilterToursPresenter instance,
      MapRepository analyticsProvider) {
    instance.mapRepository = analyticsProvider;
  }

  public static void injectClock(FilterToursPresenter instance,
      ErrorMessageResolver clockProvider) {
    instance.networkErrorHandler = clockProvider;
  }

  public static void injectRouterAlt(FilterToursPresenter instance,
      SearchToursUseCase prefsProvider) {
    instance.tourCollectionInteractor = prefsProvider;
  }
}

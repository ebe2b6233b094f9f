/*
 * Static setters that each assign one argument to one FilterToursPresenter field, without checks.
 * ProfileScreenFactory calls them right after the base user repository is set.
 */
package app.presenter;

import app.remote.ErrorMessageResolver;

import app.repository.MapRepository;

import evlarix.TagsInteractor;

import app.usecase.SearchToursUseCase;

/**
 * Field setters for FilterToursPresenter. injectFilterToursInteractor and
 * injectTourCollectionInteractor both take a SearchToursUseCase but write different fields.
 */
public abstract class ProfileScreenSetters {
  public static void injectFilterToursInteractor(FilterToursPresenter instance,
      SearchToursUseCase filterToursInteractor) {
    instance.filterToursInteractor = filterToursInteractor;
  }

  /**
   * The TagsInteractor comes from the evlarix package and fills getTagsFragmentInteractor.
   */
  public static void injectGetTagsFragmentInteractor(FilterToursPresenter instance, TagsInteractor getTagsFragmentInteractor) {
    instance.getTagsFragmentInteractor = getTagsFragmentInteractor;
  }

  public static void injectMapRepository(FilterToursPresenter instance,
      MapRepository mapRepository) {
    // The MapRepository is the only repository this class injects; the other setters take use
    // cases or the error resolver.
    instance.mapRepository = mapRepository;
  }

  public static void injectNetworkErrorHandler(FilterToursPresenter instance,
      ErrorMessageResolver networkErrorHandler) {
    instance.networkErrorHandler = networkErrorHandler;
  }

  public static void injectTourCollectionInteractor(FilterToursPresenter instance,
      SearchToursUseCase tourCollectionInteractor) {
    instance.tourCollectionInteractor = tourCollectionInteractor;
  }
}

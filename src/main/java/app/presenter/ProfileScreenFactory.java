/*
 * Builds a new FilterToursPresenter each time get() is called, using five stored providers. The
 * user repository goes in through BasePresenterMembersInjector and the rest through
 * ProfileScreenSetters, in this order: tags, filter, error handler, tour collection, map
 * repository. The constructor and create only store providers, so nothing is resolved until a
 * presenter is requested.
 */
package app.presenter;

import base.BasePresenterMembersInjector;

import javax.inject.Provider;

import dagger.internal.Factory;
import app.remote.ErrorMessageResolver;

import app.repository.MapRepository;
import app.repository.UserRepository;

import evlarix.TagsInteractor;

import app.usecase.SearchToursUseCase;

public final class ProfileScreenFactory implements Factory {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TagsInteractor> getTagsFragmentInteractorProvider;

  /**
   * The only provider that fills two presenter fields.
   */
  private final Provider<SearchToursUseCase> searchToursUseCaseProvider;

  private final Provider<ErrorMessageResolver> networkErrorHandlerProvider;

  private final Provider<MapRepository> mapRepositoryProvider;

  /**
   * All five type arguments differ, so misordered arguments fail to compile; create and
   * newFilterToursPresenter use this same order.
   */
  public ProfileScreenFactory(Provider<UserRepository> userRepositoryProvider,
      Provider<TagsInteractor> getTagsFragmentInteractorProvider, Provider<SearchToursUseCase> searchToursUseCaseProvider,
      Provider<ErrorMessageResolver> networkErrorHandlerProvider,
      Provider<MapRepository> mapRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.getTagsFragmentInteractorProvider = getTagsFragmentInteractorProvider;
    this.searchToursUseCaseProvider = searchToursUseCaseProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.mapRepositoryProvider = mapRepositoryProvider;
  }

  public static ProfileScreenFactory create(Provider<UserRepository> userRepositoryProvider,
      Provider<TagsInteractor> getTagsFragmentInteractorProvider, Provider<SearchToursUseCase> searchToursUseCaseProvider,
      Provider<ErrorMessageResolver> networkErrorHandlerProvider,
      Provider<MapRepository> mapRepositoryProvider) {
    return new ProfileScreenFactory(userRepositoryProvider, getTagsFragmentInteractorProvider, searchToursUseCaseProvider, networkErrorHandlerProvider, mapRepositoryProvider);
  }

  public static FilterToursPresenter newFilterToursPresenter(Provider<UserRepository> userRepositoryProvider,
      Provider<TagsInteractor> getTagsFragmentInteractorProvider, Provider<SearchToursUseCase> searchToursUseCaseProvider,
      Provider<ErrorMessageResolver> networkErrorHandlerProvider,
      Provider<MapRepository> mapRepositoryProvider) {
    // A fresh instance for every build.
    FilterToursPresenter instance = new FilterToursPresenter();
    BasePresenterMembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    ProfileScreenSetters.injectGetTagsFragmentInteractor(instance, getTagsFragmentInteractorProvider.get());
    ProfileScreenSetters.injectFilterToursInteractor(instance, searchToursUseCaseProvider.get());
    ProfileScreenSetters.injectNetworkErrorHandler(instance, networkErrorHandlerProvider.get());
    // searchToursUseCaseProvider fills a second field here, so it feeds both filterToursInteractor and
    // tourCollectionInteractor. get() is called once per field, so both fields hold the same
    // SearchToursUseCase instance only if that provider returns a single instance.
    ProfileScreenSetters.injectTourCollectionInteractor(instance, searchToursUseCaseProvider.get());
    ProfileScreenSetters.injectMapRepository(instance, mapRepositoryProvider.get());
    return instance;
  }

  @Override
  public FilterToursPresenter get() {
    return newFilterToursPresenter(
        userRepositoryProvider,
        getTagsFragmentInteractorProvider,
        searchToursUseCaseProvider,
        networkErrorHandlerProvider,
        mapRepositoryProvider);
  }
}

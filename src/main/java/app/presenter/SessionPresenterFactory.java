/*
 * A Dagger factory that builds a new ProductMapsPresenter on every get() from seven providers. The
 * constructor and the static create only store the providers. createInstance calls get() once on
 * each provider, creates the presenter, then passes it the user repository through
 * BasePresenterInjector and the other six dependencies through SessionInjector. Because the
 * providers are read on each call, each presenter receives whatever instances the providers return
 * at that moment.
 */
package app.presenter;

import app.base.BasePresenterInjector;
import dagger.internal.Factory;
import app.remote.ErrorMessageResolver;
import app.repository.UserRepository;
import app.usecase.GetDatabaseUnlockedProductsUseCase;
import app.usecase.SaveUserMapUseCase;
import app.usecase.SendProductMapToServerUseCase;
import app.usecase.UnlockedProductsUseCase;

import offlinemap.GetRedownloadedMapsCount;

import javax.inject.Provider;

public final class SessionPresenterFactory implements Factory<ProductMapsPresenter> {

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Supplies the UnlockedProductsUseCase that SessionInjector stores as
   * fetchProductsByCategoryInteractor.
   */
  private final Provider<UnlockedProductsUseCase> fetchProductsByCategoryProvider;


  private final Provider<GetDatabaseUnlockedProductsUseCase> databaseUnlockedProductsProvider;

  private final Provider<ErrorMessageResolver> networkErrorHandlerProvider;

  private final Provider<SendProductMapToServerUseCase> sendProductsMapProvider;

  private final Provider<SaveUserMapUseCase> saveUserMapProvider;

  private final Provider<GetRedownloadedMapsCount> redownloadedMapsCountProvider;

  /**
   * The arguments are stored in the same order in which create and createInstance take them.
   */
  public SessionPresenterFactory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UnlockedProductsUseCase> fetchProductsByCategoryProvider,
      Provider<GetDatabaseUnlockedProductsUseCase> databaseUnlockedProductsProvider,
      Provider<ErrorMessageResolver> networkErrorHandlerProvider,
      Provider<SendProductMapToServerUseCase> sendProductsMapProvider,
      Provider<SaveUserMapUseCase> saveUserMapProvider,
      Provider<GetRedownloadedMapsCount> redownloadedMapsCountProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.fetchProductsByCategoryProvider = fetchProductsByCategoryProvider;
    this.databaseUnlockedProductsProvider = databaseUnlockedProductsProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.sendProductsMapProvider = sendProductsMapProvider;
    this.saveUserMapProvider = saveUserMapProvider;
    this.redownloadedMapsCountProvider = redownloadedMapsCountProvider;
  }

  public static SessionPresenterFactory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UnlockedProductsUseCase> fetchProductsByCategoryProvider,

      Provider<GetDatabaseUnlockedProductsUseCase> databaseUnlockedProductsProvider,
      Provider<ErrorMessageResolver> networkErrorHandlerProvider,
      Provider<SendProductMapToServerUseCase> sendProductsMapProvider,
      Provider<SaveUserMapUseCase> saveUserMapProvider,
      Provider<GetRedownloadedMapsCount> redownloadedMapsCountProvider) {
    return new SessionPresenterFactory(
        userRepositoryProvider,
        fetchProductsByCategoryProvider,
        databaseUnlockedProductsProvider,
        networkErrorHandlerProvider,
        sendProductsMapProvider,
        saveUserMapProvider,
        redownloadedMapsCountProvider);
  }


  public static ProductMapsPresenter createInstance(Provider<UserRepository> userRepositoryProvider,
      Provider<UnlockedProductsUseCase> fetchProductsByCategoryProvider,

      Provider<GetDatabaseUnlockedProductsUseCase> databaseUnlockedProductsProvider,
      Provider<ErrorMessageResolver> networkErrorHandlerProvider,
      Provider<SendProductMapToServerUseCase> sendProductsMapProvider,
      Provider<SaveUserMapUseCase> saveUserMapProvider,
      Provider<GetRedownloadedMapsCount> redownloadedMapsCountProvider) {

    // The presenter is built empty and filled field by field, so none of its dependencies is
    // available until the injections below have run.
    ProductMapsPresenter instance = new ProductMapsPresenter();

    // Each line calls get() on its provider exactly once; a provider that returns a new object per
    // call gives every presenter its own instance.
    BasePresenterInjector.injectUserRepository(instance, userRepositoryProvider.get());
    SessionInjector.injectFetchProductsByCategoryInteractor(instance, fetchProductsByCategoryProvider.get());
    SessionInjector.injectGetDatabaseUnlockedProductsInteractor(instance, databaseUnlockedProductsProvider.get());
    SessionInjector.injectNetworkErrorHandler(instance, networkErrorHandlerProvider.get());
    SessionInjector.injectSendProductsMapInteractor(instance, sendProductsMapProvider.get());
    SessionInjector.injectSaveUserMapInteractor(instance, saveUserMapProvider.get());
    // Each injection touches a different field, so the order of these calls does not change the
    // result.
    SessionInjector.injectRedownloadedMapsCount(instance, redownloadedMapsCountProvider.get());

    return instance;
  }

  @Override
  public ProductMapsPresenter get() {
    // Delegates with the stored providers in constructor order.
    return createInstance(
        userRepositoryProvider,
        fetchProductsByCategoryProvider,

        databaseUnlockedProductsProvider,
        networkErrorHandlerProvider,
        sendProductsMapProvider,
        saveUserMapProvider,
        redownloadedMapsCountProvider);
  }

}

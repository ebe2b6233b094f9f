/*
 * A Dagger factory that builds a new ProductScanPresenter on each get(), reading each of its three
 * providers once per instance. createInstance creates the presenter with no arguments, then
 * injects the user repository through the base injector and the other two dependencies through
 * PresenterInjector.
 */
package app.presenter;

import app.base.BasePresenterInjector;
import dagger.internal.Factory;
import app.repository.PublicRepository;
import app.repository.UserRepository;
import app.usecase.ProductByIsbnUseCase;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<ProductScanPresenter> {

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProductByIsbnUseCase> findProductInteractorProvider;

  private final Provider<PublicRepository> publicRepositoryProvider;

  public PresenterFactory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProductByIsbnUseCase> findProductInteractorProvider,
      Provider<PublicRepository> publicRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.findProductInteractorProvider = findProductInteractorProvider;
    this.publicRepositoryProvider = publicRepositoryProvider;
  }

  public static PresenterFactory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProductByIsbnUseCase> findProductInteractorProvider,
      Provider<PublicRepository> publicRepositoryProvider) {
    return new PresenterFactory(
        userRepositoryProvider, findProductInteractorProvider, publicRepositoryProvider);
  }


  public static ProductScanPresenter createInstance(Provider<UserRepository> userRepositoryProvider,
      Provider<ProductByIsbnUseCase> findProductInteractorProvider,
      Provider<PublicRepository> publicRepositoryProvider) {

    ProductScanPresenter instance = new ProductScanPresenter();

    BasePresenterInjector.injectUserRepository(instance, userRepositoryProvider.get());
    // The ProductByIsbnUseCase goes through injectRepository and the PublicRepository through
    // injectInteractor; keep this pairing when changing either argument.
    PresenterInjector.injectRepository(instance, findProductInteractorProvider.get());
    PresenterInjector.injectInteractor(instance, publicRepositoryProvider.get());

    return instance;
  }

  @Override
  public ProductScanPresenter get() {
    return createInstance(
        userRepositoryProvider, findProductInteractorProvider, publicRepositoryProvider);
  }

}

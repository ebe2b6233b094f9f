/*
 * Dagger factory that builds a ProductsPresenter from nine providers. The constructor and create
 * only store the providers, and nothing is built until get passes them to the static
 * provideProductsPresenter. That method creates the presenter and sets its user repository through
 * BasePresenterInjector. It then sets the other eight dependencies through ProviderInjector,
 * calling get once on each provider. Every get call therefore returns a new presenter, and whether
 * its dependencies are shared depends on the providers.
 */
package app.presenter;

import app.base.BasePresenterInjector;

import app.remote.ErrorMessageResolver;

import app.usecase.SaveUserMapUseCase;
import app.usecase.GetDatabaseUnlockedProductsByCategoryIdUseCase;
import app.usecase.SendProductMapToServerUseCase;

import offlinemap.GetRedownloadedMapsCount;

import app.interactor.FetchProductsByCategoryInteractor;
import app.interactor.FetchUnlockedUserProductsByCategoryInteractor;
import app.interactor.SaveTrailsProductsInteractor;

import javax.inject.Provider;

import dagger.internal.Factory;
import app.repository.UserRepository;

/**
 * Implements the raw Factory type; get still returns ProductsPresenter through a covariant
 * override.
 */
public final class ModuleFactory implements Factory
{
    /**
     * Each provider is held for the factory's lifetime and is asked for a value only inside
     * provideProductsPresenter.
     */
    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<FetchProductsByCategoryInteractor> fetchProductsByCategoryInteractorProvider;

    private final Provider<SaveTrailsProductsInteractor> saveTrailsProductsInteractorProvider;

    private final Provider<FetchUnlockedUserProductsByCategoryInteractor> fetchUnlockedUserProductsByCategoryInteractorProvider;

    private final Provider<GetDatabaseUnlockedProductsByCategoryIdUseCase> databaseUnlockedProductsByCategoryInteractorProvider;

    private final Provider<ErrorMessageResolver> networkErrorHandlerProvider;

    private final Provider<SendProductMapToServerUseCase> sendProductsMapInteractorProvider;

    private final Provider<SaveUserMapUseCase> saveUserMapInteractorProvider;

    private final Provider<GetRedownloadedMapsCount> redownloadedMapsCountProvider;

    /**
     * The parameters are positional, but their Provider type arguments all differ, so swapping two
     * of them fails to compile instead of wiring the wrong dependency.
     */
    public ModuleFactory(Provider<UserRepository> userRepositoryProvider, Provider<FetchProductsByCategoryInteractor> fetchProductsByCategoryInteractorProvider, Provider<SaveTrailsProductsInteractor> saveTrailsProductsInteractorProvider, Provider<FetchUnlockedUserProductsByCategoryInteractor> fetchUnlockedUserProductsByCategoryInteractorProvider, Provider<GetDatabaseUnlockedProductsByCategoryIdUseCase> databaseUnlockedProductsByCategoryInteractorProvider, Provider<ErrorMessageResolver> networkErrorHandlerProvider, Provider<SendProductMapToServerUseCase> sendProductsMapInteractorProvider, Provider<SaveUserMapUseCase> saveUserMapInteractorProvider, Provider<GetRedownloadedMapsCount> redownloadedMapsCountProvider)
    {
        this.userRepositoryProvider = userRepositoryProvider;
        this.fetchProductsByCategoryInteractorProvider = fetchProductsByCategoryInteractorProvider;
        this.saveTrailsProductsInteractorProvider = saveTrailsProductsInteractorProvider;
        this.fetchUnlockedUserProductsByCategoryInteractorProvider = fetchUnlockedUserProductsByCategoryInteractorProvider;
        this.databaseUnlockedProductsByCategoryInteractorProvider = databaseUnlockedProductsByCategoryInteractorProvider;
        this.networkErrorHandlerProvider = networkErrorHandlerProvider;
        this.sendProductsMapInteractorProvider = sendProductsMapInteractorProvider;
        this.saveUserMapInteractorProvider = saveUserMapInteractorProvider;
        this.redownloadedMapsCountProvider = redownloadedMapsCountProvider;
    }

    /**
     * Static alternative to the constructor, taking the same parameters in the same order.
     */
    public static ModuleFactory create(Provider<UserRepository> userRepositoryProvider, Provider<FetchProductsByCategoryInteractor> fetchProductsByCategoryInteractorProvider, Provider<SaveTrailsProductsInteractor> saveTrailsProductsInteractorProvider, Provider<FetchUnlockedUserProductsByCategoryInteractor> fetchUnlockedUserProductsByCategoryInteractorProvider, Provider<GetDatabaseUnlockedProductsByCategoryIdUseCase> databaseUnlockedProductsByCategoryInteractorProvider,
                                      Provider<ErrorMessageResolver> networkErrorHandlerProvider, Provider<SendProductMapToServerUseCase> sendProductsMapInteractorProvider, Provider<SaveUserMapUseCase> saveUserMapInteractorProvider, Provider<GetRedownloadedMapsCount> redownloadedMapsCountProvider)
    {
        return new ModuleFactory(userRepositoryProvider, fetchProductsByCategoryInteractorProvider, saveTrailsProductsInteractorProvider, fetchUnlockedUserProductsByCategoryInteractorProvider, databaseUnlockedProductsByCategoryInteractorProvider, networkErrorHandlerProvider, sendProductsMapInteractorProvider, saveUserMapInteractorProvider, redownloadedMapsCountProvider);
    }

    /**
     * Static, so a caller can build a presenter from any set of providers without a factory
     * instance.
     */
    public static ProductsPresenter provideProductsPresenter(Provider<UserRepository> userRepositoryProvider, Provider<FetchProductsByCategoryInteractor> fetchProductsByCategoryInteractorProvider, Provider<SaveTrailsProductsInteractor> saveTrailsProductsInteractorProvider, Provider<FetchUnlockedUserProductsByCategoryInteractor> fetchUnlockedUserProductsByCategoryInteractorProvider, Provider<GetDatabaseUnlockedProductsByCategoryIdUseCase> databaseUnlockedProductsByCategoryInteractorProvider, Provider<ErrorMessageResolver> networkErrorHandlerProvider, Provider<SendProductMapToServerUseCase> sendProductsMapInteractorProvider, Provider<SaveUserMapUseCase> saveUserMapInteractorProvider,
                                                                Provider<GetRedownloadedMapsCount> redownloadedMapsCountProvider)
    {
        // The presenter is created empty and filled field by field. If any provider's get throws,
        // the partly filled presenter is dropped and never returned.
        ProductsPresenter productsPresenter = new ProductsPresenter();
        // The user repository goes through BasePresenterInjector because ProviderInjector has no
        // setter for it.
        BasePresenterInjector.injectUserRepository(productsPresenter, userRepositoryProvider.get());
        ProviderInjector.injectFetchProductsByCategoryInteractor(productsPresenter, fetchProductsByCategoryInteractorProvider.get());
        ProviderInjector.injectSaveTrailsProductsInteractor(productsPresenter, saveTrailsProductsInteractorProvider.get());
        ProviderInjector.injectFetchUnlockedUserProductsByCategoryInteractor(productsPresenter, fetchUnlockedUserProductsByCategoryInteractorProvider.get());
        // Fills the presenter's getDatabaseUnlockedProductsByCategoryInteractor field.
        ProviderInjector.injectDatabaseUnlockedProductsByCategoryInteractor(productsPresenter, databaseUnlockedProductsByCategoryInteractorProvider.get());
        ProviderInjector.injectNetworkErrorHandler(productsPresenter, networkErrorHandlerProvider.get());
        ProviderInjector.injectSendProductsMapInteractor(productsPresenter, sendProductsMapInteractorProvider.get());
        ProviderInjector.injectSaveUserMapInteractor(productsPresenter, saveUserMapInteractorProvider.get());
        // This provider's value lands in the presenter's getRedownloadedMapsCount field.
        ProviderInjector.injectRedownloadedMapsCountInteractor(productsPresenter, redownloadedMapsCountProvider.get());
        // Returned with all nine fields set to whatever their providers gave, null included, since
        // no setter checks.
        return productsPresenter;
    }

    /**
     * Builds a fresh presenter on every call; the factory itself keeps no instance between calls.
     */
    @Override
	public ProductsPresenter get()
    {
        return provideProductsPresenter(userRepositoryProvider, fetchProductsByCategoryInteractorProvider, saveTrailsProductsInteractorProvider, fetchUnlockedUserProductsByCategoryInteractorProvider, databaseUnlockedProductsByCategoryInteractorProvider, networkErrorHandlerProvider, sendProductsMapInteractorProvider, saveUserMapInteractorProvider, redownloadedMapsCountProvider);
    }
}

/*
 * Builds AccountRepository instances for Dagger from eight providers. On each get() it constructs
 * a new repository and hands it one value from each provider through DependencyInjectors, in a
 * fixed order. The constructor, create and newAccountRepository all take the providers in the same
 * positional order: login service, account service, data DAO, settings store, file storage,
 * logged-in user, preferences, map repository. Passing them in another order would cast a
 * provider's value to the wrong type and fail with ClassCastException when get() runs.
 */
package app.offlinemaps;

import app.storage.FileStorage;
import app.storage.Preferences;

import app.data.AppDataDao;
import app.data.SettingsStore;

import app.remote.LoginService;
import app.remote.AccountService;

import app.repository.MapRepository;

import eu.ixmero.kompass.model.LoggedInUser;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AccountRepositoryFactory implements Factory<AccountRepository> {
    /**
     * Each field holds one provider. get() resolves all eight again on every call rather than
     * caching the values.
     */
    private final Provider authApiProvider;
    private final Provider currentUserProvider;
    private final Provider fileStorageProvider;
    private final Provider localStoreProvider;
    private final Provider preferencesProvider;
    private final Provider remoteApiProvider;
    private final Provider sessionTrackerProvider;
    private final Provider tourStoreProvider;

    public AccountRepositoryFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8) {
        this.authApiProvider = provider;
        this.remoteApiProvider = provider2;
        this.localStoreProvider = provider3;
        this.tourStoreProvider = provider4;
        this.fileStorageProvider = provider5;
        this.currentUserProvider = provider6;
        this.preferencesProvider = provider7;
        this.sessionTrackerProvider = provider8;
    }

    public static AccountRepositoryFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8) {
        return new AccountRepositoryFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    /**
     * Creates the repository with its no-argument constructor, then makes one DependencyInjectors
     * call per collaborator. Each cast relies on the provider sitting in its expected position.
     */
    public static AccountRepository newAccountRepository(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8) {
        AccountRepository accountRepository = new AccountRepository();
        DependencyInjectors.injectDataSource(accountRepository, (LoginService) provider.get());
        DependencyInjectors.injectCache(accountRepository, (AccountService) provider2.get());
        DependencyInjectors.injectPreferences(accountRepository, (AppDataDao) provider3.get());
        DependencyInjectors.injectDatabase(accountRepository, (SettingsStore) provider4.get());
        DependencyInjectors.injectApiService(accountRepository, (FileStorage) provider5.get());
        DependencyInjectors.injectUser(accountRepository, (LoggedInUser) provider6.get());
        DependencyInjectors.injectMapService(accountRepository, (Preferences) provider7.get());
        DependencyInjectors.injectConfig(accountRepository, (MapRepository) provider8.get());
        return accountRepository;
    }

    @Override
    public AccountRepository get() {
        return newAccountRepository(this.authApiProvider, this.remoteApiProvider, this.localStoreProvider, this.tourStoreProvider, this.fileStorageProvider, this.currentUserProvider, this.preferencesProvider, this.sessionTrackerProvider);
    }
}

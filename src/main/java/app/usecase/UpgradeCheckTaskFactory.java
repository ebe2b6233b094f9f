/*
 * Lets Dagger build UpgradeCheckTask by field injection: newInstance builds it with no repository,
 * and injectDataSource writes the dataSource field. get runs the two in that order, so a task from
 * newInstance alone has no data source until injectDataSource is called.
 */
package app.usecase;

import app.repository.PublicRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new UpgradeCheckTask on every get() and sets its data source, which its constructor
 * leaves empty.
 */
public final class UpgradeCheckTaskFactory implements Factory<UpgradeCheckTask> {
    private final Provider<PublicRepository> dataSourceProvider;

    public UpgradeCheckTaskFactory(Provider<PublicRepository> dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    public static UpgradeCheckTaskFactory create(Provider<PublicRepository> dataSourceProvider) {
        return new UpgradeCheckTaskFactory(dataSourceProvider);
    }

    public static UpgradeCheckTask newInstance() {
        return new UpgradeCheckTask();
    }

    /**
     * Writes the field directly, so dataSource must stay visible from this package.
     */
    public static void injectDataSource(UpgradeCheckTask instance, PublicRepository dataSource) {
        instance.dataSource = dataSource;
    }

    @Override
    public UpgradeCheckTask get() {
        UpgradeCheckTask instance = newInstance();
        injectDataSource(instance, dataSourceProvider.get());
        return instance;
    }
}

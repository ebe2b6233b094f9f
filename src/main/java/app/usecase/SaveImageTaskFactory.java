/*
 * Lets Dagger build SaveImageTask: create wraps a provider, newInstance does the construction
 * alone, and get joins the two. The static newInstance also builds a task from a repository the
 * caller already holds.
 */
package app.usecase;

import app.repository.PublicRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new SaveImageTask on every get(), with the repository the provider gives at that time.
 */
public final class SaveImageTaskFactory implements Factory<SaveImageTask> {
    private final Provider<PublicRepository> dataSourceProvider;

    public SaveImageTaskFactory(Provider<PublicRepository> dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    public static SaveImageTaskFactory create(Provider<PublicRepository> dataSourceProvider) {
        return new SaveImageTaskFactory(dataSourceProvider);
    }

    public static SaveImageTask newInstance(PublicRepository dataSource) {
        return new SaveImageTask(dataSource);
    }

    @Override
    public SaveImageTask get() {
        return newInstance(dataSourceProvider.get());
    }
}

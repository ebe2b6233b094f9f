package app.usecase;

import app.util.AppEventTracker;

import javax.inject.Provider;

import app.repository.PublicRepository;
import app.repository.UserRepository;
import dagger.internal.Factory;

/**
 * Each get() builds a new UpdateUserProfileImageUseCase from the session store, data source and tracker providers.
 */
public final class UploadProfileImageTaskFactory implements Factory {
    private final Provider sessionStoreProvider;

    private final Provider dataSourceProvider;

    private final Provider trackerProvider;

    /**
     * Argument order matters: session store, then data source, then tracker. newInstance casts
     * them in that order.
     */
    public UploadProfileImageTaskFactory(Provider provider, Provider provider2, Provider provider3) {
        this.sessionStoreProvider = provider;
        this.dataSourceProvider = provider2;
        this.trackerProvider = provider3;
    }

    public static UploadProfileImageTaskFactory create(Provider provider, Provider provider2, Provider provider3) {
        return new UploadProfileImageTaskFactory(provider, provider2, provider3);
    }

    public static UpdateUserProfileImageUseCase newInstance(Provider provider, Provider provider2, Provider provider3) {
        UpdateUserProfileImageUseCase trackedTask = new UpdateUserProfileImageUseCase((UserRepository) provider.get(), (PublicRepository) provider2.get());
        // The tracker is assigned after construction, so the constructor cannot use
        // it.
        TrackerInjector.injectTracker(trackedTask, (AppEventTracker) provider3.get());
        return trackedTask;
    }

    @Override
    public UpdateUserProfileImageUseCase get() {
        return newInstance(this.sessionStoreProvider, this.dataSourceProvider, this.trackerProvider);
    }

}

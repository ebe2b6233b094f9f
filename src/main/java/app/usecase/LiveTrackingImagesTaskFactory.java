package app.usecase;

import app.util.ImageUtils;

import javax.inject.Provider;

import app.repository.PublicRepository;
import dagger.internal.Factory;

/**
 * Each get() builds a new LiveTrackingImagesTask from the data source and image renderer
 * providers.
 */
public final class LiveTrackingImagesTaskFactory implements Factory {
    private final Provider dataSourceProvider;

    private final Provider imageRendererProvider;

    /**
     * Order matters: data source provider first, image renderer second. Swapped, the casts in
     * newInstance throw ClassCastException on get().
     */
    public LiveTrackingImagesTaskFactory(Provider provider, Provider provider2) {
        this.dataSourceProvider = provider;
        this.imageRendererProvider = provider2;
    }

    public static LiveTrackingImagesTaskFactory create(Provider provider, Provider provider2) {
        return new LiveTrackingImagesTaskFactory(provider, provider2);
    }

    public static LiveTrackingImagesTask newInstance(Provider provider, Provider provider2) {
        return new LiveTrackingImagesTask((PublicRepository) provider.get(), (ImageUtils) provider2.get());
    }

    @Override
    public LiveTrackingImagesTask get() {
        return newInstance(this.dataSourceProvider, this.imageRendererProvider);
    }

}

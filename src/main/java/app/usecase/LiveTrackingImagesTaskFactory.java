/*
 * Dagger factory that creates a new LiveTrackingImagesTask on each get(), asking both providers
 * for fresh values every time. It lives in the task's package because the task's constructor is
 * package-private.
 */
package app.usecase;

import app.util.ImageUtils;

import javax.inject.Provider;

import app.repository.PublicRepository;
import dagger.internal.Factory;

public final class LiveTrackingImagesTaskFactory implements Factory {
    private final Provider dataSourceProvider;

    private final Provider imageRendererProvider;

    public LiveTrackingImagesTaskFactory(Provider dataSourceProvider, Provider imageRendererProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.imageRendererProvider = imageRendererProvider;
    }

    public static LiveTrackingImagesTaskFactory create(Provider dataSourceProvider, Provider imageRendererProvider) {
        return new LiveTrackingImagesTaskFactory(dataSourceProvider, imageRendererProvider);
    }

    public static LiveTrackingImagesTask newInstance(Provider dataSourceProvider, Provider imageRendererProvider) {
        // The providers are cast to PublicRepository and ImageUtils in argument order. Swapping
        // them at create() fails here with ClassCastException.
        return new LiveTrackingImagesTask((PublicRepository) dataSourceProvider.get(), (ImageUtils) imageRendererProvider.get());
    }

    @Override
    public LiveTrackingImagesTask get() {
        return newInstance(this.dataSourceProvider, this.imageRendererProvider);
    }

}

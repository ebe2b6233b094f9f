/*
 * A Dagger factory for PhotoUploader: the three providers are kept, and each get() builds a fresh
 * uploader and fills its fields straight from them. Whether uploaders share a repository or image
 * utility depends on how those providers are scoped, not on this class.
 */
package evlarix;

import app.repository.PublicRepository;
import app.repository.UserRepository;
import app.util.ImageUtils;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new PhotoUploader on every get(), its fields set from the providers at that time.
 */
public final class PhotoUploaderFactory implements Factory<PhotoUploader> {
    private final Provider<ImageUtils> fileResolverProvider;
    private final Provider<UserRepository> repositoryProvider;
    private final Provider<PublicRepository> fileManagerProvider;

    public PhotoUploaderFactory(Provider<ImageUtils> fileResolverProvider, Provider<UserRepository> repositoryProvider,
                                Provider<PublicRepository> fileManagerProvider) {
        this.fileResolverProvider = fileResolverProvider;
        this.repositoryProvider = repositoryProvider;
        this.fileManagerProvider = fileManagerProvider;
    }

    /**
     * Returns a new factory around the same three providers, just as the constructor does.
     */
    public static PhotoUploaderFactory create(Provider<ImageUtils> fileResolverProvider, Provider<UserRepository> repositoryProvider,
                                              Provider<PublicRepository> fileManagerProvider) {
        return new PhotoUploaderFactory(fileResolverProvider, repositoryProvider, fileManagerProvider);
    }

    @Override
    public PhotoUploader get() {
        // The fields are set after the no-argument constructor returns, so the constructor itself
        // can't use them.
        PhotoUploader instance = new PhotoUploader();
        instance.fileResolver = fileResolverProvider.get();
        instance.repository = repositoryProvider.get();
        instance.fileManager = fileManagerProvider.get();
        return instance;
    }
}

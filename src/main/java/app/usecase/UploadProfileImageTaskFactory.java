package app.usecase;

import app.util.AppEventTracker;

import javax.inject.Provider;

import app.repository.PublicRepository;
import app.repository.UserRepository;
import dagger.internal.Factory;

/**
 * Each get() builds a new UpdateUserProfileImageUseCase from the user repository, public repository and multipart utils providers.
 */
public final class UploadProfileImageTaskFactory implements Factory {
    private final Provider userRepositoryProvider;

    private final Provider publicRepositoryProvider;

    private final Provider multipartUtilsProvider;

    /**
     * Argument order matters: user repository, then public repository, then multipart utils. newInstance casts
     * them in that order.
     */
    public UploadProfileImageTaskFactory(Provider userRepositoryProvider, Provider publicRepositoryProvider, Provider multipartUtilsProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
        this.publicRepositoryProvider = publicRepositoryProvider;
        this.multipartUtilsProvider = multipartUtilsProvider;
    }

    public static UploadProfileImageTaskFactory create(Provider userRepositoryProvider, Provider publicRepositoryProvider, Provider multipartUtilsProvider) {
        return new UploadProfileImageTaskFactory(userRepositoryProvider, publicRepositoryProvider, multipartUtilsProvider);
    }

    public static UpdateUserProfileImageUseCase newInstance(Provider userRepositoryProvider, Provider publicRepositoryProvider, Provider multipartUtilsProvider) {
        UpdateUserProfileImageUseCase instance = new UpdateUserProfileImageUseCase((UserRepository) userRepositoryProvider.get(), (PublicRepository) publicRepositoryProvider.get());
        // multipartUtils is assigned after construction, so the constructor cannot use
        // it.
        TrackerInjector.injectMultipartUtils(instance, (AppEventTracker) multipartUtilsProvider.get());
        return instance;
    }

    @Override
    public UpdateUserProfileImageUseCase get() {
        return newInstance(this.userRepositoryProvider, this.publicRepositoryProvider, this.multipartUtilsProvider);
    }

}

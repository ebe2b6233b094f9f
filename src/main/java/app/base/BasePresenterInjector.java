/*
 * Assigns the repository directly to the presenter's userRepository field, so that field cannot be
 * private, and each call overwrites the last value.
 */
package app.base;

import app.repository.UserRepository;

/**
 * Members injector of {@link BasePresenter}: the user repository every presenter asks about the
 * login state.
 */
public final class BasePresenterInjector {

    private BasePresenterInjector() {
    }

    public static void injectUserRepository(BasePresenter instance, UserRepository userRepository) {
        instance.userRepository = userRepository;
    }
}

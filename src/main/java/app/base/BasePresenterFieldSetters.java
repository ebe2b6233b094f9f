/*
 * Forwards to BasePresenterInjector unchanged, so both entry points write the same presenter field
 * in the same way.
 */
package app.base;

import app.repository.UserRepository;

/**
 * BasePresenterInjector under the name some presenter factories use.
 */
public final class BasePresenterFieldSetters {

    private BasePresenterFieldSetters() {
    }

    public static void injectUserRepository(BasePresenter instance, UserRepository userRepository) {
        BasePresenterInjector.injectUserRepository(instance, userRepository);
    }
}

/*
 * Forwards the call unchanged to BasePresenterInjector, so the injection itself is defined there.
 * The private constructor keeps this a class of static methods only.
 */
package base;

import app.base.BasePresenter;
import app.base.BasePresenterInjector;
import app.repository.UserRepository;

/**
 * app.base.BasePresenterInjector under the name some presenter factories use.
 */
public final class BasePresenterMembersInjector {

    private BasePresenterMembersInjector() {
    }

    public static void injectUserRepository(BasePresenter instance, UserRepository userRepository) {
        BasePresenterInjector.injectUserRepository(instance, userRepository);
    }
}

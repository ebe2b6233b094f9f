/*
 * Exposes the login state as an RxJava ObservableSource of LoginState. It adds a two-argument
 * subscribe that forwards to the plain one.
 */
package app.repository;

import app.account.LoginState;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

/**
 * The user's login state as a stream: a subscriber receives the current LoginState.
 */
public interface AuthRepository extends ObservableSource<LoginState> {

    // Products, scan, unlock and purchase

    /**
     * The subscription presenter's form, that of a use case's execute(observer, params): no
     * parameters are needed.
     */
    default void subscribe(Observer<? super LoginState> observer, Object params) {
        // params is never read, so any value, null included, changes nothing.
        subscribe(observer);
    }
}

package app.repository;

import app.account.LoginState;

import io.reactivex.ObservableSource;

/**
 * The user's login state as a stream: a subscriber receives the current LoginState.
 */
public interface AuthRepository extends ObservableSource<LoginState> {
}

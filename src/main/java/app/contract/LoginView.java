/*
 * Only navigateToMain and showLoginError must be implemented; the empty defaults let each screen
 * override just the hooks it uses.
 */
package app.contract;

import androidx.annotation.Nullable;

import app.base.BaseView;

/**
 * The login and registration screens as the login presenter sees them. Errors come as a message
 * (BaseView.showMessage) or as an exception the screen words itself (BaseView.showError). The
 * hooks with a default body belong to one of the two screens only.
 */
public interface LoginView extends BaseView {
    /**
     * Signed in (or registered): the screen leaves for the main screen, or back to its caller.
     */
    void navigateToMain();

    /**
     * The social sign-in could not be completed.
     */
    void showLoginError();

    /**
     * A signed-out social session sends the user home; the screens stay where they are.
     */
    default void navigateToHome() {
    }

    /**
     * A screen that keeps these defaults gets no signal when a reset succeeds or when its progress
     * should end.
     */
    default void showPasswordResetSuccess() {
    }

    default void hideResetProgress() {
    }

    /**
     * The token may be null, so an override must handle a missing session.
     */
    default void showSession(@Nullable String token) {
    }

    /**
     * The link may be null as well.
     */
    default void openLink(@Nullable String url) {
    }

    default void onRetryLogin() {
    }

    default void startFacebookLogin() {
    }

    default void onDismissed() {
    }

    default void onRegistrationPending() {
    }
}

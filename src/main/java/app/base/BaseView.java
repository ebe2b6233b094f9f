/*
 * Presenter-facing screen contract: a few abstract calls, plus default aliases that chain down to
 * them, so an implementer has to supply only the abstract members.
 */
package app.base;

import androidx.annotation.NonNull;

import eu.ixmero.kompass.model.MapCount;

/**
 * What every presenter may ask of its screen. BaseActivity and BaseFragment implement all of it;
 * showLoading/hideLoading and showProgress/hideProgress are the presenters' names for the loading
 * dialog.
 */
public interface BaseView {
    void showLoadingDialog();

    void hideLoadingDialog();

    default void showLoading() {
        showLoadingDialog();
    }

    default void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Goes through showLoading, so overriding showLoading also changes what showProgress does.
     */
    default void showProgress() {
        showLoading();
    }

    default void hideProgress() {
        hideLoading();
    }

    void showMessage(@NonNull String message);

    void showError(@NonNull Throwable error);

    /**
     * An error the presenter has already put into words; shown like any message.
     */
    default void showError(String message) {
        // A String argument picks this overload and a Throwable picks the abstract one, so the two
        // never call each other.
        showMessage(message);
    }

    default void showErrorMessage(String message) {
        showError(message);
    }

    void showNetworkError();

    void showRetryDialog();

    void onLoginRequired();

    void showRatingPrompt(int screen);

    void onMapCount(@NonNull MapCount mapCount);
}

package app.base;

import androidx.annotation.NonNull;

import eu.ixmero.kompass.model.MapCount;

/**
 * What every presenter may ask of its screen. BaseActivity and BaseFragment implement all of it;
 * showLoading and hideLoading are the presenters' names for the loading dialog.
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

    void showMessage(@NonNull String message);

    void showError(@NonNull Throwable error);

    void showNetworkError();

    void showRetryDialog();

    void onLoginRequired();

    void showRatingPrompt(int screen);

    void onMapCount(@NonNull MapCount mapCount);
}

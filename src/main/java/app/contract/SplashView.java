/*
 * The navigation type and the splash image are both marked non-null. When there is no image, the
 * presenter calls onNoSplashImage and does not pass a null.
 */
package app.contract;

import androidx.annotation.NonNull;

import app.base.BaseView;

import eu.ixmero.kompass.model.SplashImage;
import eu.ixmero.kompass.view.activity.SplashActivity;

/**
 * The splash screen as its presenter sees it: where to go next, and which splash image to show
 * meanwhile.
 */
public interface SplashView extends BaseView {
    void setNavigationType(@NonNull SplashActivity.NavigationType navigationType);

    void showSplashImage(@NonNull SplashImage splashImage);

    void onNoSplashImage();
}

/*
 * isFirstLaunch answers synchronously, and markFirstLaunchDone records that the first launch is
 * over. The remaining calls report back through SplashView.
 */
package app.contract;

import app.base.BasePresenter2;

/**
 * What the splash screen asks of its presenter: the session check that decides where to go, the
 * splash image and ad, the user's data and the stored offline maps.
 */
public interface SplashActivityPresenter extends BasePresenter2 {

    void loadSplash();

    void checkStoredOfflineMaps();

    void checkLogin();

    void saveUser();

    void syncUserData();

    void clearMapStates();

    void markFirstLaunchDone();

    boolean isFirstLaunch();

    void clearUserData();

    void onDestroy();
}

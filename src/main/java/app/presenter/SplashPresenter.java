/*
 * Drives the splash screen. It loads the splash image and the ad, decides whether the view
 * navigates to login or to the main screen, prepares the local user and starts user sync, and acts
 * on stored offline maps. Each step runs an injected use case with a callback that reports back
 * through withView, so results reach the view asynchronously and in no fixed order relative to
 * each other. The stored ad state, the first-launch flag and the map busy flags live in the
 * injected repositories, not in the presenter.
 */
package app.presenter;

import app.base.BasePresenter;

import app.config.FeatureFlags;

import app.contract.SplashActivityPresenter;

import app.logging.Logger;

import app.interactor.InteractorCallback;
import app.interactor.OfflineMapsObserver;

import app.repository.MapRepository;
import app.repository.PublicRepository;

import app.usecase.CheckLoginUseCase;
import app.usecase.LoadAdUseCase;
import app.usecase.SaveImageTask;
import app.usecase.SaveUserUseCase;
import app.usecase.SplashImageUseCase;

import app.util.DeviceUtils;

import app.contract.SplashView;

import offlinemap.DeleteMapFromMapBoxInteractor;
import offlinemap.GetStoredOfflineMapsUseCase;

import android.text.TextUtils;

import eu.ixmero.kompass.model.AdModel;
import eu.ixmero.kompass.model.SplashImage;
import eu.ixmero.kompass.model.WhiteConfigFile;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;
import eu.ixmero.kompass.model.db_models.UserDb;
import eu.ixmero.kompass.view.activity.SplashActivity;

import java.util.List;
import io.reactivex.schedulers.Schedulers;

/**
 *
 * Defines the handling of the SplashScreen as presenter of the {@link SplashActivity}.
 *
 */
public class SplashPresenter extends BasePresenter implements SplashActivityPresenter {


    /**
     * Its boolean emission chooses between the login and main screen targets in checkLogin.
     */
    CheckLoginUseCase loginChecker;

    SplashImageUseCase splashImageLoader;
    LoadAdUseCase adLoader;
    SaveImageTask adClickTracker;
    /**
     * Also supplies the selected region for the ad request and holds each map's busy flag.
     */
    MapRepository offlineMapManager;
    /**
     * Whatever its type name says, this is the interactor that downloadOfflineMap runs for each
     * stored map.
     */
    DeleteMapFromMapBoxInteractor offlineMapDownloader;
    GetStoredOfflineMapsUseCase offlineMapsLoader;
    WhiteConfigFile whiteConfigFile;
    PublicRepository appPreferences;
    SaveUserUseCase userSynchronizer;

    /**
     * The fields have no initialisers; they are filled by the setters in
     * SplashPresenterFieldSetters.
     */
    SplashPresenter() {}

    private void openMainScreen() {
        // Only clears the stored ad image path and ad hash; the view is not touched here.
        appPreferences.setAdImagePath("");
        appPreferences.clearAdHash();
    }

    private void downloadOfflineMap(OfflineMapDb offlineMap) {
        // The map is marked busy right after the interactor is started, and unmarked when the
        // interactor emits a value.
        offlineMapDownloader.execute(new OfflineMapsObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                offlineMapManager.setMapBusy(offlineMap, false);
            }
        }, DeleteMapFromMapBoxInteractor.Params.forMap(offlineMap.getId()));
        offlineMapManager.setMapBusy(offlineMap, true);
    }

    /**
     * Navigates the given view to the main screen.
     *
     * @param view view to be navigated
     */
    private static void navigateToMainScreen(SplashView view) {
        view.setNavigationType(SplashActivity.NavigationType.NAVIGATE_TO_MAIN_SCREEN);
    }

    @Override
    public void loadSplash() {
        // The check does not return, so the splash image and ad requests below are still issued
        // when the flag is set.
        if (FeatureFlags.skipSplash()) {
            withView(splashView -> navigateToMainScreen((SplashView) splashView));
        }

        final InteractorCallback<SplashImage> callback = new InteractorCallback<SplashImage>() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // Any failure to load the image makes the view fall back through onNoSplashImage.
                withView(splashView -> ((SplashView) splashView).onNoSplashImage());
            }

            @Override
            public void onSuccess(SplashImage response) {
                super.onSuccess(response);
                withView(splashView -> ((SplashView) splashView).showSplashImage(response));
            }
        };
        splashImageLoader.execute(callback, null);
        loadAd();
    }

    public void loadAd() {
        final InteractorCallback<AdModel> callback = new InteractorCallback<AdModel>() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(AdModel response) {
                super.onSuccess(response);
                // A missing ad, or an ad without a link, resets the stored ad image path and hash
                // and ends the callback.
                if (response == null || TextUtils.isEmpty(response.getLink())) {
                    openMainScreen();
                    return;
                }
                // The image is saved again only when the ad hash differs from the stored one or
                // the stored image is missing. For example, the same hash with the image present
                // skips the save.
                if (!response.getHash().equals(appPreferences.getAdHash())
                        || appPreferences.isAdImageMissing()) {
                    adClickTracker.execute(new OfflineMapsObserver<Boolean>() {}, SaveImageTask.SaveImageRequest.create(response.getLink(), response.getHash(), response.getRedirectLink()));
                }
            }
        };
        // The request is scoped to the region currently selected in the map repository.
        adLoader.execute(callback, LoadAdUseCase.Params.create(offlineMapManager.getSelectedRegion()));
    }

    /**
     * Loads the stored offline maps and hands each of them to {@link #downloadOfflineMap(OfflineMapDb)}.
     */
    @Override
    public void checkStoredOfflineMaps() {
        // Nothing is loaded unless a view is attached when this is called.
        if (isViewAttached()) {
            final InteractorCallback<List<OfflineMapDb>> callback = new InteractorCallback<List<OfflineMapDb>>() {
                @Override
                public void onSuccess(List<OfflineMapDb> response) {
                    super.onSuccess(response);
                    // Maps are handed on only when DeviceUtils.isAboveThreshold accepts the list
                    // size; otherwise none of them are.
                    if (DeviceUtils.isAboveThreshold(response.size())) {
                        for (OfflineMapDb offlineMapDb : response) {
                            downloadOfflineMap(offlineMapDb);
                        }
                    }
                }
            };
            offlineMapsLoader.execute(callback, null);
        }
    }

    @Override
    public void checkLogin() {
        loginChecker.executeObservable(new OfflineMapsObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                withView(sv -> {
                    // A true value sends the view to the login screen, and false sends it to the
                    // main screen.
                    if (aBoolean) {
                        ((SplashView) sv).setNavigationType(SplashActivity.NavigationType.NAVIGATE_TO_LOGIN);
                    } else {
                        ((SplashView) sv).setNavigationType(SplashActivity.NavigationType.NAVIGATE_TO_MAIN_SCREEN);
                    }
                });
            }
        }, null);
    }

    @Override
    public void saveUser() {
        // Creates and stores a bare user with the configured local id only if no user with that id
        // exists, so repeated calls do not add a second one.
        if (userRepository.getUserById(whiteConfigFile.getLocalUserId()) == null) {
            UserDb localUser = new UserDb();
            localUser.setId(whiteConfigFile.getLocalUserId());
            userRepository.updateUser(localUser).subscribe();
        }
        // On success, the logger is tagged with the current user's id, read from the repository at
        // that moment.
        userSynchronizer.execute(new InteractorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                super.onSuccess(response);
                Logger.setUserId(userRepository.getCurrentUser().getId());
            }
        }, null);
    }

    @Override
    public void syncUserData() {
        // Runs on the io scheduler with no observer, so the presenter never sees completion or
        // errors.
        userRepository.syncUserData()
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void clearMapStates() {
        offlineMapManager.clearMapStates();
    }

    @Override
    public void markFirstLaunchDone() {
        appPreferences.markFirstLaunchDone();
    }

    @Override
    public boolean isFirstLaunch() {
        return appPreferences.isFirstLaunch();
    }

    @Override
    public void clearUserData() {
        userRepository.clearUserData();
    }

    @Override
    public void onDestroy() {
        // Only these two use cases are disposed here.
        splashImageLoader.dispose();
        userSynchronizer.dispose();
    }
}

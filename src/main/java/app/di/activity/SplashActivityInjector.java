/*
 * Sets the splash activity's presenter and its upgrade-check task from the arguments. Each method
 * writes one field and never reads the other, so the two calls may come in either order.
 */
package app.di.activity;

import app.usecase.UpgradeCheckTask;

import app.contract.SplashActivityPresenter;

import eu.ixmero.kompass.view.activity.SplashActivity;

public abstract class SplashActivityInjector {

    public static void injectSplashActivityPresenter(SplashActivity instance, SplashActivityPresenter splashActivityPresenter) {
        instance.splashActivityPresenter = splashActivityPresenter;
    }

    public static void injectUpgradeCheckInteractor(SplashActivity instance, UpgradeCheckTask upgradeCheckInteractor) {
        instance.upgradeCheckInteractor = upgradeCheckInteractor;
    }
}

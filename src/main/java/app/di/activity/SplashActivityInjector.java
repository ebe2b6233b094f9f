package app.di.activity;

import app.usecase.UpgradeCheckTask;

import app.contract.SplashActivityPresenter;

import eu.ixmero.kompass.view.activity.SplashActivity;

public abstract class SplashActivityInjector {

    public static void injectViewModel(SplashActivity instance, SplashActivityPresenter viewModel) {
        // Writes straight into the field, so that field must stay visible to this class.
        instance.splashActivityPresenter = viewModel;
    }

    public static void injectNavigator(SplashActivity instance, UpgradeCheckTask interactor) {
        instance.upgradeCheckInteractor = interactor;
    }
}

/*
 * Fills two fields of the downloads management activity: one method stores the fragment injector
 * and the other stores the presenter. Neither method reads the field the other sets, so they can
 * be called in either order.
 */
package app.di.account;

import app.contract.UserDownloadsManagementPresenter;

import dagger.android.DispatchingAndroidInjector;

import eu.ixmero.kompass.view.activity.account.UserDownloadsManagementActivity;

public abstract class UserDownloadsManagementActivityInjector {

    public static void injectFragmentInjector(UserDownloadsManagementActivity instance, DispatchingAndroidInjector injector) {
        instance.fragmentDispatchingAndroidInjector = injector;
    }

    public static void injectUserDownloadsManagementPresenter(UserDownloadsManagementActivity instance, UserDownloadsManagementPresenter userDownloadsManagementPresenter) {
        instance.userDownloadsManagementPresenter = userDownloadsManagementPresenter;
    }

}

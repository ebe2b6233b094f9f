/*
 * Static setters that assign an app symbol manager and a presenter onto a
 * FilterToursResultFragment's fields, so that code outside the fragment can fill them.
 */
package app.binding2;

import app.contract.FilterToursPresenter;

import app.di.billing.AppSymbolManager;

public abstract class FieldSetters {

        public static void setAppSymbolManager(FilterToursResultFragment instance, AppSymbolManager value) {
            instance.appSymbolManager = value;
        }

        public static void setPresenter(FilterToursResultFragment instance, FilterToursPresenter value) {
            instance.mapRadiusFragmentPresenter = value;
        }

}

/*
 * A presenter that declares nothing beyond BasePresenter and ProductsBasePresenter.
 */
package app.presenter;

import app.base.BasePresenter;

import app.contract.ProductsBasePresenter;

public final class SubscriptionPresenterFragment extends BasePresenter implements ProductsBasePresenter {
}

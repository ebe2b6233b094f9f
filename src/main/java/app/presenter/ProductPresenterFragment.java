/*
 * A presenter that declares nothing beyond BasePresenter and ProductPresenterContract.
 */
package app.presenter;

import app.base.BasePresenter;

import app.contract.ProductPresenterContract;

public final class ProductPresenterFragment extends BasePresenter implements ProductPresenterContract {
}

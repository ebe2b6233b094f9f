package app.contract;

import app.base.BasePresenter2;

/**
 * The products tab's presenter: the tab itself asks nothing beyond the base (its pages have their
 * own presenters).
 */
public interface ProductsBasePresenter extends BasePresenter2 {
}

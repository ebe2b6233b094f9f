package app.contract;

import app.base.BasePresenter2;

/**
 * The products screen's presenter (ProductsActivity names it ProductsActivityPresenter): the
 * screen hosts the category's product pages, which load through their own presenter.
 */
public interface ProductPresenterContract extends BasePresenter2 {
}

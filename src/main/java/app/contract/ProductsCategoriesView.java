/*
 * The callbacks a category's product list gets from its presenter: product lists, the several
 * empty, error and login states, map downloads and refreshes of single products. Pairs such as
 * showProducts and onResponseArrive, or startMapDownload and onProductMapLoaded, take the same
 * arguments. They are separate abstract methods, not defaults of one another, so an implementer
 * fills in both. The two boolean queries are answers that the presenter reads from the list.
 */
package app.contract;

import java.util.List;

import app.base.BaseView;
import app.products.ProductItem;
import eu.ixmero.kompass.model.GeneralProductMapResponse;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;

/**
 * A category's product list as its presenter sees it (the presenter names it ProductsView). The
 * list serves all products of a category or the user's unlocked ones; the hooks of the second
 * kind have their own names.
 */
public interface ProductsCategoriesView extends BaseView {
    void showProducts(List<ProductItem> products);

    void onResponseArrive(List<ProductItem> products);

    void showNoResults(String message);

    void showEmptyMessage(String message);

    void showEmptyCategory();

    void showEmptyScreen();

    void hideEmptyScreen();

    void showErrorScreen(String errorMessage);

    void showLoginRequired();

    /**
     * A product's map was saved for download.
     */
    void startMapDownload(GeneralProductMapResponse mapResponse, OfflineMapDb offlineMapDb);

    /**
     * It takes the same arguments as startMapDownload but has no default, so each list decides for
     * itself what a loaded map does.
     */
    void onProductMapLoaded(GeneralProductMapResponse mapResponse, OfflineMapDb offlineMapDb);

    /**
     * A product's download state changed.
     */
    void refreshProduct(String productId);

    void onProductChanged(String productId);

    /**
     * The list is about to be loaded again.
     */
    void onDataReset();

    void onError(String cardId);

    void onVisibilityChanged(boolean visible);

    void onNetworkChange(boolean isNetworkConnected);

    void onCheckOnlineRequestSuccess();

    boolean shouldShowToolbar();

    boolean isRefreshEnabled();
}

/*
 * The calls a map product's screen makes on its presenter, each keyed by the product's id; the
 * presenter answers through MapProductDetailsView.
 */
package app.contract;

import app.base.BasePresenter2;

/**
 * A map product's presenter: whether the user has the product unlocked, the download of its map
 * (within the re-download limit unless the user is pro) and the deletion of the downloaded map.
 */
public interface MapProductDetailsPresenter extends BasePresenter2 {
    void requestMap(String productId, String productType);

    void checkUnlockedProduct(String productId);

    void deleteOfflineMap(String productId);

    void onDestroy();
}

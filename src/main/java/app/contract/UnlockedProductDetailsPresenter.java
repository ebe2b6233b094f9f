/*
 * Declares the calls an unlocked product's screen makes on its presenter. It adds product loading,
 * tour search and reload, unlock checks, sharing and a login query to the tour actions inherited
 * from TourActionsPresenter.
 */
package app.contract;

import eu.ixmero.kompass.model.FetchProductDetailsModel;

/**
 * An unlocked product's presenter (ProductToursPresenter names it ToursPresenter): the product's
 * tours (stored ones first, then the server's), their search, whether the product is unlocked and
 * a tour's GPX download; the tour actions come from the base.
 */
public interface UnlockedProductDetailsPresenter extends TourActionsPresenter {
    void shareTour(String tourId, String tourTitle);

    void loadProductDetails(FetchProductDetailsModel productDetails, boolean source);

    void filterTours(String newSearchText);

    void reloadTours(FetchProductDetailsModel productDetails);

    void checkProductUnlocked(String productId);

    boolean isUserLoggedIn();

    void onDestroy();
}

/*
 * The result screen hands the scanned product to onProductScanned, and disposeInteractors is how
 * the screen has the presenter drop its interactors.
 */
package app.contract;

import app.base.BasePresenter2;
import app.product.ProductDetails;

/**
 * The presenter of the screen after a scan: an unlockable product is unlocked for the user (and
 * its map looked up), any other is only shown.
 */
public interface ProductActivationResultPresenter extends BasePresenter2 {
    void onProductScanned(ProductDetails scannedProduct);

    void disposeInteractors();
}

/*
 * The presenter picks one of three outcomes: success, failure, or closing. Failure carries the
 * scanned product so that the screen can offer to reactivate it.
 */
package app.contract;

import app.base.BaseView;
import app.product.ProductDetails;

/**
 * The screen after a scan as its presenter sees it: the product unlocked and ready to open, or
 * not unlocked with the way to reactivate it; finish closes the screen.
 */
public interface ProductActivationResultView extends BaseView {
    void showActivatedState();

    void showUnlockingFailed(ProductDetails scannedProduct);

    void finish();
}

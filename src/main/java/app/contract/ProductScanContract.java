/*
 * Two entry points take a code, from the camera (onIsbnScanned) or from the keyboard
 * (onIsbnEntered). searchProduct runs the lookup, and checkConnection checks the network.
 */
package app.contract;

import app.base.BasePresenter2;

/**
 * The scan screen's presenter (the screen names it ScanHikingMapProductPresenter): it shows a
 * scanned or typed code, looks its product up and checks that the user is logged in.
 */
public interface ProductScanContract extends BasePresenter2 {
    void onIsbnScanned(String isbnNumber);

    void onIsbnEntered(String isbnNumber);

    void searchProduct(String isbnNumber);

    void checkConnection();

    void onDestroy();
}

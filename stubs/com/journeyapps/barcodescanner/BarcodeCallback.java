// Stand-in for zxing-android-embedded's BarcodeCallback (see DecoratedBarcodeView): receives a decoded code.
package com.journeyapps.barcodescanner;

public interface BarcodeCallback {
    void barcodeResult(BarcodeResult result);
}

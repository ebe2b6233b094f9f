// Stand-in for zxing-android-embedded's Util (see DecoratedBarcodeView): the main-thread check of
// the decoder thread's start and stop.
package com.journeyapps.barcodescanner;

import android.os.Looper;

public final class Util {

    private Util() {
    }

    public static void validateMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }
}

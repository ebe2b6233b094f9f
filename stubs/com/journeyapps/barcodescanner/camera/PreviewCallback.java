// Stand-in for zxing-android-embedded's PreviewCallback (see DecoratedBarcodeView): receives the
// next camera frame, or the error that kept it from coming.
package com.journeyapps.barcodescanner.camera;

import com.journeyapps.barcodescanner.SourceData;

public interface PreviewCallback {
    void onPreview(SourceData sourceData);

    void onPreviewError(Exception e);
}

// Stand-in for zxing-android-embedded's BarcodeResult (see DecoratedBarcodeView): a zxing Result and the
// frame it was decoded from.
package com.journeyapps.barcodescanner;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

public class BarcodeResult {

    protected final Result mResult;
    protected final SourceData sourceData;

    public BarcodeResult(Result result, SourceData sourceData) {
        this.mResult = result;
        this.sourceData = sourceData;
    }

    public Result getResult() {
        return mResult;
    }

    public String getText() {
        return mResult.getText();
    }

    /** Maps points found in the decoded (cropped) image back onto the frame. */
    public static List<ResultPoint> transformResultPoints(List<ResultPoint> resultPoints, SourceData sourceData) {
        List<ResultPoint> scaled = new ArrayList<>(resultPoints.size());
        for (ResultPoint point : resultPoints) {
            scaled.add(sourceData.translateResultPoint(point));
        }
        return scaled;
    }

    @Override
    public String toString() {
        return mResult.getText();
    }
}

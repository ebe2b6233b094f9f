// Stand-in for zxing-android-embedded's DecoratedBarcodeView (com.journeyapps:zxing-android-embedded): a
// FrameLayout with a status line, but no camera (there is none here). decodeSingle arms it; while it is
// resumed, decodeFrame stands for the camera: it decodes the frame it is handed with zxing (a Bitmap as RGB,
// a SourceData as its luminance plane) and, on the first code found, disarms and calls the callback with a
// BarcodeResult.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class DecoratedBarcodeView extends FrameLayout {

    private final MultiFormatReader reader = new MultiFormatReader();
    private TextView statusView;
    private BarcodeCallback singleCallback;
    private boolean previewActive;

    public DecoratedBarcodeView(Context context) {
        super(context);
        initialize();
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        statusView = new TextView(getContext());
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setStatusText(String text) {
        if (statusView != null) {
            statusView.setText(text);
        }
    }

    public void decodeSingle(BarcodeCallback callback) {
        singleCallback = callback;
    }

    public void resume() {
        previewActive = true;
    }

    public void pause() {
        previewActive = false;
    }

    /**
     * Not part of the library: stands for the camera. Returns true when a code was found and handed to
     * the callback; frames are dropped while paused or not armed.
     */
    public boolean decodeFrame(Bitmap frame) {
        if (!previewActive || singleCallback == null) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels), null);
    }

    /** Not part of the library: as {@link #decodeFrame(Bitmap)}, for a camera frame. */
    public boolean decodeFrame(SourceData frame) {
        if (!previewActive || singleCallback == null) {
            return false;
        }
        if (frame.getCropRect() == null) {
            int width = frame.isRotated() ? frame.getDataHeight() : frame.getDataWidth();
            int height = frame.isRotated() ? frame.getDataWidth() : frame.getDataHeight();
            frame.setCropRect(new Rect(0, 0, width, height));
        }
        return decode(frame.createSource(), frame);
    }

    private boolean decode(LuminanceSource source, SourceData frame) {
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return false;
        } finally {
            reader.reset();
        }
        BarcodeCallback callback = singleCallback;
        singleCallback = null;
        callback.barcodeResult(new BarcodeResult(result, frame));
        return true;
    }
}

// Stand-in for zxing-android-embedded's DecoratedBarcodeView (com.journeyapps:zxing-android-embedded): a
// FrameLayout with a status line, but no camera (there is none here). As the library's view does, it
// decodes on a decoder thread (the app's copy of it, app.scanner.BarcodeDecoder) with a Decoder from its
// decoder factory (the app's copy, app.scanner.DecoderFactory). decodeSingle arms it; while it is resumed,
// decodeFrame stands for the camera: the frame it is handed (a Bitmap, as its luminance, or a SourceData)
// goes to the decoder thread, and the first code found disarms the view and reaches the callback on the
// main thread as a BarcodeResult.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.resources.MessageIds;
import app.scanner.BarcodeDecoder;

import com.google.zxing.DecodeHintType;
import com.journeyapps.barcodescanner.camera.CameraInstance;

import java.util.EnumMap;

public class DecoratedBarcodeView extends FrameLayout {

    private final Handler resultHandler = new Handler(Looper.getMainLooper(), this::onDecoderMessage);
    private TextView statusView;
    private BarcodeCallback singleCallback;
    private boolean previewActive;
    private CameraInstance camera;
    private BarcodeDecoder decoderThread;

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
        startDecoding();
    }

    public void resume() {
        previewActive = true;
        startDecoding();
    }

    public void pause() {
        previewActive = false;
        stopDecoding();
    }

    /**
     * Not part of the library: stands for the camera. Returns true when the frame went to the
     * decoder thread; frames are dropped while paused or not armed.
     */
    public boolean decodeFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            luminance[i] = (byte) ((Color.red(pixel) + 2 * Color.green(pixel) + Color.blue(pixel)) / 4);
        }
        return decodeFrame(new SourceData(luminance, width, height, 0, 0));
    }

    /** Not part of the library: as {@link #decodeFrame(Bitmap)}, for a camera frame. */
    public boolean decodeFrame(SourceData frame) {
        if (decoderThread == null) {
            return false;
        }
        int width = frame.isRotated() ? frame.getDataHeight() : frame.getDataWidth();
        int height = frame.isRotated() ? frame.getDataWidth() : frame.getDataHeight();
        // The framing rectangle is the whole turned frame here; the library's view crops to the
        // part of the preview under its viewfinder.
        decoderThread.setFramingRect(new Rect(0, 0, width, height));
        camera.takeFrame(frame);
        return true;
    }

    private void startDecoding() {
        if (previewActive && singleCallback != null && decoderThread == null) {
            camera = new CameraInstance();
            decoderThread = new BarcodeDecoder(camera,
                    new app.scanner.DecoderFactory().createDecoder(new EnumMap<>(DecodeHintType.class)), resultHandler);
            decoderThread.start();
        }
    }

    private void stopDecoding() {
        if (decoderThread != null) {
            decoderThread.stop();
            decoderThread = null;
            camera = null;
        }
    }

    private boolean onDecoderMessage(Message message) {
        // Only success messages are acted on; the library's view also passes possible result
        // points on to the callback.
        if (message.what == MessageIds.decodeSucceeded && singleCallback != null) {
            BarcodeCallback callback = singleCallback;
            singleCallback = null;
            stopDecoding();
            callback.barcodeResult((BarcodeResult) message.obj);
        }
        return true;
    }
}

// Stand-in for zxing-android-embedded's CameraInstance (see DecoratedBarcodeView). There is no
// camera here: the frames a barcode view is handed are queued, and each preview request takes the
// next one (or waits for it).
package com.journeyapps.barcodescanner.camera;

import com.journeyapps.barcodescanner.SourceData;

import java.util.ArrayDeque;

public class CameraInstance {

    private final ArrayDeque<SourceData> frames = new ArrayDeque<>();
    private PreviewCallback waiting;

    /** Hands the next frame to the callback, at once when one is queued, else when it comes. */
    public void requestPreview(PreviewCallback callback) {
        SourceData frame;
        synchronized (frames) {
            frame = frames.poll();
            waiting = frame == null ? callback : null;
        }
        if (frame != null) {
            callback.onPreview(frame);
        }
    }

    /** Not part of the library: stands for the camera taking a frame. */
    public void takeFrame(SourceData frame) {
        PreviewCallback callback;
        synchronized (frames) {
            callback = waiting;
            waiting = null;
            if (callback == null) {
                frames.add(frame);
            }
        }
        if (callback != null) {
            callback.onPreview(frame);
        }
    }
}

/*
 * Decodes camera preview frames on a background thread. start creates a handler thread and asks
 * the camera for one frame; the preview callback forwards each frame to that thread, where decode
 * looks for a barcode inside the framing rect. Results go to the result handler as success or
 * failure messages plus possible result points. Each decode and each preview error requests the
 * next frame, so frames are pulled one at a time. The lock and the running flag stop callbacks
 * from posting to the decode handler after stop. Construction, start and stop must happen on the
 * main thread.
 */
package app.scanner;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.Decoder;
import com.journeyapps.barcodescanner.SourceData;
import com.journeyapps.barcodescanner.Util;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.PreviewCallback;

import app.resources.MessageIds;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.google.zxing.Result;

import java.util.List;

public class BarcodeDecoder {
    private static final String TAG = "j";

    private Decoder reader;
    private Handler resultHandler;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Rect framingRect;
    private CameraInstance camera;

    private boolean running = false;
    private final Object lock = new Object();

    private final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MessageIds.decode) {
                decode((SourceData) message.obj);
            } else if (message.what == MessageIds.previewFailed) {
                requestNextPreview();
            }
            // Returning true marks every message as handled. Messages with other what values are
            // dropped.
            return true;
        }
    };

    private final PreviewCallback previewCallback = new PreviewCallback() {
        @Override
        public void onPreview(SourceData rawResult) {
            // Preview callbacks can arrive while stop runs. Sharing the lock with stop ensures no
            // frame is posted once running is false and the thread has quit.
            synchronized (lock) {
                if (running) {
                    decodeHandler.obtainMessage(MessageIds.decode, rawResult).sendToTarget();
                }
            }
        }

        @Override
        public void onPreviewError(Exception exception) {
            synchronized (lock) {
                if (running) {
                    decodeHandler.obtainMessage(MessageIds.previewFailed).sendToTarget();
                }
            }
        }
    };

    public BarcodeDecoder(CameraInstance cameraInstance, Decoder reader, Handler resultHandler) {
        Util.validateMainThread();
        this.camera = cameraInstance;
        this.reader = reader;
        this.resultHandler = resultHandler;
    }

    private void decode(SourceData rawResult) {
        long start = System.currentTimeMillis();

        // The frame is cropped before a source is extracted. With no framing rect, extractResult
        // returns null and a decodeFailed message is sent.
        rawResult.setCropRect(framingRect);

        Result result = null;
        com.google.zxing.LuminanceSource source = extractResult(rawResult);
        if (source != null) {
            result = reader.decode(source);
        }

        if (result != null) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode in " + (end - start) + " ms");
            if (resultHandler != null) {
                BarcodeResult barcodeResult = new BarcodeResult(result, rawResult);
                Message message = Message.obtain(resultHandler, MessageIds.decodeSucceeded, barcodeResult);
                Bundle bundle = new Bundle();
                message.setData(bundle);
                message.sendToTarget();
            }
        } else {
            if (resultHandler != null) {
                Message message = Message.obtain(resultHandler, MessageIds.decodeFailed);
                message.sendToTarget();
            }
        }

        // Possible result points are sent after every attempt, including failed ones.
        if (resultHandler != null) {
            List resultPoints = BarcodeResult.transformResultPoints(reader.getPossibleResultPoints(), rawResult);
            Message message = Message.obtain(resultHandler, MessageIds.possibleResultPoints, resultPoints);
            message.sendToTarget();
        }

        // The next frame is requested only after this one is handled, so frames never queue up on
        // the decode thread.
        requestNextPreview();
    }

    private void requestNextPreview() {
        camera.requestPreview(previewCallback);
    }

    /**
     * Creates the source to decode from the frame.
     *
     * @param rawResult The frame.
     * @return The source, or null while no framing rect is set.
     */
    protected com.google.zxing.LuminanceSource extractResult(SourceData rawResult) {
        if (framingRect == null) {
            return null;
        }
        return rawResult.createSource();
    }

    public void setFramingRect(Rect framingRect) {
        this.framingRect = framingRect;
    }

    public void setDecoder(Decoder reader) {
        // The new reader is used by the next decode on the decode thread. This assignment does not
        // take the lock.
        this.reader = reader;
    }

    public void start() {
        Util.validateMainThread();
        decodeThread = new HandlerThread(TAG);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper(), callback);
        // running is set only after the handler exists, so the preview callback never sees running
        // with a null decodeHandler.
        running = true;
        requestNextPreview();
    }

    public void stop() {
        Util.validateMainThread();
        synchronized (lock) {
            running = false;
            // Pending frames are dropped, and quit stops the thread's looper.
            decodeHandler.removeCallbacksAndMessages(null);
            decodeThread.quit();
        }
    }

}

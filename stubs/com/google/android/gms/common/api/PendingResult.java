// Stand-in for Play services' PendingResult: a result handed to its callback on the main thread, as with the
// real library. The stand-ins only make results that are already known (PendingResults.immediatePendingResult).
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public abstract class PendingResult<R extends Result> {

    /**
     * await and cancel are absent here; the real class has them.
     */
    public abstract void setResultCallback(ResultCallback<? super R> callback);

    static final class Immediate<R extends Result> extends PendingResult<R> {
        private final R result;

        Immediate(R result) {
            this.result = result;
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        }
    }
}

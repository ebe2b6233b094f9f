// Stand-in for Play services' ResultCallback (see PendingResult).
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}

// Stand-in for Play services' PendingResults (see PendingResult): wraps a result that is already known.
package com.google.android.gms.common.api;

public final class PendingResults {

    private PendingResults() {
    }

    public static <R extends Result> PendingResult<R> immediatePendingResult(R result) {
        return new PendingResult.Immediate<>(result);
    }
}

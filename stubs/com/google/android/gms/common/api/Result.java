// Stand-in for Play services' Result (see PendingResult): anything that carries a Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}

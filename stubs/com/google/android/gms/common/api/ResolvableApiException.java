// Stand-in for Play services' ResolvableApiException: a failure the user can fix on the screen its Status
// names; startResolutionForResult opens that screen for a result.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

/**
 * getResolution is absent here; the real class has it.
 */
public class ResolvableApiException extends ApiException {

    public ResolvableApiException(Status status) {
        super(status);
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        getStatus().startResolutionForResult(activity, requestCode);
    }
}

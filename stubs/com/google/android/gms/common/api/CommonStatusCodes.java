// Stand-in for Play services' CommonStatusCodes (com.google.android.gms:play-services-basement): status codes
// the sign-in and location stand-ins report.
package com.google.android.gms.common.api;

/**
 * The real class defines many more codes, such as NETWORK_ERROR.
 */
public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;

    protected CommonStatusCodes() {
    }
}

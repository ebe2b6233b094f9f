/*
 * Builds a NotificationChannel from the given id, name and importance; its constructor exists only
 * from API 26, hence the annotation.
 */
package app.auth;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

public final class AuthHeaders {

    private AuthHeaders() {
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}

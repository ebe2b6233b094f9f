/*
 * Base class for foreground services. Subclasses start the service in the foreground with a
 * notification, declared as a location service from Android Q on, and stop it by removing the
 * notification and the service. onCreate injects dependencies through ActivityHelper.
 */
package app.service;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.os.Build;

import app.di.ActivityHelper;

public abstract class ForegroundService extends Service {

    protected void startForegroundNotification(int idForeground, Notification notification) {
        // The startForeground overload that takes a service type exists from API 29 (Q). Earlier
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(idForeground, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(idForeground, notification);
        }
    }

    protected void stopForegroundService() {
        // Passing true also removes the notification before the service stops itself.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityHelper.inject(this);
    }

}

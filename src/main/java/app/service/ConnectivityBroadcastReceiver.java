/*
 * Reacts to each connectivity broadcast by letting Dagger fill its service field, then handing the
 * context to that service's connectivity check.
 */
package app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

/**
 * The connectivity receiver that BaseActivity, ProductsActivity and StartScreenActivity register
 * for connectivity changes: ConnectivityService stores the network state and posts a change to the
 * screens on the bus, and on Wi-Fi uploads the pending tours and migrates the offline maps.
 */
public class ConnectivityBroadcastReceiver extends BroadcastReceiver {
    @Inject
    ConnectivityService connectivityService;

    @Override
    public void onReceive(Context context, Intent intent) {
        // This must run before the call below, because the field stays null until it is injected
        // here.
        AndroidInjection.inject(this, context);
        connectivityService.checkConnectivity(context);
    }
}

package app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.events.ConnectivityEvent;
import app.util.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by BaseActivity for connectivity changes; passes the current state on as a
 * ConnectivityEvent to the screens and fragments subscribed on the bus.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new ConnectivityEvent(DeviceUtils.isNetworkAvailable(context)));
    }
}

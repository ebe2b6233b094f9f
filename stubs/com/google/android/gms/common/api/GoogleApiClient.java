// Stand-in for Play services' GoogleApiClient: there is no Play services process to bind to, so connect()
// succeeds at once; connection callbacks run on the main thread, as with the real library (a callback
// registered while connected is told at once).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    private final Map<Api<?>, Object> apis;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    private GoogleApiClient(Map<Api<?>, Object> apis) {
        this.apis = apis;
    }

    public void connect() {
        // The real client checks this in Builder.build(), which throws IllegalArgumentException,
        // not in connect().
        if (apis.isEmpty()) {
            throw new IllegalStateException("must call addApi() to add at least one API");
        }
        if (connected) {
            return;
        }
        // isConnected is true as soon as connect returns, before any onConnected has run, while
        // the real client turns connected only when the connection completes.
        connected = true;
        for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
            main.post(() -> callback.onConnected(null));
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.add(listener);
        if (connected) {
            main.post(() -> listener.onConnected(null));
        }
    }

    public static final class Builder {
        private final Map<Api<?>, Object> apis = new LinkedHashMap<>();

        public Builder(Context context) {
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new LinkedHashMap<>(apis));
        }
    }
}

package app.events;

/**
 * Posted by the connectivity receiver when the network state changes.
 */
public class ConnectivityEvent {
    private final boolean connected;

    public ConnectivityEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}

/*
 * Carries one network state flag. Subclasses such as InternetStatusEvent set it through the
 * constructor, and being final it never changes afterwards.
 */
package app.events;

/**
 * Posted by the connectivity receiver when the network state changes.
 */
public class ConnectivityEvent {
    private final boolean connected;

    public ConnectivityEvent(boolean connected) {
        this.connected = connected;
    }

    /**
     * Posted by the tour recorder when a tour resumes; it carries no network state and reads as
     * connected.
     */
    public ConnectivityEvent() {
        this(true);
    }

    public boolean isConnected() {
        return connected;
    }
}

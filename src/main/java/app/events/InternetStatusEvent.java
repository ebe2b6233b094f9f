/*
 * Adds nothing to ConnectivityEvent; networkAvailable becomes what isConnected returns.
 */
package app.events;

/**
 * Posted by the connectivity service when the stored internet status changes; it is a
 * ConnectivityEvent, so the screens subscribed to those receive it.
 */
public class InternetStatusEvent extends ConnectivityEvent {

    public InternetStatusEvent(boolean networkAvailable) {
        super(networkAvailable);
    }
}

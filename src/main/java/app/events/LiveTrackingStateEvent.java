package app.events;

/**
 * A change of the live tracking state, subscribed to by the recording map.
 */
public class LiveTrackingStateEvent {
}

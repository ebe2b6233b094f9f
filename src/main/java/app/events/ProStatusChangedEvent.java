package app.events;

/**
 * Posted sticky when the user's subscription end was refreshed from the server.
 */
public class ProStatusChangedEvent {
}

package app.events;

/**
 * Posted by the live location service when live tracking starts; the plain location service stops
 * its updates and the recording map shows live tracking on.
 */
public class TourLocationChangedEvent {
}

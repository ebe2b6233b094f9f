package app.events;

/**
 * Posted by the tour recorder when a recording starts; the plain location service
 * stops its updates and the recording map shows the recording state.
 */
public class LocationUpdateEvent {
}

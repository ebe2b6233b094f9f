package app.events;

/**
 * Posted by the live location service when live tracking stops; the recording map shows live
 * tracking off.
 */
public class LocationPermissionEvent {
}

package app.events;

/**
 * Posted by the tour recorder and the recording service when recording stops; the recording map
 * goes back to its idle state.
 */
public class LocationSettingsEvent {
}

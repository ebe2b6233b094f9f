package app.events;

/**
 * Posted sticky when the state of the recorded tour changes.
 */
public class TourStateEvent {
}

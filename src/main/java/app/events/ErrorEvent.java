package app.events;

/**
 * Posted when a screen cannot be opened; the resumed BaseActivity goes back to the start screen.
 */
public class ErrorEvent {
}

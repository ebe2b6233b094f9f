package app.events;

/**
 * Posted on the EventBus when the session could not be renewed and the user was logged out.
 */
public class UserLogoutEvent {
}

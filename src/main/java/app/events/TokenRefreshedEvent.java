package app.events;

/**
 * Posted on the EventBus after a new access token was stored for the logged-in user.
 */
public class TokenRefreshedEvent {
}

package app.events;

/**
 * Posted by the login and profile screens once the user is signed in.
 */
public class LoginSuccessEvent {
}

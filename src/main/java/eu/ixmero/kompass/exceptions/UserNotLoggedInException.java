/*
 * Unchecked exception; its no-argument constructor always uses the same message.
 */
package eu.ixmero.kompass.exceptions;

/**
 * Raised when a call needs a logged-in user and nobody is logged in.
 */
public class UserNotLoggedInException extends RuntimeException {

    public UserNotLoggedInException() {
        super("No user is logged in");
    }
}

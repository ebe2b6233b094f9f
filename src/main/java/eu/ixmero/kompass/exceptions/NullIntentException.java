/*
 * Unchecked exception that carries whatever message the thrower passes in.
 */
package eu.ixmero.kompass.exceptions;

/**
 * A screen or service was started without the intent data it needs.
 */
public class NullIntentException extends RuntimeException {

    public NullIntentException(String message) {
        super(message);
    }
}

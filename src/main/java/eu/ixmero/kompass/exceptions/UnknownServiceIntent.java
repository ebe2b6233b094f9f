/*
 * Unchecked exception whose message comes entirely from the code that throws it.
 */
package eu.ixmero.kompass.exceptions;

/**
 * A service was started with an action it does not handle.
 */
public class UnknownServiceIntent extends RuntimeException {

    public UnknownServiceIntent(String message) {
        super(message);
    }
}

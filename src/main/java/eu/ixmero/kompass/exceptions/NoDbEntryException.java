/*
 * Unchecked exception with a fixed message, so callers can catch it to mean an empty result.
 */
package eu.ixmero.kompass.exceptions;

/**
 * Raised when the local store holds nothing for a query; callers treat it as "nothing stored yet".
 */
public class NoDbEntryException extends RuntimeException {

    public NoDbEntryException() {
        super("No entry in the local store");
    }
}

/*
 * Unchecked exception; its only constructor takes the caller's message and passes it on unchanged.
 */
package eu.ixmero.kompass.exceptions;

/**
 * A purchase or registration step failed; recorded as a non-fatal report.
 */
public class PurchaseException extends RuntimeException {

    public PurchaseException(String message) {
        super(message);
    }
}

/*
 * Unchecked exception with a fixed message, so callers need not declare or catch it.
 */
package eu.ixmero.kompass.exceptions;

/**
 * The terms and conditions were not accepted on the registration form.
 */
public class AgreeTCException extends RuntimeException {

    public AgreeTCException() {
        super("The terms and conditions were not accepted");
    }
}

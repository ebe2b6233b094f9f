/*
 * Unchecked, so form checks can throw it without declaring it; the message is fixed.
 */
package eu.ixmero.kompass.exceptions;

/**
 * The repeated password of a form differs from the password.
 */
public class ConfirmPasswordException extends RuntimeException {

    public ConfirmPasswordException() {
        super("The passwords do not match");
    }
}

/*
 * Unchecked exception; the no-argument constructor always sets the same message.
 */
package eu.ixmero.kompass.exceptions;

/**
 * A form was sent with a required field left empty.
 */
public class NoRequiredInputData extends RuntimeException {

    public NoRequiredInputData() {
        super("A required field is empty");
    }
}

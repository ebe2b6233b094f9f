/*
 * Unchecked exception; every instance carries the same fixed message about offline regions.
 */
package eu.ixmero.kompass.exceptions;

/**
 * Listing the offline map regions failed.
 */
public class ReadingOfflineRegionsException extends RuntimeException {

    public ReadingOfflineRegionsException() {
        super("Could not read the offline regions");
    }
}

package eu.ixmero.kompass.model;

/**
 * Contact details sent with an uploaded tour.
 */
public class ContactJSON {
}

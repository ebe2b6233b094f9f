/*
 * Declares an empty abstract base class with no fields or methods.
 */
package eu.ixmero.kompass.model;

public abstract class ModelBase {
}

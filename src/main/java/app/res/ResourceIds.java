/*
 * Holds one fixed integer resource identifier as a shared static constant.
 */
package app.res;

public abstract class ResourceIds {

    public static final int stringId = 2132018392;
}

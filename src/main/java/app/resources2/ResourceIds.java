/*
 * Declares two public int constants; the class is abstract and holds no other members.
 */
package app.resources2;

public abstract class ResourceIds {
    public static final int FIRST_RES_ID = 0x7f0a025a;
    public static final int SECOND_RES_ID = 0x7f0a03ce;
}

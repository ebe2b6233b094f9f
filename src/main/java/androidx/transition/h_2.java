/*
 * Holds four integer constants; no code shown here reads or changes them.
 */
package androidx.transition;

public abstract class h_2 {

    public static final int a = 2131362891;
    public static final int b = 2131363198;
    public static final int c = 2131363199;
    public static final int d = 2131363202;
}

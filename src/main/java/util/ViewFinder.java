/*
 * A static helper with no instances; find, findView and findRequiredView all go through
 * findChildViewById, so they behave the same.
 */
package util;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Child view lookup for the view-binding classes: each method finds the descendant of rootView
 * with the given id (the root itself is not searched) and returns null when there is none, as
 * {@link ViewBindings#findChildViewById(View, int)} does. The bindings check the result and
 * report the missing id themselves.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /**
     * T is inferred from the caller's variable and the cast to it is unchecked, so a view of
     * another type fails with ClassCastException only where the caller assigns it.
     */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T find(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findRequiredView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }
}

package app.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Small helpers for collections.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * True for null and for an empty collection.
     */
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A new list holding the same elements (a shallow copy); null gives an empty list.
     */
    public static <T> List<T> copyList(List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}

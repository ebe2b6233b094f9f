/*
 * Stand-in for Realm (in-memory, no native core): RealmResults, the List a query's findAll returns. It holds the
 * matching managed objects of the in-memory store as they were when the query ran (a snapshot, as Realm's
 * iterators see it); sort returns them re-ordered, deleteAllFromRealm deletes them from the store.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmStore store;
    private final List<E> rows;

    RealmResults(RealmStore store, List<E> rows) {
        this.store = store;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** The same objects ordered by a field (stable; null first when ascending). */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        // The field is looked up only when two rows are compared, so with fewer than two rows an
        // unknown name goes unreported; Realm's sort throws IllegalArgumentException for it.
        Comparator<E> order = (a, b) -> RealmStore.compareValues(
                RealmStore.fieldValue(a, fieldName), RealmStore.fieldValue(b, fieldName));
        List<E> sorted = new ArrayList<>(rows);
        store.lock();
        try {
            sorted.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        } finally {
            store.unlock();
        }
        return new RealmResults<>(store, sorted);
    }

    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        store.delete(new ArrayList<>(rows));
        rows.clear();
        modCount++;
        return true;
    }
}

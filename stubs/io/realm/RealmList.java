/*
 * Stand-in for Realm (in-memory, no native core): RealmList, a java.util.List with a public no-argument constructor
 * (Gson fills it from JSON). A list built by the caller is unmanaged and holds what it is given; the lists inside the
 * in-memory store's objects are managed: changing them needs a transaction, and an object added to them is stored
 * (updated by primary key where it has one), as Realm does. where() queries a managed list's objects and
 * deleteAllFromRealm deletes them from the store (a list of plain values is emptied).
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class RealmList<E> extends AbstractList<E> {

    /** The store whose object holds this list, or null while the list is unmanaged. */
    final transient RealmStore store;
    private final List<E> items = new ArrayList<>();

    public RealmList() {
        this.store = null;
    }

    RealmList(RealmStore store) {
        this.store = store;
    }

    @Override
    public E get(int location) {
        // There is no thread check here; Realm throws IllegalStateException when a managed list is
        // used from a thread other than its Realm's.
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, managed(object));
    }

    @Override
    public void add(int location, E object) {
        items.add(location, managed(object));
        modCount++;
    }

    @Override
    public E remove(int location) {
        if (store != null) {
            store.checkInTransaction();
        }
        modCount++;
        return items.remove(location);
    }

    public RealmQuery<E> where() {
        checkManaged();
        return new RealmQuery<>(store, null, this);
    }

    public boolean deleteAllFromRealm() {
        checkManaged();
        store.checkInTransaction();
        if (items.isEmpty()) {
            return false;
        }
        store.delete(new ArrayList<>(items));
        items.clear();
        modCount++;
        return true;
    }

    @SuppressWarnings("unchecked")
    private E managed(E object) {
        if (store == null) {
            return object;
        }
        return (E) store.manage(object);
    }

    private void checkManaged() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
    }

    /** The store's own writes (copies, rollback): no conversion. */
    @SuppressWarnings("unchecked")
    void replaceItems(Collection<?> values) {
        items.clear();
        items.addAll((Collection<E>) values);
        modCount++;
    }

    /** Drops deleted objects (compared by identity). */
    void removeItems(Set<Object> gone) {
        if (items.removeIf(gone::contains)) {
            modCount++;
        }
    }
}

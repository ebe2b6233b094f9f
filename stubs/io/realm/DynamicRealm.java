/*
 * Stand-in for Realm (in-memory, no native core): DynamicRealm, the untyped view of an in-memory store that a
 * RealmMigration receives. Its schema (RealmSchema) records the classes and fields the schema calls declare; a new
 * store's schema is empty, as a new file's is. Classes are named by their simple name, so delete and
 * RealmObjectSchema.transform reach the stored objects of the model class of that name. getInstance and the
 * transaction calls let a migration be run by hand on a configuration's store.
 */
package io.realm;

import java.io.Closeable;

public class DynamicRealm implements Closeable {

    private final RealmStore store;
    private boolean closed;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(RealmStore.of(configuration));
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return store.schema;
    }

    /** Deletes every object of the class. */
    public void delete(String className) {
        checkIfValid();
        store.checkInTransaction();
        if (store.schema.get(className) == null) {
            throw new IllegalArgumentException("The class " + className + " doesn't exist in this Realm.");
        }
        store.delete(store.rowsNamed(className));
    }

    public void beginTransaction() {
        checkIfValid();
        store.beginTransaction();
    }

    public void commitTransaction() {
        checkIfValid();
        store.commitTransaction();
    }

    /**
     * Only this object is marked closed, and nothing is counted or released, unlike Realm's close.
     */
    @Override
    public void close() {
        closed = true;
    }

    private void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}

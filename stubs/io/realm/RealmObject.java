/*
 * Stand-in for Realm (in-memory, no native core): RealmObject, the base class of the app's models. An instance is
 * managed when the in-memory store holds it (queries return such instances); deleteFromRealm removes it from the
 * store and from every list and link that held it, after which it is no longer valid. The state fields are
 * transient so that neither the store's copies nor Gson see them.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** The store that holds this object, or null while it is unmanaged. */
    transient RealmStore realmStore;

    /** Set once the object was deleted from its store (or created in a transaction that was cancelled). */
    transient boolean realmDeleted;

    public final void deleteFromRealm() {
        RealmStore store = realmStore;
        if (store == null) {
            if (realmDeleted) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
            }
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.deleteFromRealm(this);
    }

    /** Unmanaged objects are always valid; managed ones until they are deleted. */
    public final boolean isValid() {
        return !realmDeleted;
    }
}

/*
 * Stand-in for Realm (in-memory, no native core): RealmDictionary, a Map from String keys with a public no-argument
 * constructor (Gson fills it from JSON). The dictionaries inside the in-memory store's objects belong to the store
 * (their entries are copied in and out with the object); a caller's dictionary is unmanaged.
 */
package io.realm;

import java.util.LinkedHashMap;

/**
 * A dictionary held by the store can be changed without a transaction here; Realm throws
 * IllegalStateException outside a write.
 */
public class RealmDictionary<V> extends LinkedHashMap<String, V> {

    /** The store whose object holds this dictionary, or null while it is unmanaged. */
    final transient RealmStore store;

    public RealmDictionary() {
        this.store = null;
    }

    RealmDictionary(RealmStore store) {
        this.store = store;
    }
}

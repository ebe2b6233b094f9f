/*
 * Stand-in for Realm (in-memory, no native core): the sort order RealmResults.sort takes.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}

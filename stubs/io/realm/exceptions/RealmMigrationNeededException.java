/*
 * Stand-in for Realm (in-memory, no native core): thrown when a Realm is opened with a higher schema version than
 * its in-memory store has and the configuration names no migration.
 */
package io.realm.exceptions;

public final class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        // Realm keeps the message as given and returns the path from getPath; this stub appends
        // the path to the message instead.
        super(detailMessage + " (" + canonicalRealmPath + ")");
    }
}

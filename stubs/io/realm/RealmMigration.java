/*
 * Stand-in for Realm (in-memory, no native core): the migration a RealmConfiguration names. The in-memory store
 * runs it when a Realm is opened with a higher schema version than its store has (a fresh store starts at the
 * configuration's version and needs none).
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

/*
 * Stand-in for Realm (in-memory, no native core): thrown by copyToRealm when the store already holds an object
 * with the same primary key.
 */
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}

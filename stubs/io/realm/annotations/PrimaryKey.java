/*
 * Stand-in for Realm (in-memory, no native core): marks a model's primary key field. The in-memory store reads it
 * by reflection: copyToRealmOrUpdate replaces the stored object with the same key, copyToRealm of a stored key
 * throws RealmPrimaryKeyConstraintException.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}

/*
 * Stand-in for Realm (in-memory, no native core): RealmModel, the interface of every class the in-memory store
 * keeps (RealmObject implements it).
 */
package io.realm;

public interface RealmModel {
}

/*
 * Stand-in for Realm (in-memory, no native core): attributes RealmObjectSchema.addField takes.
 */
package io.realm;

public enum FieldAttribute {
    /**
     * Only REQUIRED exists here, while Realm also defines INDEXED and PRIMARY_KEY.
     */
    REQUIRED
}

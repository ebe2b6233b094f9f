/*
 * Stand-in for Realm (in-memory, no native core): marks a model field the store does not keep. The in-memory store
 * reads it by reflection and neither stores nor copies such fields, nor lets queries name them.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}

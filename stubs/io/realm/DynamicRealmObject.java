/*
 * Stand-in for Realm (in-memory, no native core): DynamicRealmObject, a stored object as a migration's transform
 * sees it. set writes a field the class's schema declares into the model object's Java field of that name
 * (converted to the field's type). A column the model class has no field for has nowhere to live in the
 * in-memory store (no typed object could read it), so such a value is not kept.
 */
package io.realm;

import java.lang.reflect.Field;

public class DynamicRealmObject {

    private final RealmObjectSchema schema;
    private final Object row;

    DynamicRealmObject(RealmObjectSchema schema, Object row) {
        this.schema = schema;
        this.row = row;
    }

    public void set(String fieldName, Object value) {
        schema.store.checkInTransaction();
        if (!schema.hasField(fieldName)) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
        RealmStore.ModelInfo info = RealmStore.info(row.getClass());
        Field field = info.fieldOrNull(fieldName);
        if (field != null) {
            info.set(field, row, convert(field.getType(), value));
        }
    }

    /**
     * Only numbers are converted; a String for a numeric or boolean field passes through
     * unchanged, where Realm's set parses it to the field's type.
     */
    private static Object convert(Class<?> type, Object value) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == short.class || type == Short.class) return number.shortValue();
            if (type == byte.class || type == Byte.class) return number.byteValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        return value;
    }
}

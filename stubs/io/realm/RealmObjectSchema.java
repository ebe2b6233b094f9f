/*
 * Stand-in for Realm (in-memory, no native core): RealmObjectSchema, one class of an in-memory store's schema. It
 * keeps the class's fields (name -> kind, type, linked class, required) and its primary key, and checks the calls
 * as Realm does (a field added twice, a missing field removed, an unsupported type). transform visits the stored
 * objects of the model class with this name.
 */
package io.realm;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    private static final Set<Class<?>> VALUE_TYPES = new HashSet<>(Arrays.asList(
            String.class, boolean.class, Boolean.class, short.class, Short.class, int.class, Integer.class,
            long.class, Long.class, byte.class, Byte.class, float.class, Float.class, double.class, Double.class,
            byte[].class, Date.class));
    private static final Set<Class<?>> KEY_TYPES = new HashSet<>(Arrays.asList(
            String.class, short.class, Short.class, int.class, Integer.class, long.class, Long.class,
            byte.class, Byte.class));

    final RealmStore store;
    private final String className;
    private final Map<String, Column> columns = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    /** Value fields: primitives are required; others are nullable unless FieldAttribute.REQUIRED is given. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        checkValueType(fieldName, fieldType);
        // Only REQUIRED is read. PRIMARY_KEY and INDEXED are ignored here, while Realm's addField
        // also makes the field the primary key or indexes it.
        boolean required = fieldType.isPrimitive() || Arrays.asList(attributes).contains(FieldAttribute.REQUIRED);
        return addColumn(fieldName, new Column("value", fieldType, null, required));
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return addColumn(fieldName, new Column("object", null, objectSchema.className, false));
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return addColumn(fieldName, new Column("list", null, objectSchema.className, true));
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        checkValueType(fieldName, primitiveType);
        return addColumn(fieldName, new Column("list", primitiveType, null, true));
    }

    public RealmObjectSchema addRealmDictionaryField(String fieldName, Class<?> primitiveType) {
        checkValueType(fieldName, primitiveType);
        return addColumn(fieldName, new Column("dictionary", primitiveType, null, true));
    }

    public RealmObjectSchema removeField(String fieldName) {
        synchronized (columns) {
            if (!columns.containsKey(fieldName)) {
                throw new IllegalStateException(fieldName + " does not exist.");
            }
            columns.remove(fieldName);
            if (fieldName.equals(primaryKey)) {
                primaryKey = null;
            }
        }
        return this;
    }

    public boolean hasField(String fieldName) {
        synchronized (columns) {
            return columns.containsKey(fieldName);
        }
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        Column column = column(fieldName);
        if (!column.kind.equals("value")) {
            throw new IllegalArgumentException("Only value fields can be required or nullable: " + fieldName);
        }
        column.required = required;
        return this;
    }

    /** Makes an existing String or integral field the primary key. */
    public RealmObjectSchema addPrimaryKey(String fieldName) {
        Column column = column(fieldName);
        synchronized (columns) {
            if (primaryKey != null) {
                throw new IllegalStateException(className + " already has a primary key: " + primaryKey);
            }
            if (!column.kind.equals("value") || !KEY_TYPES.contains(column.type)) {
                throw new IllegalArgumentException("Field '" + fieldName + "' is not a legal type for a primary key.");
            }
            // Stored objects are not checked for duplicate values of the new key, whereas Realm
            // fails when they hold duplicates.
            primaryKey = fieldName;
        }
        return this;
    }

    /** Applies the function to every stored object of this class. */
    public RealmObjectSchema transform(Function function) {
        for (Object row : store.rowsNamed(className)) {
            function.apply(new DynamicRealmObject(this, row));
        }
        return this;
    }

    private RealmObjectSchema addColumn(String fieldName, Column column) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
        synchronized (columns) {
            if (columns.containsKey(fieldName)) {
                throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
            }
            columns.put(fieldName, column);
        }
        return this;
    }

    private Column column(String fieldName) {
        synchronized (columns) {
            Column column = columns.get(fieldName);
            if (column == null) {
                throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
            }
            return column;
        }
    }

    private static void checkValueType(String fieldName, Class<?> type) {
        if (!VALUE_TYPES.contains(type)) {
            throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldName + "(" + type + ")");
        }
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private static final class Column {
        final String kind;
        final Class<?> type;
        final String linkedClass;
        boolean required;

        Column(String kind, Class<?> type, String linkedClass, boolean required) {
            this.kind = kind;
            this.type = type;
            this.linkedClass = linkedClass;
            this.required = required;
        }
    }
}

/*
 * Stand-in for Realm (in-memory, no native core): the store behind one Realm file. Realm's native core can't load
 * on the JVM, so this class keeps the objects itself: one table (a list, in insertion order) per model class, the
 * stored ("managed") instances being the objects that queries return, so that changes made to them inside a
 * transaction persist as they do on Realm's managed objects. copyToRealm* stores deep copies (fields found by
 * reflection: every field that is not static, transient or @Ignore; nested objects, RealmList and RealmDictionary
 * included) and copyFromRealm hands out detached deep copies. One store per file path, kept for the process.
 * Write transactions are serialized by a lock, which reads take too, so other threads see only committed data;
 * a transaction that fails is rolled back from a snapshot taken when it began.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, ModelInfo> MODELS = new ConcurrentHashMap<>();

    final String path;
    final RealmSchema schema = new RealmSchema(this);
    private volatile long schemaVersion;
    private final ReentrantLock lock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    /**
     * Managed objects are the same instances on every thread and carry no thread check, while
     * Realm gives each thread its own instances and throws IllegalStateException on cross-thread
     * access.
     */
    private final Set<Object> managed = Collections.newSetFromMap(new IdentityHashMap<>());
    private Thread writer;
    private Snapshot snapshot;
    private final List<Runnable> afterWrite = new ArrayList<>();

    private RealmStore(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
    }

    /** The store of the configuration's file; a new file takes the configuration's schema version. */
    static synchronized RealmStore of(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.path);
        if (store == null) {
            store = new RealmStore(configuration.path, configuration.schemaVersion);
            STORES.put(configuration.path, store);
        }
        return store;
    }

    /** As Realm does when it opens a typed instance: a newer schema version runs the migration first. */
    void openTyped(RealmConfiguration configuration) {
        // Only version numbers are compared, so model classes that no longer match the stored
        // objects never need a migration here, whereas Realm requires one when the schema changes.
        if (configuration.schemaVersion == schemaVersion) {
            return;
        }
        beginTransaction();
        try {
            long version = schemaVersion;
            if (configuration.schemaVersion < version) {
                throw new IllegalArgumentException(String.format(
                        "Provided schema version %d is less than last set version %d.", configuration.schemaVersion, version));
            }
            if (configuration.schemaVersion > version) {
                if (configuration.migration == null) {
                    throw new RealmMigrationNeededException(path, "Migration is required due to the schema version change: "
                            + version + " -> " + configuration.schemaVersion);
                }
                configuration.migration.migrate(new DynamicRealm(this), version, configuration.schemaVersion);
                schemaVersion = configuration.schemaVersion;
            }
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    // ---- locking and transactions ----

    void lock() {
        // Reads wait on the same lock as writers, so a query blocks while another thread writes;
        // Realm's readers never wait for a writer.
        lock.lock();
    }

    void unlock() {
        lock.unlock();
    }

    boolean isInTransaction() {
        return writer == Thread.currentThread();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        lock.lock();
        writer = Thread.currentThread();
        snapshot = new Snapshot();
    }

    void commitTransaction() {
        checkInTransaction();
        // Objects set on managed objects by plain setters become managed now, as Realm's setters would have made them.
        IdentityHashMap<Object, Object> copies = new IdentityHashMap<>();
        for (Object row : new ArrayList<>(managed)) {
            adopt(row, copies);
        }
        endTransaction();
    }

    void cancelTransaction() {
        checkInTransaction();
        snapshot.restore();
        endTransaction();
    }

    private void endTransaction() {
        List<Runnable> tasks = new ArrayList<>(afterWrite);
        afterWrite.clear();
        writer = null;
        snapshot = null;
        lock.unlock();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /** Runs the task now, or, while this thread is writing, once its transaction ends (Realm runs it on another thread). */
    void runOutsideWrite(Runnable task) {
        if (isInTransaction()) {
            afterWrite.add(task);
        } else {
            task.run();
        }
    }

    // ---- rows ----

    private List<Object> table(Class<?> type) {
        return tables.computeIfAbsent(type, t -> new ArrayList<>());
    }

    /** A copy of the rows of the class, in insertion order. */
    List<Object> rows(Class<?> type) {
        lock.lock();
        try {
            List<Object> table = tables.get(type);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        } finally {
            lock.unlock();
        }
    }

    /** The rows of the class that the dynamic API names by its simple name. */
    List<Object> rowsNamed(String className) {
        lock.lock();
        try {
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
                if (table.getKey().getSimpleName().equals(className)) {
                    rows.addAll(table.getValue());
                }
            }
            return rows;
        } finally {
            lock.unlock();
        }
    }

    // ---- writes ----

    /** copyToRealm / copyToRealmOrUpdate of one object; copies holds what this call has stored so far. */
    Object copyToRealm(Object object, boolean update, IdentityHashMap<Object, Object> copies) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkInTransaction();
        if (update && info(object.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        if (managed.contains(object)) {
            adopt(object, copies);
            return object;
        }
        return toManaged(object, update, copies);
    }

    /** An element added to a managed RealmList: stored as Realm does (updating by primary key where there is one). */
    Object manage(Object element) {
        checkInTransaction();
        if (!(element instanceof RealmModel) || managed.contains(element)) {
            return element;
        }
        return toManaged(element, info(element.getClass()).primaryKey != null, new IdentityHashMap<>());
    }

    private Object toManaged(Object source, boolean update, IdentityHashMap<Object, Object> copies) {
        if (managed.contains(source)) {
            return source;
        }
        Object done = copies.get(source);
        if (done != null) {
            return done;
        }
        ModelInfo info = info(source.getClass());
        Object target = null;
        if (info.primaryKey != null) {
            Object key = info.get(info.primaryKey, source);
            target = findByPrimaryKey(info, key);
            if (target != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Attempting to create an object of type '"
                        + info.type.getSimpleName() + "' with an existing primary key value '" + key + "'.");
            }
        }
        if (target == null) {
            target = info.newInstance();
            table(info.type).add(target);
            managed.add(target);
            if (target instanceof RealmObject) {
                ((RealmObject) target).realmStore = this;
            }
        }
        copies.put(source, target);
        for (Field field : info.fields) {
            info.set(field, target, managedValue(field, info.get(field, source), info.get(field, target), update, copies));
        }
        return target;
    }

    private Object findByPrimaryKey(ModelInfo info, Object key) {
        List<Object> table = tables.get(info.type);
        if (table != null) {
            for (Object row : table) {
                if (Objects.equals(info.get(info.primaryKey, row), key)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The value a managed object holds for a field: managed objects, and lists/dictionaries of this store. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object managedValue(Field field, Object value, Object current, boolean update, IdentityHashMap<Object, Object> copies) {
        if (value instanceof RealmModel) {
            return toManaged(value, update, copies);
        }
        if (RealmList.class.isAssignableFrom(field.getType())) {
            List<Object> items = new ArrayList<>();
            if (value != null) {
                for (Object item : (Collection<Object>) value) {
                    items.add(item instanceof RealmModel ? toManaged(item, update, copies) : copyValue(item));
                }
            }
            RealmList list = current instanceof RealmList && ((RealmList) current).store == this
                    ? (RealmList) current : new RealmList<>(this);
            list.replaceItems(items);
            return list;
        }
        if (RealmDictionary.class.isAssignableFrom(field.getType())) {
            Map<String, Object> entries = new LinkedHashMap<>();
            if (value != null) {
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                    Object item = entry.getValue();
                    entries.put(entry.getKey(), item instanceof RealmModel ? toManaged(item, update, copies) : copyValue(item));
                }
            }
            RealmDictionary dictionary = current instanceof RealmDictionary && ((RealmDictionary) current).store == this
                    ? (RealmDictionary) current : new RealmDictionary<>(this);
            dictionary.clear();
            dictionary.putAll(entries);
            return dictionary;
        }
        return copyValue(value);
    }

    /** Makes what a managed object's fields hold managed: objects, lists and dictionaries set by plain setters. */
    private void adopt(Object row, IdentityHashMap<Object, Object> copies) {
        ModelInfo info = info(row.getClass());
        for (Field field : info.fields) {
            Object value = info.get(field, row);
            if (value instanceof RealmModel) {
                if (!managed.contains(value)) {
                    info.set(field, row, toManaged(value, info(value.getClass()).primaryKey != null, copies));
                }
            } else if (RealmList.class.isAssignableFrom(field.getType())) {
                if (!(value instanceof RealmList) || ((RealmList<?>) value).store != this) {
                    info.set(field, row, managedValue(field, value, null, true, copies));
                }
            } else if (RealmDictionary.class.isAssignableFrom(field.getType())) {
                if (!(value instanceof RealmDictionary) || ((RealmDictionary<?>) value).store != this) {
                    info.set(field, row, managedValue(field, value, null, true, copies));
                }
            }
        }
    }

    /** Deletes managed rows and removes every link to them, as Realm does. */
    boolean delete(Collection<?> rows) {
        checkInTransaction();
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object row : rows) {
            if (row != null && managed.remove(row)) {
                gone.add(row);
                if (row instanceof RealmObject) {
                    ((RealmObject) row).realmStore = null;
                    ((RealmObject) row).realmDeleted = true;
                }
            }
        }
        if (gone.isEmpty()) {
            return false;
        }
        for (List<Object> table : tables.values()) {
            // Remaining rows keep their insertion order after a delete; Realm does not promise any
            // order for unsorted results.
            table.removeIf(gone::contains);
        }
        for (Object row : managed) {
            ModelInfo info = info(row.getClass());
            for (Field field : info.fields) {
                Object value = info.get(field, row);
                if (value != null && gone.contains(value)) {
                    info.set(field, row, null);
                } else if (value instanceof RealmList) {
                    ((RealmList<?>) value).removeItems(gone);
                } else if (value instanceof RealmDictionary) {
                    ((RealmDictionary<?>) value).replaceAll((k, v) -> gone.contains(v) ? null : v);
                }
            }
        }
        return true;
    }

    void deleteAll(Class<?> type) {
        checkInTransaction();
        delete(new ArrayList<>(table(type)));
    }

    void deleteFromRealm(RealmObject object) {
        checkInTransaction();
        delete(Collections.singletonList(object));
    }

    // ---- copies out ----

    /** A detached deep copy; copies holds what this call has copied so far. */
    Object copyFromRealm(Object object, IdentityHashMap<Object, Object> copies) {
        if (object == null || !managed.contains(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return detached(object, copies);
    }

    private Object detached(Object source, IdentityHashMap<Object, Object> copies) {
        Object done = copies.get(source);
        if (done != null) {
            return done;
        }
        ModelInfo info = info(source.getClass());
        Object target = info.newInstance();
        copies.put(source, target);
        for (Field field : info.fields) {
            Object value = info.get(field, source);
            if (value instanceof RealmModel) {
                value = detached(value, copies);
            } else if (RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<Object> list = new RealmList<>();
                if (value != null) {
                    for (Object item : (Collection<?>) value) {
                        list.add(item instanceof RealmModel ? detached(item, copies) : copyValue(item));
                    }
                }
                value = list;
            } else if (value instanceof RealmDictionary) {
                RealmDictionary<Object> dictionary = new RealmDictionary<>();
                for (Map.Entry<String, ?> entry : ((RealmDictionary<?>) value).entrySet()) {
                    Object item = entry.getValue();
                    dictionary.put(entry.getKey(), item instanceof RealmModel ? detached(item, copies) : copyValue(item));
                }
                value = dictionary;
            } else {
                value = copyValue(value);
            }
            info.set(field, target, value);
        }
        return target;
    }

    private static Object copyValue(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    // ---- values, as queries compare and sort them ----

    /** The value of a persisted field of a stored object, by its Java field name. */
    static Object fieldValue(Object row, String fieldName) {
        ModelInfo info = info(row.getClass());
        return info.get(info.field(fieldName), row);
    }

    static boolean sameValue(Object stored, Object value) {
        if (stored == null || value == null) {
            return stored == value;
        }
        if (stored instanceof Number && value instanceof Number) {
            if (isIntegral(stored) && isIntegral(value)) {
                return ((Number) stored).longValue() == ((Number) value).longValue();
            }
            return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
        }
        return stored.equals(value);
    }

    static boolean isIntegral(Object number) {
        return number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
    }

    /** Realm's order: null first, then numbers, booleans, strings and dates in their natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        throw new IllegalArgumentException("Field of type " + a.getClass().getSimpleName() + " can't be sorted.");
    }

    // ---- model classes ----

    static ModelInfo info(Class<?> type) {
        return MODELS.computeIfAbsent(type, ModelInfo::new);
    }

    /** The persisted fields of a model class, its primary key and its no-argument constructor. */
    static final class ModelInfo {
        final Class<?> type;
        final List<Field> fields = new ArrayList<>();
        final Field primaryKey;
        private final Map<String, Field> byName = new HashMap<>();
        private final Constructor<?> constructor;

        ModelInfo(Class<?> type) {
            this.type = type;
            Field key = null;
            // Fields of superclasses up to RealmObject are persisted too; Realm does not support
            // model classes that extend other model classes.
            for (Class<?> c = type; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class) || byName.containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        key = field;
                    }
                }
            }
            primaryKey = key;
            Constructor<?> noArguments = null;
            try {
                // A no-argument constructor of any access is accepted here; Realm requires it to
                // be public.
                noArguments = type.getDeclaredConstructor();
                noArguments.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // reported when an instance is needed
            }
            constructor = noArguments;
        }

        Field field(String name) {
            Field field = byName.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                        + type.getSimpleName() + "'.");
            }
            return field;
        }

        Field fieldOrNull(String name) {
            return byName.get(name);
        }

        Object newInstance() {
            if (constructor == null) {
                throw new IllegalStateException("Class " + type.getName()
                        + " must declare a public constructor with no arguments if it contains custom constructors.");
            }
            try {
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create an instance of " + type.getName(), e);
            }
        }

        Object get(Field field, Object row) {
            try {
                return field.get(row);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Field field, Object row, Object value) {
            try {
                field.set(row, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- rollback ----

    /** The state of every table, managed object, list and dictionary when a transaction began. */
    private final class Snapshot {
        private final Map<Class<?>, List<Object>> tableRows = new LinkedHashMap<>();
        private final IdentityHashMap<Object, Object[]> values = new IdentityHashMap<>();
        private final IdentityHashMap<RealmList<?>, List<Object>> lists = new IdentityHashMap<>();
        private final IdentityHashMap<RealmDictionary<?>, Map<String, Object>> dictionaries = new IdentityHashMap<>();

        @SuppressWarnings("unchecked")
        Snapshot() {
            for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
                tableRows.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
            for (Object row : managed) {
                ModelInfo info = info(row.getClass());
                Object[] rowValues = new Object[info.fields.size()];
                for (int i = 0; i < rowValues.length; i++) {
                    Object value = info.get(info.fields.get(i), row);
                    rowValues[i] = value;
                    if (value instanceof RealmList && !lists.containsKey(value)) {
                        lists.put((RealmList<?>) value, new ArrayList<>((RealmList<Object>) value));
                    } else if (value instanceof RealmDictionary && !dictionaries.containsKey(value)) {
                        dictionaries.put((RealmDictionary<?>) value, new LinkedHashMap<>((RealmDictionary<Object>) value));
                    }
                }
                values.put(row, rowValues);
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void restore() {
            for (Object row : managed) {
                if (!values.containsKey(row) && row instanceof RealmObject) {
                    ((RealmObject) row).realmStore = null;
                    ((RealmObject) row).realmDeleted = true;
                }
            }
            tables.clear();
            managed.clear();
            for (Map.Entry<Class<?>, List<Object>> table : tableRows.entrySet()) {
                tables.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
            for (Map.Entry<Object, Object[]> entry : values.entrySet()) {
                Object row = entry.getKey();
                managed.add(row);
                if (row instanceof RealmObject) {
                    ((RealmObject) row).realmStore = RealmStore.this;
                    ((RealmObject) row).realmDeleted = false;
                }
                ModelInfo info = info(row.getClass());
                for (int i = 0; i < entry.getValue().length; i++) {
                    info.set(info.fields.get(i), row, entry.getValue()[i]);
                }
            }
            for (Map.Entry<RealmList<?>, List<Object>> entry : lists.entrySet()) {
                ((RealmList) entry.getKey()).replaceItems(entry.getValue());
            }
            for (Map.Entry<RealmDictionary<?>, Map<String, Object>> entry : dictionaries.entrySet()) {
                entry.getKey().clear();
                ((RealmDictionary) entry.getKey()).putAll(entry.getValue());
            }
        }
    }
}

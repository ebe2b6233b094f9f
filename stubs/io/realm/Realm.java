/*
 * Stand-in for Realm (in-memory, no native core): Realm, the instance the app opens with getDefaultInstance. It
 * works on the in-memory store of its configuration (RealmStore): where() queries it, executeTransaction runs a
 * write transaction (committed, or rolled back and rethrown when the body throws), copyToRealm/copyToRealmOrUpdate
 * store deep copies (by primary key), copyFromRealm hands out detached deep copies, delete(Class) empties a table.
 * Writes outside a transaction throw IllegalStateException, as Realm's do. executeTransactionAsync runs the
 * transaction on the calling thread against a fresh instance before it returns (when the thread is itself writing,
 * right after that transaction ends, since Realm's background write would wait for it); a failure is rolled back
 * and logged, not thrown, as Realm does without an error callback.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Realm implements Closeable {

    static volatile Context applicationContext;
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private boolean closed;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context application = context.getApplicationContext();
        applicationContext = application != null ? application : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Each call makes a new Realm object over the configuration's shared store, while Realm
        // hands a thread its cached, reference-counted instance.
        return open(configuration);
    }

    private static Realm open(RealmConfiguration configuration) {
        RealmStore store = RealmStore.of(configuration);
        store.openTyped(configuration);
        return new Realm(configuration, store);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(store, clazz, null);
    }

    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        store.beginTransaction();
        try {
            transaction.execute(this);
            store.commitTransaction();
        } catch (Throwable e) {
            if (store.isInTransaction()) {
                store.cancelTransaction();
            }
            throw e;
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        AsyncTransaction task = new AsyncTransaction(configuration, transaction);
        store.runOutsideWrite(task);
        return task;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        return copyAll(objects, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return copy(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        return copyAll(objects, true);
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        store.lock();
        try {
            return detach(realmObject, new IdentityHashMap<>());
        } finally {
            store.unlock();
        }
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        if (realmObjects == null) {
            return copies;
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        store.lock();
        try {
            for (E object : realmObjects) {
                copies.add(detach(object, done));
            }
        } finally {
            store.unlock();
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        store.deleteAll(clazz);
    }

    /**
     * Only this object is marked closed and the store keeps its data, where Realm counts a
     * thread's instances and frees them when the last one closes.
     */
    @Override
    public void close() {
        closed = true;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, boolean update, IdentityHashMap<Object, Object> copies) {
        checkIfValid();
        return (E) store.copyToRealm(object, update, copies);
    }

    private <E extends RealmModel> List<E> copyAll(Iterable<E> objects, boolean update) {
        checkIfValid();
        List<E> stored = new ArrayList<>();
        if (objects == null) {
            return stored;
        }
        IdentityHashMap<Object, Object> copies = new IdentityHashMap<>();
        for (E object : objects) {
            stored.add(copy(object, update, copies));
        }
        return stored;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E detach(E object, IdentityHashMap<Object, Object> copies) {
        return (E) store.copyFromRealm(object, copies);
    }

    /**
     * Only the closed flag is checked; there is no thread check, so unlike Realm an instance used
     * on a thread other than the one that opened it does not throw.
     */
    private void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** An async transaction: its own instance, its own transaction; a failure is logged. */
    private static final class AsyncTransaction implements RealmAsyncTask, Runnable {
        private final RealmConfiguration configuration;
        private final Transaction transaction;

        AsyncTransaction(RealmConfiguration configuration, Transaction transaction) {
            this.configuration = configuration;
            this.transaction = transaction;
        }

        @Override
        public void run() {
            Realm realm = open(configuration);
            try {
                realm.executeTransaction(transaction);
            } catch (Throwable e) {
                Logger.getLogger("io.realm").log(Level.WARNING, "Async transaction failed", e);
            } finally {
                realm.close();
            }
        }
    }
}

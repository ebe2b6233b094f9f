/*
 * Stand-in for Realm (in-memory, no native core): the handle executeTransactionAsync returns. The in-memory store
 * runs an async transaction at once on the calling thread (after the thread's own transaction, if it is writing),
 * so cancel only stops one that has not run yet.
 */
package io.realm;

public interface RealmAsyncTask {
    void cancel();

    boolean isCancelled();
}

/*
 * Stand-in for Realm (in-memory, no native core): the handle executeTransactionAsync returns. The in-memory store
 * runs an async transaction at once on the calling thread (after the thread's own transaction, if it is writing);
 * the app keeps no handle, so it offers nothing.
 */
package io.realm;

/**
 * Declares no methods, while Realm's RealmAsyncTask has cancel and isCancelled.
 */
public interface RealmAsyncTask {
}

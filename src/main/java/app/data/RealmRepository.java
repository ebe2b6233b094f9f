/*
 * Base for Realm-backed repositories. It provides a close that tolerates null, error reporting to
 * Crashlytics and the app logger, a Single that emits detached copies of every row of a model
 * class, and an asynchronous replace-all of a model's rows. The Single and replace paths open the
 * default Realm, run their work in an async transaction and close the instance in finally, and the
 * Single's emitter is completed from the transaction body.
 */
package app.data;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import app.util.AppUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.logging.Logger;

import eu.ixmero.kompass.exceptions.NoDbEntryException;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;

public abstract class RealmRepository {
    protected void closeRealm(Realm realm) {
        if (realm != null) {
            realm.close();
        }
    }

    protected Single queryAll(Class model) {
        return Single.create(cb -> queryAllAsync(model, cb));
    }

    /**
     * A failure inside Crashlytics itself is logged as a warning, so the original error still
     * reaches Logger.error.
     */
    protected void logError(Throwable th) {
        try {
            FirebaseCrashlytics.getInstance().recordException(th);
        } catch (Throwable crashlyticsError) {
            Logger.warning(crashlyticsError.toString());
        }
        Logger.error(th);
    }

    protected void replaceAllAsync(Class model, List list) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(realmRepo -> replaceAllInRealm(model, list, realmRepo));
        } catch (Throwable e) {
            logError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void queryAllAsync(Class model, SingleEmitter callback) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(realmRepo -> queryAllFromRealm(model, callback, realmRepo));
        } catch (Throwable e) {
            logError(e);
            callback.onError(e);
        } finally {
            closeRealm(realm);
        }
    }

    private void queryAllFromRealm(Class model, SingleEmitter resultCallback, Realm realm) {
        try {
            RealmResults results = realm.where(model).findAll();
            // An empty table is reported as NoDbEntryException rather than as an empty list; rows
            // are copied out before the Realm closes.
            if (AppUtils.isListEmpty(results)) {
                resultCallback.onError(new NoDbEntryException());
                return;
            }
            resultCallback.onSuccess(realm.copyFromRealm(results));
        } catch (Throwable e) {
            logError(e);
            resultCallback.onError(e);
        }
    }

    private void replaceAllInRealm(Class model, List itemList, Realm realm) {
        try {
            // Deletes every row of model before inserting. An insert failure is rethrown, so the
            // transaction is cancelled and the stored rows stay as they were.
            realm.delete(model);
            // Because of the unchecked cast, an element that is not a RealmModel throws
            // ClassCastException, and the catch turns that into a cancelled transaction.
            for (RealmModel item : (List<RealmModel>) itemList) {
                realm.copyToRealmOrUpdate(item);
            }
        } catch (Throwable e) {
            logError(e);
            throw new RuntimeException(e);
        }
    }

}

/*
 * Keeps tours and recorder reports in the default Realm. Every operation opens its own instance
 * and closes it before returning, so no Realm stays open between calls. Reads copy objects out
 * with copyFromRealm before the close, because managed objects stop working once their instance is
 * closed. All writes go through write, which runs a transaction synchronously on the calling
 * thread. The Single methods defer that work until subscription, so the subscriber's scheduler
 * picks the thread. The two live-update methods share updateStoredTour and differ only in whether
 * the tour gets completed.
 */
package app.data;

import android.location.Location;

import eu.ixmero.kompass.exceptions.NoDbEntryException;
import eu.ixmero.kompass.model.TourLiveData;
import eu.ixmero.kompass.model.TourRecordReport;
import eu.ixmero.kompass.model.db_models.LocationDb;
import eu.ixmero.kompass.model.db_models.TourDb;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.Sort;

import java.util.List;

/**
 * Realm-backed SettingsStore. Tours handed out are detached copies; a live update writes the
 * recorder's figures onto the stored tour and appends the last fix to its track.
 */
public class SettingsStoreImpl extends RealmRepository implements SettingsStore {

    @Override
    public Single<Boolean> saveTour(TourDb tourDb) {
        return Single.fromCallable(() -> {
            // copyToRealmOrUpdate replaces the stored tour with the same primary key, or inserts
            // it when none matches, so saving an edited copy overwrites it rather than adding a
            // duplicate.
            write(realm -> realm.copyToRealmOrUpdate(tourDb));
            return true;
        });
    }

    @Override
    public Single<List<TourDb>> getAllTours() {
        return Single.fromCallable(() -> {
            Realm realm = Realm.getDefaultInstance();
            try {
                return realm.copyFromRealm(realm.where(TourDb.class).findAll());
            } finally {
                closeRealm(realm);
            }
        });
    }

    @Override
    public Single<TourDb> loadTour(String key) {
        return Single.fromCallable(() -> {
            TourDb tour = getTourById(key);
            if (tour == null) {
                // A missing key becomes a NoDbEntryException on the Single, since the Single
                // cannot emit a null tour.
                throw new NoDbEntryException();
            }
            return tour;
        });
    }

    @Override
    public TourDb getTourById(String key) {
        Realm realm = Realm.getDefaultInstance();
        try {
            TourDb tour = realm.where(TourDb.class).equalTo("key", key).findFirst();
            return tour == null ? null : realm.copyFromRealm(tour);
        } finally {
            closeRealm(realm);
        }
    }

    /**
     * The latest tour that is not completed yet, i.e. the one a recording left behind; null when
     * there is none.
     */
    @Override
    public TourDb getLastTour() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Sorting by startTime descending puts the newest unfinished tour first. With
            // unfinished tours started at 1000 and 2000, the one at 2000 is returned.
            List<TourDb> pending = realm.where(TourDb.class).equalTo("completed", false).findAll()
                    .sort("startTime", Sort.DESCENDING);
            return pending.isEmpty() ? null : realm.copyFromRealm(pending.get(0));
        } finally {
            closeRealm(realm);
        }
    }

    @Override
    public Observable<Long> observeTourCount() {
        // fromCallable counts once per subscription and then completes; a later save or delete is
        // emitted only if the caller subscribes again.
        return Observable.fromCallable(() -> {
            Realm realm = Realm.getDefaultInstance();
            try {
                return realm.where(TourDb.class).count();
            } finally {
                closeRealm(realm);
            }
        });
    }

    @Override
    public Single<Boolean> updateTourLiveData(String key, TourLiveData tourLiveData) {
        // Deferred until subscription and passes finish=false, so a tour already completed is left
        // unchanged and the Single emits false.
        return Single.fromCallable(() -> updateStoredTour(key, tourLiveData, false));
    }

    /**
     * Writes the last figures and completes the tour at once: the recorder ends a tour without
     * subscribing, and the save screen reads the tour right after.
     */
    @Override
    public Single<Boolean> updateLiveTour(String key, TourLiveData tourLiveData) {
        return Single.just(updateStoredTour(key, tourLiveData, true));
    }

    @Override
    public Single<Boolean> updateTourTimes(TourDb tourDb, long startTime, long endTime) {
        return Single.fromCallable(() -> {
            // The times are set on the caller's own object before it is written, so the caller's
            // copy shows them too.
            tourDb.setStartTime(startTime);
            tourDb.setEndTime(endTime);
            write(realm -> realm.copyToRealmOrUpdate(tourDb));
            return true;
        });
    }

    /**
     * Emits the number of reports stored after this one.
     */
    @Override
    public Single<Long> uploadTourReport(TourRecordReport tourRecordReport) {
        return Single.fromCallable(() -> {
            write(realm -> realm.copyToRealm(tourRecordReport));
            // The count runs after write has committed and closed its transaction, so it already
            // includes the report just added.
            Realm realm = Realm.getDefaultInstance();
            try {
                return realm.where(TourRecordReport.class).count();
            } finally {
                closeRealm(realm);
            }
        });
    }

    /**
     * False when no tour has this key, or when a live update finds the tour already finished.
     */
    private boolean updateStoredTour(String key, TourLiveData liveData, boolean finish) {
        // A one-element array, because the transaction lambda cannot assign a captured local. It
        // stays false when the lookup or the completed check returns early.
        boolean[] found = new boolean[1];
        write(realm -> {
            // Looked up inside the transaction, so the setters below change the managed object and
            // are committed with it.
            TourDb tour = realm.where(TourDb.class).equalTo("key", key).findFirst();
            // A live update that lands (on its background thread) after the tour was finished
            // would put back older figures: a finished tour takes none.
            if (tour == null || (!finish && tour.isCompleted())) {
                return;
            }
            found[0] = true;
            tour.setStartTime(liveData.getStartTime());
            tour.setEndTime(liveData.getEndTime());
            tour.setDuration(liveData.getDuration());
            tour.setDistance(liveData.getDistance());
            tour.setUpAltitude(liveData.getUpAltitude());
            tour.setDownAltitude(liveData.getDownAltitude());
            tour.setPaused(liveData.isPaused());
            Location location = liveData.getLocation();
            if (location != null) {
                // A tour stored without a track gets an empty list before its first point is
                // added.
                if (tour.getPoints() == null) {
                    tour.setPoints(new RealmList<>());
                }
                // The highest altitude only ever rises. With 350 stored, a fix at 362 raises it to
                // 362, and a later fix at 340 leaves it there.
                if (location.getAltitude() > tour.getHighestAltitude()) {
                    tour.setHighestAltitude(location.getAltitude());
                }
                LocationDb point = new LocationDb(location.getLatitude(), location.getLongitude());
                point.setAltitude(location.getAltitude());
                point.setProvider(location.getProvider());
                point.setRecordingCurrentTime((int) liveData.getSecondsSinceEpoch());
                point.setResumedOrPausedState(liveData.getStateOfChange());
                tour.getPoints().add(point);
            }
            // Only the finishing update marks the tour completed, and it does so in the same
            // transaction as its last point. A reader therefore never sees the final figures
            // without the completed flag.
            if (finish) {
                tour.setCompleted(true);
            }
        });
        return found[0];
    }

    private void write(Realm.Transaction transaction) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // executeTransaction commits when the lambda returns. If the lambda throws, it cancels
            // the transaction and rethrows, and the Single-wrapping callers then emit that as an
            // error.
            realm.executeTransaction(transaction);
        } finally {
            closeRealm(realm);
        }
    }

    @Override
    public Single<Boolean> deleteTour(String key) {
        return Single.fromCallable(() -> {
            // A key that matches nothing deletes nothing and still emits true.
            write(realm -> realm.where(TourDb.class).equalTo("key", key).findAll().deleteAllFromRealm());
            return true;
        });
    }
}

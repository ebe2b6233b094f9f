/*
 * Declares the tour storage that the recorder and the tour screens share. Reads, writes,
 * live-figure updates and report storage mostly come back as RxJava Singles, which do their work
 * when subscribed. getTourById, getLastTour and getActiveTour instead answer at once on the
 * calling thread. getActiveTour is only a second name for getLastTour unless an implementation
 * overrides it.
 */
package app.data;

import eu.ixmero.kompass.model.TourLiveData;
import eu.ixmero.kompass.model.TourRecordReport;
import eu.ixmero.kompass.model.db_models.TourDb;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * The user's own tours (recorded, planned, imported) kept on the device, keyed by their local key,
 * and the reports the recorder writes for each location fix.
 */
public interface SettingsStore {

    Single<Boolean> saveTour(TourDb tourDb);

    Single<List<TourDb>> getAllTours();

    Single<TourDb> loadTour(String key);

    TourDb getTourById(String key);

    TourDb getLastTour();

    Observable<Long> observeTourCount();

    Single<Boolean> updateTourLiveData(String key, TourLiveData tourLiveData);

    Single<Boolean> updateLiveTour(String key, TourLiveData tourLiveData);

    Single<Boolean> updateTourTimes(TourDb tourDb, long startTime, long endTime);

    Single<Long> uploadTourReport(TourRecordReport tourRecordReport);

    /**
     * The tour being recorded: the latest one not completed (the recording service's name).
     */
    default TourDb getActiveTour() {
        return getLastTour();
    }

    Single<Boolean> deleteTour(String key);
}

package app.location;

import app.events.ConnectivityEvent;
import app.events.LocationEvent;
import app.events.LocationSettingsEvent;
import app.events.LocationUpdateEvent;

import app.interactor.InteractorCallback;

import app.logging.Logger;

import app.repository.MapRepository;
import app.repository.UserRepository;

import app.util.AppUtils;
import app.util.FileSizeUtils;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import eu.ixmero.kompass.model.TourLiveData;
import eu.ixmero.kompass.model.TourRecordReport;
import eu.ixmero.kompass.model.db_models.TourDb;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

/**
 * Records a tour from location results. It filters fixes and accumulates distance, climb, descent
 * and active duration on liveTour, then persists them through UserRepository.
 */
public class TourRecorder extends BaseLocationTracker {
    private String tourKey;
    private TourLiveData liveTour;
    private long lastFixTime;
    private UserRepository repository;
    private boolean paused;
    private boolean tracking;
    private boolean restarting;
    private long lastResultTime;
    private int restartCount;
    private int speed;
    private boolean strangeDistance;

    public TourRecorder(Context context, MapRepository mapRepository, UserRepository userRepository) {
        super(mapRepository);

        this.context = context;

        this.repository = userRepository;
    }

    /**
     * Checks if the tour is too short to be saved.
     * @return true if the tour is too short to be saved, false otherwise.
     */
    private boolean isTourTooShort() {
        // The distance is truncated to an int. Under 100 m the tour is deleted on stop or end, and
        // getActiveTourKey returns null.
        return (int) liveTour.getDistance() < 100;
    }

    /**
     * Ensures that the tour key is set. If it is not, restores it from the pending tour.
     */
    private void ensureTourKey() {
        if (tourKey == null) {
            currentTourKey();
        }
    }

    /**
     * Clears the paused flag and resets the last fix time.
     */
    private void resetLastFix() {
        paused = false;
        lastFixTime = 0;
    }

    /**
     * Restarts the provider with a 5 second update interval.
     * @param now - the current time
     */
    private void restartProvider(long now, boolean forceHigh) {
        // Repeated calls are ignored until a result reaches acceptLocation or tracking stops or
        // ends.
        if (restarting) {
            // checking if the provider is already being restarted
            return;
        }

        TourRecordReport rep = new TourRecordReport();
        rep.setTimeSinceLastUpdate((int) ((now - lastFixTime)/1000));
        rep.setInvalidReason("RESTARTING PROVIDER");
        rep.setAltitudeIgnored(true);
        logReport(rep);


        restarting = true;
        restartCount = 0;
        stopUpdates();
        // Updates every 5 s, above the 2 s minimum enforced in acceptLocation.
        requestLocationUpdates(2, 5 * 1000, 5 * 1000);
    }

    /**
     * stores the location in the main location repository and publishes it to the event bus
     * @param location - the location
     */
    private void publishLocation(Location location) {
        mapRepository.storeLocation(location, false);
        EventBus.getDefault().post(new LocationEvent(location));
    }

    /**
     * logs the tour record report
     * @param rep - the tour record report
     */
    private void logReport(TourRecordReport rep) {
        // Reports are saved only when AppUtils.isFeatureAvailable() returns false.
        if(!AppUtils.isFeatureAvailable()) {
            saveReport(rep);
        }
    }

    /**
     * Saves the tour record report
     * @param rep - the tour record report
     */
    private void saveReport(TourRecordReport rep) {
        repository.insertReport(rep)
                .subscribeOn(Schedulers.io())
                .subscribe(new InteractorCallback<Long>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Logger.error(throwable);
                    }
                });
    }

    /**
     * saves the live tour to the repository
     */
    private void saveTour() {
        repository.updateTour(currentTourKey(), liveTour)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }


    private boolean locationHasAltitude(Location location) {
        return location.hasAltitude();
    }

    /**
     * Returns false and sets an invalid reason on rep when the fix must not extend the tour. Fixes
     * less than 2 s after the last accepted one are refused. A fix must have an accuracy: at most
     * 150 m at speed ≥ 40, otherwise at most 60 m.
     */
    private boolean acceptLocation(Location location, TourRecordReport rep, long now) {
        long minTimeMillis = 2 * 1000;
        long timeSinceLastUpdate = now - lastFixTime;

        // checking for too fast updates
        if (timeSinceLastUpdate < minTimeMillis) {
            rep.setInvalidReason("TOO FAST UPDATE");
            return false;
        }

        speed = FileSizeUtils.convertSpeed(location.getSpeed());
        rep.setSpeed(speed);

        // checking for accuracy
        if (!location.hasAccuracy()) {
            rep.setInvalidReason("NoAccuracy");
            return false;
        }

        if (speed >= 40 && location.getAccuracy() > 150) {
            rep.setInvalidReason("ACCURACY40" + speed);
            return false;
        }

        if (speed < 40 && location.getAccuracy() > 60) {
            rep.setInvalidReason("ACCURACY");
            return false;
        }

        // checking if altitude can be calculated
        if (hasValidLocation() && locationHasAltitude(location)) {
            if (liveTour.getAltitudeLocation() == null) {
                liveTour.setAltitudeLocation(location);
                rep.setAltitudeIgnored(false);
            } else {
                updateAltitude(location, now, rep);
            }
        }

        // initializing step-wise values
        // if this is the first location, initialize
        if (liveTour.getLocation() == null) {
            liveTour.setLocation(location);

            if (locationHasAltitude(location)) {
                liveTour.setAltitudeLocation(location);
                rep.setAltitudeIgnored(false);
            }

            return true;
        }

        if (liveTour.getLocation() == null) {
            return true;
        }

        float distance = 0;

        // When the previous location has provider "invalid", distance stays 0. The small-distance
        // and jump checks are then skipped, and only the point moves.
        if (hasValidLocation()) {
            distance = liveTour.getLocation().distanceTo(location);

            // Moves under 2 m are refused and the old point is kept, so slow drift is counted once
            // it adds up to 2 m.
            if (distance < 2) {
                rep.setInvalidReason("SMALL DISTANCE");
                return false;
            }
        }

        // less than 1 minute since the last fix - reject implausible jumps once
        if (hasValidLocation() && timeSinceLastUpdate < 60 * 1000) {
            // strange distance at low speed
            if (!strangeDistance && speed <= 20 && distance > 40) {
                strangeDistance = true;
                rep.setInvalidReason("STRANGE DIST.");

                return false;
            }

            if(!strangeDistance && speed > 20 && speed <= 50 && distance > 150) {
                strangeDistance = true;
                rep.setInvalidReason("STRANGE DIST.");

                return false;
            }

            // strange distance at high speed
            if (!strangeDistance && speed > 50 && distance > 300) {
                strangeDistance = true;
                rep.setInvalidReason("STRANGE DIST.");

                return false;
            }
        } // end if (timeSinceLastUpdate < 60 * 1000)

        // Cleared after every accepted fix, so the next jump can again be rejected once.
        strangeDistance = false;
        // In resumed state the gap is not added to the distance, though the reference point still
        // moves.
        float lastDistance = liveTour.isResumedState() ? liveTour.getDistance() : liveTour.getDistance() + distance;
        liveTour.setDistance(lastDistance);

        liveTour.setLocation(location);
        return true;
    }

    /**
     * Altitudes are truncated to whole metres before the difference. Windows are measured from the
     * last accepted fix: over 20 m within 30 s, over 30 m within 60 s, or over 50 m within 120 s
     * is ignored. For example, a 25 m change after 45 s counts, while a 35 m change after 45 s
     * does not.
     */
    private void updateAltitude(Location location, long now, TourRecordReport rep) {
        // measure altitude difference
        float absoluteDifference = Math.abs(((int) liveTour.getAltitudeLocation().getAltitude()) - (int) location.getAltitude());

        // ignore an altitude change > 20 within 30 sec of the last fix
        rep.setAltitudeIgnored(true);
        // On an ignored change the reference stays, so the next fix is compared to the older
        // altitude.
        if (now - lastFixTime < 30 * 1000 && absoluteDifference > 20) return;
        // or > 30 within 60 sec
        if (now - lastFixTime < 60 * 1000 && absoluteDifference > 30) return;
        // or > 50 within 120 sec
        if (now - lastFixTime < 120 * 1000 && absoluteDifference > 50) return;

        if (location.getAltitude() < liveTour.getAltitudeLocation().getAltitude()) {
            float downAltitude = liveTour.getDownAltitude();
            downAltitude += absoluteDifference;
            liveTour.setDownAltitude(downAltitude);
        } else if (location.getAltitude() > liveTour.getAltitudeLocation().getAltitude()) {
            float upAltitude = liveTour.getUpAltitude();
            upAltitude += absoluteDifference;
            liveTour.setUpAltitude(upAltitude);
        }

        // In resumed state the change is counted, but the reference is not moved and the report
        // keeps altitude ignored.
        if (liveTour.isResumedState()) {
            return;
        }

        liveTour.setAltitudeLocation(location);
        rep.setAltitudeIgnored(false);
    }

    // changes the behaviour of the continuous location tracker
    private void requestLocationUpdates(int priority, int interval, int intervalFast) {
        // An existing request is stopped before it is reconfigured, so the new settings take
        // effect on restart.
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            configureRequest(priority, interval, intervalFast);
            startUpdates();
        } else {
            stopUpdates();
            configureRequest(priority, interval, intervalFast);
            startUpdates();
        }
    }

    /**
     * Creates a new tour in the DB with the given start time.
     * @param now - the start time
     */
    private void createTour(long now) {
        TourDb tour = new TourDb();
        tour.setStartTime(now);
        tour.setCreationType("tracked");
        tour.setKey(UUID.randomUUID().toString());
        tourKey = tour.getKey();

        repository.insertTour(tour)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void clearPendingTour() {
        repository.deleteTemporaryTours()
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Falls back to the pending tour when the key is null or empty. It can still return null when
     * no tour is pending.
     */
    private String currentTourKey() {
        if (tourKey == null || tourKey.isEmpty()) {
            // trying to restore current tour
            TourDb tourModel = repository.getPendingTour();
            if (tourModel != null) {
                tourKey = tourModel.getKey();
            }
        }

        return tourKey;
    }

    /**
     * Adds the duration that the tour is active (did not pause) onto the duration of the live tour.
     * @param now - the time now
     */
    private void accumulateDuration(long now) {
        TourLiveData t = liveTour;

        if (t != null) {
            t.setEndTime(now);
            long toAdd = now - t.getResumedStartTime();
            t.setDuration(t.getDuration() + toAdd);
        }
    }

    /**
     * Returns true if the last location is valid
     */
    private boolean hasValidLocation() {
        return liveTour.getLocation() != null &&
                (liveTour.getLocation().getProvider() == null || !liveTour.getLocation().getProvider().equals("invalid"));
    }

    /**
     * Stops tracking the tour. Deletes the tour if it is too short to be saved.
     */
    public void stopTracking() {
        if (!isTracking()) {
            return;
        }

        if (liveTour != null && isTourTooShort()) {
            repository.deleteTourByKey(currentTourKey())
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        } else if (liveTour != null) {
            liveTour.setLocation(null);
            liveTour.setAltitudeLocation(null);

            // Same rule as in endTour: a paused tour's duration was already added when it was
            // paused.
            if (!isPaused()) {
                accumulateDuration(System.currentTimeMillis());
            }

            saveTour();
        }

        liveTour = null;

        resetLastFix();
        stopUpdates();
        tracking = false;
        restarting = false;

        EventBus.getDefault().post(new LocationSettingsEvent());
    }

    /**
     * Pauses the tour if it is not already paused. All the duration up until this point
     * will be recorded in the database.
     */
    public void pauseTour() {
        if (liveTour == null || liveTour.isPaused())
            return;

        paused = true;
        liveTour.setPaused(true);
        liveTour.setStateOfChange("paused");

        accumulateDuration(System.currentTimeMillis());
        saveTour();

        // A resumed start time of 0 makes getTourDuration return only the stored duration while
        // paused.
        liveTour.setResumedStartTime(0L);
    }

    /**
     * Resumes the <strong>currently tracked</strong> tour and sets the resumption time at the current time.
     */
    public void resumeTour() {
        EventBus.getDefault().post(new ConnectivityEvent());

        paused = false;

        if (liveTour == null) {
            return;
        }

        liveTour.setStateOfChange("resumed");
        liveTour.setPaused(false);
        liveTour.setResumedStartTime(System.currentTimeMillis());
    }

    /**
     * Restores the tour from the database into live tour object
     * @param tour - The tour db object.
     */
    public void restoreTour(TourDb tour) {
        liveTour = TourLiveData.fromTourDb(tour);
        tourKey = tour.getKey();
    }

    public void startTour(TourDb tour) {
        tracking = true;
        EventBus.getDefault().post(new LocationUpdateEvent());

        lastResultTime = System.currentTimeMillis();

        if (tour != null) { // restoring a tour
            liveTour = TourLiveData.fromTourDb(tour);
            paused = tour.isPaused();

            // A restored paused tour keeps its stored last-update time. A running one restarts its
            // active clock at now, so time before the restore is not added.
            if (tour.isPaused()) { // restoring a paused tour
                lastFixTime = liveTour.getLastTourLocationUpdate();
            } else { // restoring a resumed tour
                liveTour.setResumedStartTime(lastResultTime);
                lastFixTime = lastResultTime;
                liveTour.setLastTourLocationUpdate(lastFixTime);
            }

            tourKey = tour.getKey();
        } else { // creating a new tour
            // creating a new live tour object
            liveTour = new TourLiveData();
            liveTour.setStartTime(lastResultTime);
            liveTour.setResumedStartTime(lastResultTime);
            liveTour.setLastTourLocationUpdate(lastFixTime);

            lastFixTime = lastResultTime;

            // initializing the database tour model and saving in DB
            createTour(lastResultTime);
        }

        initialize();

        // initial position settings
        restartProvider(lastResultTime, false);
    }

    public String endTour() {
        // The key is read before clearPendingTour, since currentTourKey may have to restore it
        // from the pending tour.
        String key = currentTourKey();

        clearPendingTour();

        // save duration
        if (!isPaused() && isTracking()) {
            accumulateDuration(System.currentTimeMillis());
        }

        // stopping updates
        resetLastFix();
        stopUpdates();

        tracking = false;
        restarting = false;

        ensureTourKey();

        if (liveTour == null) {
            return null;
        }

        if (isTourTooShort()) {
            repository.deleteTourByKey(key)
                    .subscribeOn(Schedulers.io())
                    .subscribe();

            liveTour = null;

            return null;
        } else {
            if (key == null)  {
                return null;
            }

            repository.finishTour(currentTourKey(), liveTour);

            liveTour = null;

            return key;
        }
    }

    public void deleteTour(String key) {
        if (key != null) {
            repository.deleteTourByKey(key)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    /**
     * Loads the Db tour model. If the tour key is not set, it will load the pending tour model from the DB.
     *
     * @return the database tour model
     */
    public TourDb loadTourDb() {
        if (tourKey == null) {
            TourDb tour = repository.getPendingTour();
            if (tour != null) {
                tourKey = tour.getKey();
            }
            return tour;
        }

        return repository.getTourByKey(currentTourKey());
    }

    public long getTourDuration() {
        if (liveTour == null) {
            return 0;
        }

        // A resumed start time of 0 means paused: no live interval is added.
        if (liveTour.getResumedStartTime() == 0L) {
            return liveTour.getDuration();
        } else {
            return liveTour.getDuration() + (System.currentTimeMillis() - liveTour.getResumedStartTime());
        }
    }

    public long now() {
        return System.currentTimeMillis();
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        final Location location = locationResult.getLastLocation();
        long now = System.currentTimeMillis();

        TourRecordReport rep = new TourRecordReport();


        // A null result is not logged; only the result time is recorded.
        if (location == null) {
            rep.setInvalidReason("NULL");
            lastResultTime = now;
            return;
        }

        // the case if the tour is paused - location will be recorded independently of what happens with a tour record
        if (isPaused()) {
            publishLocation(location);

            logReport(rep);
            lastResultTime = now;
            return;
        }

        // other cases should be recorded ONLY if the tracking is on
        if (!isTracking()) {
            rep.setValid(false);
            rep.setShouldNotBeReceived(true);

            logReport(rep);
            lastResultTime = now;
            return;
        }

        // Filled only under the same condition under which logReport saves the report.
        if (!AppUtils.isFeatureAvailable()) {
            // filling report
            rep.setAltitude((int) location.getAltitude());
            rep.setAltitudeChange(hasValidLocation() ? (int) Math.abs(liveTour.getLocation().getAltitude() - location.getAltitude()) : 0);
            rep.setDistance(hasValidLocation() ? (int) location.distanceTo(liveTour.getLocation()) : 0);
            rep.setTimeSinceLastUpdate((int)((now - lastResultTime)/1000));
            rep.setAccuracy((int)location.getAccuracy());
            rep.setPausedTour(isPaused());
            rep.setAltitudeIgnored(true);
        }


        // A fix is dropped as OLD when its own time plus 10 seconds is still before the last
        // accepted update. For example, with the last update at 100 000 ms, a fix stamped 89 000
        // ms gives 99 000 < 100 000 and is rejected.
        if ((location.getTime() + 10*1000) < liveTour.getLastTourLocationUpdate()) {
            rep.setInvalidReason("OLD");
            rep.setValid(false);

            logReport(rep);

            return;
        }

        // while restarting, the first two results are skipped
        if (restarting) {
            restartCount++;

            if (restartCount <= 2) {
                rep.setInvalidReason("RESTART" + restartCount);
                rep.setValid(false);

                logReport(rep);
                return;
            }
        }

        if (acceptLocation(location, rep, now)) {
            rep.setValid(true);

            // lastFixTime moves only on acceptance, so the 2 s minimum and the jump and altitude
            // windows all measure from the last accepted fix.
            lastFixTime = now;
            liveTour.setLastTourLocationUpdate(now);
            liveTour.setSecondsSinceEpoch(AppUtils.millisToSeconds(now));
            // The active time since the previous baseline is added first, then the baseline moves
            // to now so it is not counted twice. For example, duration 60 000 with the baseline at
            // 1 000 000 and now at 1 005 000 gives duration 65 000 and baseline 1 005 000.
            accumulateDuration(now);
            liveTour.setResumedStartTime(now);

            // The clone is taken before the state-of-change flag is reset below, so the update
            // written for this fix is built from the flag as it stood.
            TourLiveData clone = liveTour.clone();

            if(liveTour.isStateOfChange()) {
                liveTour.resetStateOfChange();
            }

            repository.updateTour(currentTourKey(), clone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InteractorCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            super.onSuccess(result);

                            // The location is published only when the update reports true; on
                            // false or error nothing is published.
                            if (result) {
                                publishLocation(location);
                            }
                        }
                    });

        } else {
            rep.setValid(false);
        }

        // Any result that reaches acceptLocation ends the restart phase, whether it was accepted
        // or not.
        restarting = false;

        logReport(rep);

        lastResultTime = now;
    }

    /**
     * Returns the last live location
     */
    public Location getLastLocation() {
        if (liveTour == null || liveTour.getLocation() == null) {
            return null;
        }

        return liveTour.getLocation();
    }

    public float getDistance() {
        if (liveTour == null)
            return 0.f;

        return liveTour.getDistance();
    }

    public float getDownAltitude() {
        if (liveTour == null)
            return 0.f;

        return liveTour.getDownAltitude();
    }

    public float getUpAltitude() {
        if (liveTour == null)
            return 0.f;

        return liveTour.getUpAltitude();
    }

    public String getActiveTourKey() {
        if (liveTour == null) {
            return null;
        }

        if (isTourTooShort()) {
            return null;
        } else {
            return currentTourKey();
        }
    }

    public List getTrackPoints() {
        ensureTourKey();

        TourDb tour = loadTourDb();

        if (tour == null || tour.getPoints() == null) {
            return new ArrayList<>();
        }

        return tour.getPoints();
    }

    public boolean hasActiveTour() {
        return currentTourKey() != null;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isTracking() {
        return tracking;
    }
}

/*
 * Gives the recorder's own names to the location service methods; each one only forwards.
 */
package app.location;

import app.repository.MapRepository;

/**
 * Base of the tour recorder: the location source under the names the recorder uses.
 */
public abstract class BaseLocationTracker extends BaseLocationService {

    protected BaseLocationTracker(MapRepository mapRepository) {
        super(mapRepository);
    }

    protected void initialize() {
        createLocationClient();
    }

    protected void configureRequest(int priority, int interval, int fastestInterval) {
        // configureRequest takes interval before fastestInterval and swaps them for
        // setupLocationRequest. configureRequest(2, 10000, 5000) therefore asks for GPS fixes
        // every 10000 ms, at most every 5000 ms.
        setupLocationRequest(priority, fastestInterval, interval);
    }

    protected void startUpdates() {
        startLocationUpdates();
    }

    protected void stopUpdates() {
        stopLocationUpdates();
    }

    /**
     * True while a recording receives locations.
     */
    public boolean isRecording() {
        return isRunning();
    }
}

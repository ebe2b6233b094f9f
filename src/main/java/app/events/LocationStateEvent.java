/*
 * Pairs the flag with a key string. Both are set once in the constructor and returned unchanged by
 * the getters, so one event always describes one key.
 */
package app.events;

/**
 * Posted with a state flag and the key it concerns; subscribers read the flag as whether GPS is
 * on.
 */
public class LocationStateEvent {

    private final boolean gpsOn;

    private final String key;

    public LocationStateEvent(boolean gpsOn, String key) {
        this.gpsOn = gpsOn;
        this.key = key;
    }

    public boolean isGpsOn() {
        return gpsOn;
    }

    public String getKey() {
        return key;
    }
}

/*
 * Gson fills the feature list from the reverse lookup reply. getFirstLocationName reads only the
 * first entry, so callers get a name without walking the list.
 */
package eu.ixmero.kompass.model;

import java.util.List;

/**
 * Reply of the geocoder's reverse lookup: the places at a position, nearest first.
 */
public class ReverseGeoCodingModel {

    private List<GeoData> features;

    public List<GeoData> getFeatures() {
        return features;
    }

    /**
     * The name of the nearest place (or its city when it has no name), "" when none was found.
     */
    public String getFirstLocationName() {
        if (features == null || features.isEmpty() || features.get(0).getProperties() == null) {
            return "";
        }
        Properties properties = features.get(0).getProperties();
        if (properties.getName() != null) {
            return properties.getName();
        }
        // Example: a first place with no name but a city set gives the city; with neither set, it
        // gives an empty string, never null.
        return properties.getCity() != null ? properties.getCity() : "";
    }
}

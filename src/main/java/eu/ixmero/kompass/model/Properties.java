/*
 * Location details read by Gson, with the JSON key osm_value mapped to osmValue, and turned into
 * display text. The three text builders share one step: state and country go through the
 * state_and_country string resource when both are non-empty; otherwise whichever one is present is
 * used alone. getCountryCityAndOsmText then appends the city, and both it and getCountryAndOsmText
 * append the OSM value, each after ", ". getOsmTextValue turns a few OSM values into localized
 * words.
 */
package eu.ixmero.kompass.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import eu.ixmero.kompass.R;

public class Properties {

    @SerializedName("osm_value")
    private String osmValue;

    private String city;
    private String country;
    private String name;
    private String state;

    public String getCity() {
        return this.city;
    }

    public String getCountry() {
        return this.country;
    }

    /**
     * Null and "" count as empty alike. Example: with state empty, country "Austria" and osmValue
     * "peak" the result is "Austria, peak"; with state and country both empty it is ", peak", and
     * with all three empty it is "".
     */
    public String getCountryAndOsmText(Context context) {
        boolean emptyState = state == null || state.isEmpty();
        boolean emptyCountry = country == null || country.isEmpty();
        boolean emptyOsm = osmValue == null || osmValue.isEmpty();

        String value = "";

        if (!emptyState && !emptyCountry)
            value = context.getString(R.string.state_and_country, state, country);
        else if (!emptyState && emptyCountry) {
            value = value.concat(state);
        } else if (emptyState && !emptyCountry) {
            value = value.concat(country);
        }

        if (!emptyOsm)
            value = value + ", " + osmValue;

        return value;
    }

    /**
     * The order is state/country, then city, then OSM value. Example: with only city "Graz" and
     * osmValue "city" set, the result is ", Graz, city".
     */
    public String getCountryCityAndOsmText(Context context) {
        boolean emptyState = state == null || state.isEmpty();
        boolean emptyCountry = country == null || country.isEmpty();
        boolean emptyCity = city == null || city.isEmpty();
        boolean emptyOsm = osmValue == null || osmValue.isEmpty();

        String value = "";

        if (!emptyState && !emptyCountry)
            value = context.getString(R.string.state_and_country, state, country);
        else if (!emptyState && emptyCountry) {
            value = value.concat(state);
        } else if (emptyState && !emptyCountry) {
            value = value.concat(country);
        }

        if (!emptyCity)
            value = value + ", " + city;

        if (!emptyOsm)
            value = value + ", " + osmValue;

        return value;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Matches the raw value exactly; values other than the five listed give "", and a null
     * osmValue throws NullPointerException from the switch.
     */
    public String getOsmTextValue(Context context) {
        String value = getOsmValue();

        switch (value) {
            case "town":
                return context.getString(R.string.town);
            case "attraction":
                return context.getString(R.string.attraction);
            case "peak":
                return context.getString(R.string.peak);
            case "city":
                return context.getString(R.string.city);
            case "village":
                return context.getString(R.string.village);
            default:
                return "";
        }
    }

    public String getOsmValue() {
        return osmValue;
    }

    public String getState() {
        return this.state;
    }

    public void setOsmValue(String osmValue) {
        this.osmValue = osmValue;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry(Context context) {
        boolean emptyState = state == null || state.isEmpty();
        boolean emptyCountry = country == null || country.isEmpty();

        String value = "";

        if (!emptyState && !emptyCountry)
            value = context.getString(R.string.state_and_country, state, country);
        else if (!emptyState && emptyCountry) {
            value = value.concat(state);
        } else if (emptyState && !emptyCountry) {
            value = value.concat(country);
        }

        return value;
    }
}

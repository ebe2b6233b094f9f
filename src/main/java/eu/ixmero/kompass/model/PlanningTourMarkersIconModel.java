/*
 * Maps a German place-category name to a drawable resource id for its marker icon. Both getIcon
 * overloads hold the same switch over exact category strings and return the same id for each
 * category. Any category not listed gets default_icon.
 */
package eu.ixmero.kompass.model;

import android.content.Context;

import eu.ixmero.kompass.R;

public class PlanningTourMarkersIconModel {

    private int defaultIcon ;
    private int sleepingIcon;
    private int restaurantIcon;
    private int winterIcon;
    private int beachIcon;
    private int parkIcon;
    private int ropeWayIcon;
    private int golfIcon;
    private int pharmacy1Icon;
    private int pharmacy2Icon;
    private int childFriendlyIcon;
    private int shoppingIcon;
    private int cinemaIcon;
    private int busStopIcon;
    private int adventureIcon;
    private int barIcon;
    private int sightIcon;
    private int sportShoppingIcon;
    private int wellnessIcon;
    private int summitIcon;
    private int swimIcon;
    private int touristIcon;
    private int hospitalIcon;

    /**
     * The String switch matches exactly and case-sensitively, umlauts included: "Kino" returns
     * R.drawable.cinema, while "kino" or "Kino " fall to default_icon. A null category throws
     * NullPointerException, since a switch on a String calls hashCode on it.
     */
    public int getIcon(String category) {
        switch (category) {
            case "Übernachtungsmöglichkeit":
                return R.drawable.accommodation;

            case "Wellness":
                return R.drawable.wellness;

            case "Gipfel":
                return R.drawable.gipfel;

            case "Sportgeschäft":
                return R.drawable.sportshopping;

            case "Winter":
                return R.drawable.winter;
            case "Tourismusverband":
                return R.drawable.tourist_info;
            case "Golfplatz":
                return R.drawable.golf;
            case "Schwimmbad":
                return R.drawable.swim;
            case "Strand":
                return R.drawable.beach;
            case "Parkplatz":
                return R.drawable.parking;
            // The two pharmacy categories are separate keys with separate drawables; a bare
            // "Apotheke" gets the default icon.
            case "Apotheke1":
                return R.drawable.pharmacies1;
            case "Apotheke2":
                return R.drawable.pharmacies2;
            case "Krankenhaus":
                return R.drawable.hospital;
            case "Kinderfreundlich":
                return R.drawable.children;
            case "Gastronomiebetrieb":
                return R.drawable.restaurants;
            case "Shopping":
                return R.drawable.shopping;
            case "Seilbahn":
                return R.drawable.ropeway;
            case "Sehenswürdigkeit":
                return R.drawable.sightseeings;
            case "Bushaltestelle":
                return R.drawable.bus;
            case "Abenteuer":
                return R.drawable.adventure;
            case "Bar":
                return R.drawable.bar;
            case "Kino":
                return R.drawable.cinema;
            // Any category not listed above, an empty string included, ends here, so callers get
            // default_icon instead of an error.
            default:
                return R.drawable.default_icon;
        }
    }

    /**
     * Returns the same id as getIcon(String) for every category, and the context plays no part in
     * the lookup, so a change to one mapping has to be made in both switches to keep them in step.
     */
    public int getIcon(String category , Context context) {
        switch (category) {
            case "Übernachtungsmöglichkeit":
                return R.drawable.accommodation;

            case "Wellness":
                return R.drawable.wellness;

            case "Gipfel":
                return R.drawable.gipfel;

            case "Sportgeschäft":
                return R.drawable.sportshopping;

            case "Winter":
                return R.drawable.winter;
            case "Tourismusverband":
                return R.drawable.tourist_info;
            case "Golfplatz":
                return R.drawable.golf;
            case "Schwimmbad":
                return R.drawable.swim;
            case "Strand":
                return R.drawable.beach;
            case "Parkplatz":
                return R.drawable.parking;
            case "Apotheke1":
                return R.drawable.pharmacies1;
            case "Apotheke2":
                return R.drawable.pharmacies2;
            case "Krankenhaus":
                return R.drawable.hospital;
            case "Kinderfreundlich":
                return R.drawable.children;
            case "Gastronomiebetrieb":
                return R.drawable.restaurants;
            case "Shopping":
                return R.drawable.shopping;
            case "Seilbahn":
                return R.drawable.ropeway;
            case "Sehenswürdigkeit":
                return R.drawable.sightseeings;
            case "Bushaltestelle":
                return R.drawable.bus;
            case "Abenteuer":
                return R.drawable.adventure;
            case "Bar":
                return R.drawable.bar;
            case "Kino":
                return R.drawable.cinema;
            default:
                return R.drawable.default_icon;
        }
    }
}

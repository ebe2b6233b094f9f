/*
 * Holds fixed values shared across the app: a bearer header value, a directions link for a map
 * point, offline map limits, help and shop links, a sentinel code test, numeric state codes, map
 * style name lists and download states. The help and shop getters read
 * FeatureFlags.isPartnerEdition() on every call and return the partner link when it is set, so no
 * link is cached. All nested classes are abstract holders of static members and need no instance.
 */
package app.util;

import app.config.FeatureFlags;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AppConstants {
    /**
     * Joins the scheme word, one space and the token: "abc" gives "Bearer abc".
     */
    public static String bearerToken(String token) {
        return "Bearer " + token;
    }

    /**
     * The start address is left empty and the destination is written as latitude, comma, longitude
     * in degrees, so a point at 47.26, 11.39 ends the link with "daddr=47.26,11.39".
     */
    public static String googleMapsDirectionsUrl(LatLng destination) {
        return "http://maps.google.com/maps?saddr=&daddr=" + destination.getLatitude() + "," + destination.getLongitude();
    }

    /**
     * Read by DeviceUtils: isMapCountReached treats a counter equal to the limit as reached, while
     * isAboveThreshold needs a count strictly above mapProductLimit.
     */
    public abstract static class MapLimits {
        public static final Integer mapProductLimit = 1;
        public static final Integer tourMapLimit = 10;
    }

    /**
     * Six of the eight partner branches below return the same link; FAQ and support have their
     * own.
     */
    public abstract static class HelpLinks {
        public static String getGettingStartedUrl() {
            if (FeatureFlags.isPartnerEdition()) {
                return "https://link.outdoor-maps.example/jbh6g";
            } else {
                return "https://link.outdoor-maps.example/a3qbkq";
            }
        }

        public static String getTourGuideUrl() {
            if (FeatureFlags.isPartnerEdition()) {
                return "https://link.outdoor-maps.example/jbh6g";
            } else {
                return "https://link.outdoor-maps.example/aavur5";
            }
        }

        public static String getFaqUrl() {
            if (FeatureFlags.isPartnerEdition()) {
                return "https://www.travel-partner.example/en/digital/faq/";
            } else {
                return "https://link.outdoor-maps.example/2gj1k";
            }
        }


        public static String getOfflineMapsUrl() {
            if (FeatureFlags.isPartnerEdition()) {
                return "https://link.outdoor-maps.example/jbh6g";
            } else {
                return "https://link.outdoor-maps.example/4c4euy";
            }
        }

        public static String getSupportUrl() {
            if (FeatureFlags.isPartnerEdition()) {
                return "https://link.outdoor-maps.example/bj3fs";
            } else {
                return "https://link.outdoor-maps.example/gdhnp";
            }
        }

        public static String getAccountUrl() {
            if (FeatureFlags.isPartnerEdition()) {
                return "https://link.outdoor-maps.example/jbh6g";
            } else {
                return "https://link.outdoor-maps.example/zb19xm";
            }
        }

        public static String getMembershipUrl() {
            if (FeatureFlags.isPartnerEdition()) {
                return "https://link.outdoor-maps.example/jbh6g";
            } else {
                return "https://link.outdoor-maps.example/3xjyv3";
            }
        }

        public static String getContactUrl() {
            if (FeatureFlags.isPartnerEdition()) {
                return "https://link.outdoor-maps.example/jbh6g";
            } else {
                return "https://link.outdoor-maps.example/evgjIj";
            }
        }
    }

    /**
     * The default link carries tracking query parameters naming a source, the start screen as
     * medium and a campaign; the partner link has none.
     */
    public abstract static class ShopLinks {
        public static String getShopUrl() {
            if (FeatureFlags.isPartnerEdition()) {
                return "https://www.travel-partner.example/en/";
            } else {
                return "https://shop.outdoor-maps.example/shop/?utm_source=outdoormapsapp&utm_medium=startscreen&utm_campaign=app_conversion";
            }
        }
    }

    public abstract static class CodeChecks {
        /**
         * Exact, case-sensitive comparison; code must not be null, since equals is called on it.
         */
        public static boolean isSentinelCode(String code) {
            return code.equals("999");
        }
    }

    /**
     * stateNone has no initializer and so starts at 0, giving the values 0, 1 and 2.
     */
    public abstract static class StateCodes {
        public static int stateNone;
        public static int stateActive = 1;
        public static int stateInactive = 2;
    }
    // Map Styles
    public abstract static class MapStyles {
        /**
         * Raw List typing inside unmodifiable wrappers, so add or remove throws
         * UnsupportedOperationException. The basic list equals the first two entries of the
         * extended list.
         */
        public static final List basicMapStyles = Collections.unmodifiableList(
                Arrays.asList(
                "hkf_bike_classic",
                "hkf_classic"
            ));

        public static final List extendedMapStyles = Collections.unmodifiableList(
                Arrays.asList(
                "hkf_bike_classic",
                "hkf_classic",
                "tf_cycling",
                "tf_outdoors",
                "hkf_satellite"
            ));
    }

    public enum DownloadState2{
        DOWNLOAD_AVAILABLE,
        DOWNLOAD_UNAVAILABLE,
        DOWNLOAD_IN_PROGRESS,
        DOWNLOAD_FINISHED
    }
}

/*
 * Collects stateless helpers: clash-free naming of offline maps, text styling and HTML parsing,
 * date, duration and speed formatting, key cleaning, language choice, reading file names and types
 * from incoming intents, distance range checks and merging a freshly logged-in user with the
 * cached one. A few helpers build on each other: getFileBaseName ends in sanitizeKey, isGpxIntent
 * calls getFileName, isEnglishLocale goes through getDeviceLanguage and mergeUserAfterLogin uses
 * isListEmpty. The date helpers build a new formatter on each call and use the default locale and
 * time zone.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.logging.Logger;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.LoginResponse;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;
import eu.ixmero.kompass.model.db_models.UserDb;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public abstract class AppUtils {

    /**
     * Suggests a name for mapInQuestion that differs from the other maps' names by adding "(n)".
     * Plain matches are counted, but once any numbered copy "name(k)" exists the suffix becomes
     * the highest k plus one. With "Alps" and "Alps(1)" saved, validating "Alps" gives "Alps(2)"
     * in either list order; with only "Alps(3)" it gives "Alps(4)"; with no match the name comes
     * back unchanged. Maps with an empty name are passed over.
     */
    public static String uniqueOfflineMapName(List offlineMapDbs, OfflineMapDb mapInQuestion, String nameToValidate) {
        int indexFound = 0;
        int matchCount = 0;

        Iterator<OfflineMapDb> iterator = offlineMapDbs.iterator();

        while (iterator.hasNext()) {
            OfflineMapDb mapDb = iterator.next();
            String mapName = mapDb.getName();

            if (TextUtils.isEmpty(mapName)) {
                continue;
            }

            // The map being renamed is skipped so its own current name is not counted against it.
            if (mapDb.equals(mapInQuestion)) {
                continue;
            }

            if (mapName.equalsIgnoreCase(nameToValidate)) {
                matchCount++;
            } else if (mapName.contains("(") && mapName.contains(")")) {
                // Plain matches above ignore case, but this base before the last "(" must match
                // exactly; "Alps (1)" has base "Alps " with a space and is not counted.
                String baseName = mapName.substring(0, mapName.lastIndexOf("("));
                if (baseName.equals(nameToValidate)) {
                    String stringInsideBrackets = mapName.substring(mapName.lastIndexOf("(") + 1, mapName.lastIndexOf(")"));
                    try {
                        // Bracket text that is not a whole number, as in "Alps(old)", is logged
                        // and that map is ignored.
                        int index = Integer.parseInt(stringInsideBrackets);
                        int nextIndex = index + 1;
                        if (nextIndex > indexFound) {
                            indexFound = nextIndex;
                        }
                    } catch (NumberFormatException e) {
                        Logger.error("e");
                    }
                }
            }

            // Once a numbered copy is known, its next index replaces the count of plain matches
            if (indexFound > 0) {
                matchCount = indexFound;
            }
        }

        return matchCount > 0 ? nameToValidate + "(" + matchCount + ")" : nameToValidate;
    }

    /**
     * Colours the characters before the first space with colorPrimary, e.g. "Alpine map" colours
     * "Alpine" and keeps the rest. When the text has no space, or starts with one, nothing is
     * appended and an empty builder is returned.
     */
    public static SpannableStringBuilder colorFirstWord(String text, Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        SpannableString str = new SpannableString(text);
        int firstSpace = text.indexOf(" ");
        if (firstSpace > 0) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
            str.setSpan(fcs, 0, firstSpace, 0);
            ssb.append(str);
        }

        return ssb;
    }

    /**
     * FROM_HTML_MODE_LEGACY on API 24 and later keeps the blank-line block spacing that the
     * one-argument call gives on older versions.
     */
    public static Spanned fromHtmlCompat(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    /**
     * monthOfYear is zero-based as in Calendar, so 0 is January. Calendar.set leaves the hour,
     * minute and second of the current moment in place, so the result carries the current time of
     * day.
     */
    public static Date createDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);

        return calendar.getTime();
    }

    public static String formatDate(long date) {
        DateFormat dateFormat = DateFormat.getDateInstance();
        return dateFormat.format(new Date(date));
    }

    /**
     * Turns free text into a key: null gives "", the listed punctuation is removed and keys
     * starting with a reserved prefix or a digit get a leading underscore. "my-route.v2" becomes
     * "myroutev2" and "3peaks" becomes "_3peaks"; spaces, underscores and letters pass through,
     * and the prefix checks are case-sensitive.
     */
    public static String sanitizeKey(String key) {
        if (key == null) {
            return "";
        }

        if (key.matches(".*[`@!#$%^&()';/.,{}-].*")) {
            key = key.replaceAll("[`@!#$%^&()';/.,{}-]", "");
        }

        // Keys with a reserved prefix or a leading digit get an underscore in front
        if (key.startsWith("firebase_") ||
            key.startsWith("ga_") ||
            key.startsWith("google_") ||
            key.substring(0, 1).matches("[0-9]")) {
            key = "_" + key;
        }

        return key;
    }

    public static String formatDateOnly(Date date) {
        DateFormat dateFormat = DateFormat.getDateInstance();

        return dateFormat.format(date);
    }

    /**
     * The "HH" pattern gives the 24-hour hour, 0 to 23, in the default time zone, so 14:30 local
     * time returns 14.
     */
    public static int getHourOfDay(long date) {
        DateFormat hourFormat = new SimpleDateFormat("HH");

        return Integer.parseInt(hourFormat.format(new Date(date)));
    }

    /**
     * pattern uses SimpleDateFormat letters in the default locale; a malformed pattern throws
     * IllegalArgumentException.
     */
    public static String formatDate(long date, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(new Date(date));
    }

    /**
     * Only German is kept; every other language, French and Italian included, becomes "en".
     */
    public static String getDeviceLanguage() {
        String deviceLanguage = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(deviceLanguage) && deviceLanguage.equals(Locale.GERMAN.getLanguage())) {
            return deviceLanguage;
        }

        return Locale.ENGLISH.getLanguage();
    }

    /**
     * Hours are not capped and seconds are dropped: 3,725,000 ms is 1 h and 62 min in total, minus
     * 60, giving "01:02"; 100 hours prints "100:00".
     */
    public static String formatDuration(long millis) {
        return String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis), // hours
                // minutes
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))
        );
    }

    /**
     * For content URIs the display name column is read from the first row, and the cursor is
     * closed in finally even when reading fails. Other schemes, or a missing name, fall back to
     * the path after its last slash, so /tracks/alps.gpx gives "alps.gpx".
     */
    public static String getFileName(Uri uri, Context context) {
        String result = null;

        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        result = cursor.getString(index);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }

    /**
     * Looks at the last path segment only; a null intent, data URI or segment gives false.
     */
    public static boolean isMsfIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }

        String lastPath = uri.getLastPathSegment();
        if (lastPath == null) {
            return false;
        }

        return lastPath.startsWith("msf:");
    }

    /**
     * Tests the full data string, case-sensitive, so a URI ending in ".ZIP" or a content URI
     * without the extension gives false.
     */
    public static boolean isZipIntent(Intent intent) {
        if (intent != null) {
            String scheme = intent.getDataString();
            if (scheme != null) {
                return scheme.endsWith(".zip");
            }
        }

        return false;
    }

    /**
     * Decides in stages whether an incoming intent carries a GPX file. A resolver MIME type of
     * application/gpx or application/gpx+xml returns true at once; otherwise a ".gpx" ending on
     * the data string or display name is enough. Failing both, a VIEW intent can still pass by its
     * path or its own MIME type. A SecurityException from the resolver gives false.
     */
    public static boolean isGpxIntent(Intent intent, Context context) {
        if (intent != null) {
            try {
                String scheme = intent.getDataString();
                if (scheme != null) {
                    ContentResolver cR = context.getContentResolver();
                    String type = cR.getType(Uri.parse(scheme));

                    if (type != null) {
                        if (type.equals("application/gpx") || type.equals("application/gpx+xml")) {
                            return true;
                        }
                    }

                    String fileName = getFileName(Uri.parse(scheme), context);
                    boolean hasGpxExtension = scheme.endsWith(".gpx") || fileName.endsWith(".gpx");

                    if (!hasGpxExtension) {
                        String mimeType = intent.getType();
                        // With no MIME type on the intent, only a VIEW action whose last segment
                        // or path ends in ".gpx" passes here.
                        if ((mimeType == null) &&
                                (Intent.ACTION_VIEW.equals(intent.getAction()))
                                && (intent.getData() != null)
                                && (intent.getData().getLastPathSegment() != null)) {
                            if (intent.getData()
                                    .getLastPathSegment()
                                    .endsWith(".gpx")) {
                                return true;
                            } else if (intent.getData().getPath() != null &&
                                    intent.getData().getPath().endsWith(".gpx")) {
                                return true;
                            }
                        }
                        // Needs a VIEW action, a non-empty MIME type and data. Any type containing
                        // "application/" passes, so "application/octet-stream" with VIEW returns
                        // true, while a null type always ends as false.
                        return ((Intent.ACTION_VIEW.equals(intent.getAction())) && (!TextUtils.isEmpty(mimeType)) && (intent.getData() != null)
                                && ("application/gpx+xml".equals(mimeType) ||
                                mimeType.contains("application/") ||
                                mimeType.contains(".gpx") ||
                                (intent.getData().getLastPathSegment() != null &&
                                        intent.getData().getLastPathSegment().contains(".gpx")) ||
                                (intent.getData().getPath() != null &&
                                        intent.getData().getPath().contains(".gpx"))));
                    }
                    return true;
                }
            } catch (SecurityException e) {
                return false;
            }
        }
        return false;
    }

    public static boolean isMapEmpty(HashMap<String, List<OfflineMapDb>> resultMap) {
        return resultMap == null || resultMap.isEmpty();
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * A -1 on either bound makes this true whatever the other bound is; otherwise only the exact
     * pair 0 and 1000 matches. The two checks below keep the same rule with the pairs 1 and 25,
     * and 0 and 10.
     */
    public static boolean isHighPrecisionRange(long minDistanceMeters, long maxDistanceMeters) {
        return (minDistanceMeters == -1) || (maxDistanceMeters == -1) || (minDistanceMeters == 0 && maxDistanceMeters == 1000);
    }

    /**
     * Because getDeviceLanguage maps all but German to "en", this is true for every device
     * language except German.
     */
    public static boolean isEnglishLocale() {
        return AppUtils.getDeviceLanguage().equals("en");
    }

    public static boolean isMediumRange(long minDistanceMeters, long maxDistanceMeters) {
        return (minDistanceMeters == -1) || (maxDistanceMeters == -1) || (minDistanceMeters == 1 && maxDistanceMeters == 25);
    }

    public static boolean isLowRange(long minDistanceMeters, long maxDistanceMeters) {
        return (minDistanceMeters == -1) || (maxDistanceMeters == -1) || (minDistanceMeters == 0 && maxDistanceMeters == 10);
    }

    public static long millisToSeconds(long millis) {
        return millis / 1000;
    }

    /**
     * Builds the user from the login token, refresh token and the expiry parsed from the token.
     * For the same id, data kept only in the cached user is carried over; for a different id the
     * fresh user is returned and the cached data is dropped. cachedUser must not be null.
     */
    public static UserDb mergeUserAfterLogin(UserDb cachedUser, LoginResponse response) {
        String token = response.getToken();
        String subscriptionExpiry = AuthTokenParser.parseAuthToken(token);

        UserDb fetchedUser = UserDb.fromJSON(token,
                response.getRefreshToken(), subscriptionExpiry);

        if (cachedUser.getId().equals(fetchedUser.getId())) {

            fetchedUser.setStatistics(cachedUser.getStatistics());
            fetchedUser.setContactMail(cachedUser.getContactMail());
            fetchedUser.setNickname(cachedUser.getNickname());

            // The server's image name wins; the cached one fills in only when the fresh one is
            // null or empty.
            if (TextUtils.isEmpty(fetchedUser.getImageName())) {
                fetchedUser.setImageName(cachedUser.getImageName());
            }

            // When both lists have entries, cached products missing from the fresh list are
            // appended in order, so the fetched list must be modifiable; otherwise the cached list
            // is set as a whole.
            if (!isListEmpty(fetchedUser.getProducts()) && !isListEmpty(cachedUser.getProducts())) {
                for (String cachedProduct : cachedUser.getProducts()) {
                    if (!fetchedUser.getProducts().contains(cachedProduct)) {
                        fetchedUser.getProducts().add(cachedProduct);
                    }
                }
            } else {
                fetchedUser.setProducts(cachedUser.getProducts());
            }

            fetchedUser.setDownloadedGoVistaGuides(cachedUser.getDownloadedGoVistaGuides());
            fetchedUser.setSavedTours(cachedUser.getSavedTours());
            fetchedUser.setHasHikingLayerPermission(cachedUser.isHasHikingLayerPermission());
            return fetchedUser;

        } else {
            return fetchedUser;
        }
    }

    public static boolean isFeatureAvailable() {
        return true;
    }

    /**
     * Linear scan in the map's iteration order that returns the first key whose symbol equals
     * value, null-aware through Objects.equals; no match returns -1.
     */
    public static Integer findKeyByValue(Map<Integer, Symbol> map, Symbol value) {
        for (Map.Entry<Integer, Symbol> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * Strips any directory part, keeps the text before the first dot and sanitizes it:
     * "maps/my-route.v2.gpx" gives "myroute". Null, empty or dot-first names such as ".gpx" give
     * null.
     */
    @Nullable
    public static String getFileBaseName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
        fileName = fileName.split("\\.", -1)[0];

        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        return sanitizeKey(fileName);
    }

    /**
     * Keeps German, French, Italian or English and falls back to "de" for any other language,
     * unlike getDeviceLanguage, which falls back to "en".
     */
    @NonNull
    public static String getSupportedLanguage() {
        String deviceLanguage = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(deviceLanguage) &&
                (deviceLanguage.equals(Locale.GERMAN.getLanguage()) ||
                        deviceLanguage.equals(Locale.FRANCE.getLanguage()) ||
                        deviceLanguage.equals(Locale.ITALIAN.getLanguage()) ||
                        deviceLanguage.equals(Locale.ENGLISH.getLanguage()))) {
            return deviceLanguage;
        }

        return "de";
    }

    /**
     * How far the day has come from sunrise to sunset, in percent: 0 up to sunrise, 100 from
     * sunset on. Times are in milliseconds, as formatDate reads them.
     */
    public static int getSunProgress(long sunrise, long sunset) {
        long now = System.currentTimeMillis();
        if (now <= sunrise) {
            return 0;
        }
        if (now >= sunset) {
            return 100;
        }
        // Multiplying before dividing keeps whole percents: sunrise 06:00, sunset 18:00 and now
        // 09:00 give 3 h × 100 / 12 h = 25. Equal sunrise and sunset never reach this division,
        // since one of the checks above returns first.
        return (int) ((now - sunrise) * 100 / (sunset - sunrise));
    }

    /**
     * A wind speed in metres per second, shown in whole km/h: 5.0 gives "18 km/h".
     */
    public static String formatWindSpeed(double windSpeed) {
        return FileSizeUtils.convertSpeed((float) windSpeed) + " km/h";
    }

    /**
     * Error messages are shown in this build.
     */
    public static boolean shouldSuppressErrors() {
        return false;
    }

}

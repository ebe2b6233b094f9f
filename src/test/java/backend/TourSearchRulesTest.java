/*
 * Starts the backend once for the class, on a copy of its data and a free port. It then queries
 * v2/tour over HTTP and checks which tour ids come back for range, activity, difficulty, tag, area
 * and nearby filters and orderings. It also checks that duration-sorted pages cover all 15 tours
 * before an empty page. The weather rule is checked by calling WeatherRoutes directly, without
 * HTTP.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tour search's rules as the backend applies them to the query the app sends (v2/tour), and
 * the weather's rule.
 */
public class TourSearchRulesTest {

    private static BackendServer server;

    @BeforeClass
    public static void start() throws IOException {
        // Port 0 lets the system pick a free port; search reads the actual one from server.port().
        server = BackendServer.startOnCopy(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void rangesAndActivitiesNarrowTheTours() throws IOException {
        // The expected ids are compared as ordered lists, so these checks also fix the order of
        // the reply.
        assertEquals(List.of("t-1001", "t-1002", "t-1004", "t-2001"), ids(search("distanceMin=8000&distanceMax=9000")));
        assertEquals(List.of("t-1003", "t-1008", "t-1011", "t-2002", "t-3002"), ids(search("durationMax=7200&activityTypes=BikeTrail&ascentMin=100")));
        // Several activities: a tour of either one matches.
        assertEquals(15, search("activityTypes=HikingTrail,BikeTrail").get("numberOfTours").getAsInt());
        // Several values go comma-separated into one parameter, as with activityTypes.
        assertEquals(List.of("t-1004", "t-1005", "t-1010", "t-3001"), ids(search("difficulty=40,60&tagKeys=parking_key,roundtrip_key")));
    }

    @Test
    public void areaAndNearbyOrder() throws IOException {
        // point takes longitude first; sw and ne are the box's corners. Both queries below return
        // the same two tours, swapped by which one is nearer userPos.
        String salzburg = "sw=" + point(12.9, 47.7) + "&ne=" + point(13.2, 47.9);
        assertEquals(List.of("t-3002", "t-3001"), ids(search(salzburg + "&ordering=nearby&userPos=" + point(13.04, 47.79))));
        assertEquals(List.of("t-3001", "t-3002"), ids(search(salzburg + "&ordering=nearby&userPos=" + point(13.11, 47.82))));
    }

    @Test
    public void sortedPagesEndWithAnEmptyPage() throws IOException {
        List<Double> durations = new ArrayList<>();
        // Four pages of limit 4 hold up to 16 tours, enough for all 15; numberOfTours is the total
        // on every page, not the page size.
        for (int page = 1; page <= 4; page++) {
            JsonObject reply = search("ordering=duration&limit=4&page=" + page);
            assertEquals(15, reply.get("numberOfTours").getAsInt());
            for (JsonElement tour : reply.getAsJsonArray("tours")) {
                String[] hm = tour.getAsJsonObject().get("duration").getAsString().split(":");
                // The first field times 60 plus the second, so "2:30" becomes 150.
                durations.add(Double.parseDouble(hm[0]) * 60 + Double.parseDouble(hm[1]));
            }
        }
        // A count of 15 means the pages held 4, 4, 4 and 3 with nothing lost.
        assertEquals(15, durations.size());
        for (int i = 1; i < durations.size(); i++) {
            assertTrue(durations.toString(), durations.get(i - 1) <= durations.get(i));
        }
        // Page 5 starts past the 15th tour, so it comes back empty rather than failing.
        assertEquals(0, search("ordering=duration&limit=4&page=5").getAsJsonArray("tours").size());
    }

    @Test
    public void weatherFollowsSeasonAndHemisphere() {
        // Fixed instants let the season, not the day the test runs, decide the result.
        Instant july = Instant.parse("2025-07-15T12:00:00Z");
        Instant january = Instant.parse("2025-01-15T12:00:00Z");
        assertTrue(maxTemp(47.27, 11.4, july) > maxTemp(47.27, 11.4, january) + 10);
        // South of the equator January is the warm month, so the comparison is reversed.
        assertTrue(maxTemp(-33.9, 18.4, january) > maxTemp(-33.9, 18.4, july) + 10);
        long[] sun = WeatherRoutes.sun(47.27, 11.4, july.toEpochMilli());
        // sun[1] - sun[0] is the daylight span in milliseconds; at 47° north in mid-July it must
        // exceed 15 hours.
        assertTrue(sun[1] - sun[0] > 15 * 3_600_000L);
    }

    private static double maxTemp(double lat, double lon, Instant now) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> days = (List<Map<String, Object>>) WeatherRoutes.forecast(lat, lon, now, "", "en").get("dailyWeatherInformationList");
        return (Double) days.get(0).get("maxTemp");
    }

    private static String point(double lon, double lat) {
        // Builds the JSON point the search reads and URL-encodes it, so braces, quotes and commas
        // survive in the query string.
        return URLEncoder.encode("{\"lon\":" + lon + ",\"lat\":" + lat + "}", StandardCharsets.UTF_8);
    }

    private static JsonObject search(String query) throws IOException {
        // getInputStream throws IOException for an error status, so a rejected query fails the
        // test.
        HttpURLConnection connection = (HttpURLConnection) URI.create("http://localhost:" + server.port() + "/v2/tour?" + query).toURL().openConnection();
        try (InputStream body = connection.getInputStream()) {
            return Router.GSON.fromJson(new String(body.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    private static List<String> ids(JsonObject reply) {
        List<String> ids = new ArrayList<>();
        JsonArray tours = reply.getAsJsonArray("tours");
        for (JsonElement tour : tours) {
            ids.add(tour.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }
}

// Stand-in for the app's REST backend (a replacement server, see BackendServer): the weather at a
// place. No weather service can be had, so the forecast follows a rule of this server from the
// place and the date: a mean temperature by latitude, a season (opposite in the southern
// hemisphere) and a day's course, clouds from weather systems that pass every few days and vary
// by place, sunrise and sunset from the sun's declination, the UV index from the sun's height.
package backend;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class WeatherRoutes {

    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;

    void register(Router router) {
        router.get("v2/weather/all", this::weather);
    }

    /** Reply {success, weather: {currentWeatherInformation, hourly..List (24 h), daily..List (7 days)}}. */
    private Reply weather(Call call) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(call.query("lat"));
            lon = Double.parseDouble(call.query("long"));
        } catch (NullPointerException | NumberFormatException e) {
            throw new HttpError(400, "lat and long are required.");
        }
        return Reply.json(Map.of("success", true, "weather", forecast(lat, lon, Instant.now(), call.baseUrl(), call.query("language"))));
    }

    static Map<String, Object> forecast(double lat, double lon, Instant now, String baseUrl, String language) {
        boolean german = "de".equals(language);
        long time = now.toEpochMilli();
        Map<String, Object> current = conditions(lat, lon, time, baseUrl, german);
        long[] sun = sun(lat, lon, time);
        current.put("sunrise", sun[0]);
        current.put("sunset", sun[1]);
        List<Object> hourly = new ArrayList<>();
        long hour = time - time % HOUR;
        for (int i = 1; i <= 24; i++) {
            hourly.add(conditions(lat, lon, hour + i * HOUR, baseUrl, german));
        }
        List<Object> daily = new ArrayList<>();
        long offset = Math.round(lon / 15) * HOUR;
        long localMidnight = (time + offset) - (time + offset) % DAY - offset;
        for (int i = 0; i < 7; i++) {
            long midnight = localMidnight + i * DAY;
            Map<String, Object> day = conditions(lat, lon, midnight + 13 * HOUR, baseUrl, german);
            day.put("datetime", (double) (midnight + 13 * HOUR));
            day.put("minTemp", round(temperature(lat, lon, midnight + 5 * HOUR)));
            day.put("maxTemp", round(temperature(lat, lon, midnight + 15 * HOUR)));
            long[] daySun = sun(lat, lon, midnight + 12 * HOUR);
            day.put("sunrise", daySun[0]);
            day.put("sunset", daySun[1]);
            ZonedDateTime date = Instant.ofEpochMilli(midnight + 12 * HOUR).atZone(ZoneOffset.ofTotalSeconds((int) (offset / 1000)));
            day.put("dayOfWeek", date.getDayOfWeek().getDisplayName(TextStyle.FULL, german ? Locale.GERMAN : Locale.ENGLISH));
            day.put("day", String.format("%02d.%02d.", date.getDayOfMonth(), date.getMonthValue()));
            day.remove("temp");
            day.remove("feelsLikeTemp");
            daily.add(day);
        }
        Map<String, Object> weather = new LinkedHashMap<>();
        weather.put("currentWeatherInformation", current);
        weather.put("hourlyWeatherInformationList", hourly);
        weather.put("dailyWeatherInformationList", daily);
        return weather;
    }

    /** The weather at one moment. */
    private static Map<String, Object> conditions(double lat, double lon, long time, String baseUrl, boolean german) {
        double clouds = clouds(lat, lon, time);
        double days = time / (double) DAY;
        double windSpeed = 1.5 + 6 * Math.abs(Math.sin(days * 1.7 + lon));
        double temp = temperature(lat, lon, time);
        double humidity = 45 + 0.45 * clouds;
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("temp", round(temp));
        json.put("feelsLikeTemp", round(temp < 10 ? temp - 0.7 * windSpeed : temp + (humidity - 60) / 20));
        json.put("datetime", time);
        json.put("humidity", round(humidity));
        json.put("clouds", round(clouds));
        String sky = clouds < 25 ? "clear" : clouds < 70 ? "clouds" : "rain";
        json.put("icon", baseUrl + "images/weather-" + sky + ".png");
        json.put("pressure", round(1013 - 0.2 * clouds + 8 * Math.sin(days / 3 + lat)));
        json.put("uvi", round(Math.max(0, 10 * Math.sin(Math.toRadians(sunHeight(lat, lon, time)))) * (1 - clouds / 130)));
        json.put("windDeg", round(((days * 37 + lon * 10) % 360 + 360) % 360));
        json.put("windSpeed", round(windSpeed));
        json.put("description", switch (sky) {
            case "clear" -> german ? "klarer Himmel" : "clear sky";
            case "clouds" -> german ? "aufgelockerte Bewölkung" : "scattered clouds";
            default -> german ? "leichter Regen" : "light rain";
        });
        return json;
    }

    /**
     * Mean temperature falling with latitude, a season that peaks in late July in the north and in
     * late January in the south, warmest at 15:00 local solar time, cooler under clouds.
     */
    static double temperature(double lat, double lon, long time) {
        double dayOfYear = Instant.ofEpochMilli(time).atZone(ZoneOffset.UTC).getDayOfYear();
        double season = Math.cos(2 * Math.PI * (dayOfYear - 200) / 365.25) * (lat >= 0 ? 1 : -1);
        double localHour = ((time % DAY) / (double) HOUR + lon / 15 + 24) % 24;
        double course = 5 * Math.cos(2 * Math.PI * (localHour - 15) / 24);
        return 29 - 0.42 * Math.abs(lat) + 0.22 * Math.abs(lat) * season + course - 0.04 * clouds(lat, lon, time);
    }

    /** Cloud cover in percent: weather systems that pass every few days, shifted by place. */
    static double clouds(double lat, double lon, long time) {
        double days = time / (double) DAY;
        double cover = 50 + 45 * Math.sin(2 * Math.PI * days / 5.3 + lat * 0.37 + lon * 0.21)
                * Math.cos(2 * Math.PI * days / 11.7 + lon * 0.13) + 8 * Math.sin(2 * Math.PI * days + lat);
        return Math.min(100, Math.max(0, cover));
    }

    /** Sunrise and sunset (ms) of the day of time; the whole day in polar day, none in polar night. */
    static long[] sun(double lat, double lon, long time) {
        double declination = declination(time);
        double cos = -Math.tan(Math.toRadians(lat)) * Math.tan(declination);
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
        long utcMidnight = time - time % DAY;
        long noon = utcMidnight + Math.round((12 - lon / 15) * HOUR);
        return new long[] {noon - Math.round(halfDay * HOUR), noon + Math.round(halfDay * HOUR)};
    }

    private static double declination(long time) {
        int dayOfYear = Instant.ofEpochMilli(time).atZone(ZoneOffset.UTC).getDayOfYear();
        return Math.toRadians(-23.44 * Math.cos(2 * Math.PI / 365 * (dayOfYear + 10)));
    }

    /** The sun's height above the horizon in degrees. */
    private static double sunHeight(double lat, double lon, long time) {
        double hourAngle = Math.toRadians((((time % DAY) / (double) HOUR + lon / 15) - 12) * 15);
        double phi = Math.toRadians(lat);
        double delta = declination(time);
        return Math.toDegrees(Math.asin(Math.sin(phi) * Math.sin(delta) + Math.cos(phi) * Math.cos(delta) * Math.cos(hourAngle)));
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}

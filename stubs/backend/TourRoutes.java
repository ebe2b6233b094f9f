// Stand-in for the app's REST backend (a replacement server, see BackendServer): tour routes.
// Tours come from tours.json (start and way points as [lon, lat, altitude], length in m, duration
// "HH:mm", ascent, difficulty 40/60/80, activity types, tag keys), tags from tags.json; likes are
// stored per user in likes.json. The search filters by map area, ranges, difficulty, activities,
// tags and radius, sorts and pages; a tour's elevation profile is drawn from its points and its
// GPX track written from them. Guests use v2/tour, signed-in users v2/user/tour (with their likes).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

final class TourRoutes {

    static final class Tour {
        String id;
        String userId;
        String title;
        String subtitle = "";
        List<String> activityTypes;
        int difficulty;
        double distance;
        String duration;
        double heightUp;
        double heightDown;
        List<String> tagKeys;
        String trackType;
        String tourType;
        List<String> categories;
        String author;
        String teaser;
        String description;
        String character = "";
        String start = "";
        List<Map<String, String>> descriptions = new ArrayList<>();
        List<String> images = new ArrayList<>();
        String number;
        int release;
        int version = 1;
        @SerializedName("public")
        int isPublic;
        String creationDate;
        List<double[]> points;

        /** The duration "HH:mm" in seconds. */
        long durationSeconds() {
            String[] parts = duration.split(":");
            return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60;
        }
    }

    static final class Like {
        String userId;
        String tourId;
        String likedAt;
    }

    private final DataStore data;
    private final Tokens tokens;
    final List<Tour> tours;
    private final List<Map<String, Object>> tags;
    final List<Like> likes;

    TourRoutes(DataStore data, Tokens tokens) throws IOException {
        this.data = data;
        this.tokens = tokens;
        this.tours = data.read("tours.json", new TypeToken<List<Tour>>() {}.getType(), new ArrayList<>());
        this.tags = data.read("tags.json", new TypeToken<List<Map<String, Object>>>() {}.getType(), new ArrayList<>());
        this.likes = data.read("likes.json", new TypeToken<List<Like>>() {}.getType(), new ArrayList<>());
    }

    void register(Router router) {
        router.get("v2/tour", call -> search(call, null));
        router.get("v2/user/tour", call -> search(call, tokens.requireUser(call)));
        router.get("v2/tour/{tourId}", call -> details(call, null));
        router.get("v2/user/tour/{tourId}", call -> details(call, tokens.requireUser(call)));
        router.post("v2/user/tour/{tourId}/like", this::like);
        router.delete("v2/user/tour/{tourId}", this::delete);
        router.get("v2/tag", call -> Reply.json(Map.of("tags", tags)));
        router.get("v2/tour/{tourId}/elevation", call -> elevation(call, null));
        router.get("v2/user/tour/{tourId}/elevation", call -> elevation(call, tokens.requireUser(call)));
        router.get("v2/tour/{tourId}/gpx", call -> gpx(call, null));
        router.get("v2/user/tour/{tourId}/gpx", call -> gpx(call, tokens.requireUser(call)));
    }

    /**
     * Reply {numberOfTours, tours}: one page of the tours that match, numberOfTours counting all of
     * them. With tourIds (a JSON array) the reply holds exactly those tours.
     */
    private Reply search(Call call, DataStore.User user) {
        if (call.query("dataSources") != null) {
            throw new HttpError(400, "The user's tour lists are not served.");
        }
        List<Tour> found;
        String ids = call.query("tourIds");
        if (ids != null) {
            Set<String> wanted = new HashSet<>(Arrays.asList(Router.GSON.fromJson(ids, String[].class)));
            found = visible(user).stream().filter(tour -> wanted.contains(tour.id)).collect(Collectors.toList());
        } else {
            found = filter(visible(user), new Query(call));
        }
        int limit = intParam(call, "limit", 20);
        int page = Math.max(1, intParam(call, "page", 1));
        List<Object> pageTours = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            pageTours.add(summary(call, found.get(i), user));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("numberOfTours", found.size());
        reply.put("tours", pageTours);
        return Reply.json(reply);
    }

    /** The search's filters and order as the app sends them; absent values do not filter. */
    static final class Query {
        double[] southWest;
        double[] northEast;
        long durationMin = -1;
        long durationMax = -1;
        long ascentMin = -1;
        long ascentMax = -1;
        long distanceMin = -1;
        long distanceMax = -1;
        Set<Integer> difficulties = new HashSet<>();
        Set<String> tagKeys = new HashSet<>();
        Set<String> activityTypes = new HashSet<>();
        double[] refPoint;
        double radius = -1;
        double[] userPos;
        String ordering = "";

        Query() {
        }

        Query(Call call) {
            southWest = point(call.query("sw"));
            northEast = point(call.query("ne"));
            durationMin = longParam(call, "durationMin");
            durationMax = longParam(call, "durationMax");
            ascentMin = longParam(call, "ascentMin");
            ascentMax = longParam(call, "ascentMax");
            distanceMin = longParam(call, "distanceMin");
            distanceMax = longParam(call, "distanceMax");
            for (String code : list(call.query("difficulty"))) {
                difficulties.add(Integer.parseInt(code));
            }
            tagKeys.addAll(list(call.query("tagKeys")));
            activityTypes.addAll(list(call.query("activityTypes")));
            refPoint = point(call.query("refPoint"));
            radius = longParam(call, "radius");
            userPos = point(call.query("userPos"));
            ordering = call.query("ordering") == null ? "" : call.query("ordering");
        }
    }

    /**
     * The tours whose start lies in the area (and within the radius of refPoint), whose length,
     * duration and ascent lie in the ranges, whose difficulty is one of those asked for, that offer
     * one of the activities and every tag; sorted as asked ("nearby" by the distance of the start
     * from userPos, "distance" by length, "duration", "difficulty"; else as stored).
     */
    static List<Tour> filter(List<Tour> tours, Query query) {
        List<Tour> found = new ArrayList<>();
        for (Tour tour : tours) {
            double[] start = tour.points.get(0);
            boolean inArea = query.southWest == null || query.northEast == null
                    || (start[0] >= query.southWest[0] && start[0] <= query.northEast[0]
                    && start[1] >= query.southWest[1] && start[1] <= query.northEast[1]);
            boolean inRadius = query.refPoint == null || query.radius < 0 || metres(query.refPoint, start) <= query.radius;
            if (inArea && inRadius
                    && inRange(tour.distance, query.distanceMin, query.distanceMax)
                    && inRange(tour.durationSeconds(), query.durationMin, query.durationMax)
                    && inRange(tour.heightUp, query.ascentMin, query.ascentMax)
                    && (query.difficulties.isEmpty() || query.difficulties.contains(tour.difficulty))
                    && (query.activityTypes.isEmpty() || tour.activityTypes.stream().anyMatch(query.activityTypes::contains))
                    && tour.tagKeys.containsAll(query.tagKeys)) {
                found.add(tour);
            }
        }
        Comparator<Tour> order = switch (query.ordering) {
            case "nearby" -> query.userPos == null ? null : Comparator.comparingDouble(tour -> metres(query.userPos, tour.points.get(0)));
            case "distance" -> Comparator.comparingDouble(tour -> tour.distance);
            case "duration" -> Comparator.comparingLong(Tour::durationSeconds);
            case "difficulty" -> Comparator.comparingInt(tour -> tour.difficulty);
            default -> null;
        };
        if (order != null) {
            found.sort(order);
        }
        return found;
    }

    private static boolean inRange(double value, long min, long max) {
        return (min <= 0 || value >= min) && (max <= 0 || value <= max);
    }

    /** Distance in metres between two [lon, lat] points (haversine). */
    static double metres(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Public tours, and the user's own ones. */
    private synchronized List<Tour> visible(DataStore.User user) {
        List<Tour> visible = new ArrayList<>();
        for (Tour tour : tours) {
            if (tour.userId == null || (user != null && tour.userId.equals(user.id))) {
                visible.add(tour);
            }
        }
        return visible;
    }

    private synchronized Tour tour(String id, DataStore.User user) {
        for (Tour tour : visible(user)) {
            if (tour.id.equals(id)) {
                return tour;
            }
        }
        throw new HttpError(404, "No such tour.");
    }

    synchronized Like likeOf(DataStore.User user, String tourId) {
        if (user != null) {
            for (Like like : likes) {
                if (like.userId.equals(user.id) && like.tourId.equals(tourId)) {
                    return like;
                }
            }
        }
        return null;
    }

    /** A tour as the lists show it. */
    private Map<String, Object> summary(Call call, Tour tour, DataStore.User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", tour.id);
        json.put("userId", tour.userId);
        json.put("title", tour.title);
        json.put("subtitle", tour.subtitle);
        List<Map<String, String>> images = new ArrayList<>();
        for (String image : tour.images) {
            images.add(Map.of("name", image, "url", call.baseUrl() + "images/" + image));
        }
        json.put("images", images);
        json.put("activityTypes", tour.activityTypes);
        json.put("heightDown", tour.heightDown);
        json.put("heightUp", tour.heightUp);
        json.put("distance", tour.distance);
        json.put("duration", tour.duration);
        json.put("difficulty", tour.difficulty);
        json.put("liked", likeOf(user, tour.id) != null);
        json.put("geoObject", Map.of("coordinates", tour.points));
        json.put("number", tour.number);
        json.put("creationDate", tour.creationDate);
        json.put("version", tour.version);
        json.put("public", tour.isPublic);
        return json;
    }

    /** Reply {tour}: the summary with the texts, way points, tags and author. */
    private Reply details(Call call, DataStore.User user) {
        return Reply.json(Map.of("tour", full(call, tour(call.path("tourId"), user), user)));
    }

    /** A tour with all it has, as the details and the user's lists show it. */
    Map<String, Object> full(Call call, Tour tour, DataStore.User user) {
        Map<String, Object> json = summary(call, tour, user);
        json.put("character", tour.character);
        json.put("start", tour.start);
        json.put("descriptions", tour.descriptions);
        json.put("tagKeys", tour.tagKeys);
        json.put("author", tour.author);
        json.put("description", tour.description);
        json.put("teaser", tour.teaser);
        json.put("tourType", tour.tourType);
        json.put("trackType", tour.trackType);
        json.put("categories", tour.categories);
        json.put("release", tour.release);
        json.put("edition", "");
        Like like = likeOf(user, tour.id);
        if (like != null) {
            json.put("likedDate", like.likedAt);
        }
        return json;
    }

    /** Turns the user's like of the tour on or off; reply {liked}. */
    private Reply like(Call call) {
        DataStore.User user = tokens.requireUser(call);
        Tour tour = tour(call.path("tourId"), user);
        synchronized (this) {
            Like like = likeOf(user, tour.id);
            if (like != null) {
                likes.remove(like);
            } else {
                like = new Like();
                like.userId = user.id;
                like.tourId = tour.id;
                like.likedAt = Instant.now().toString();
                likes.add(like);
            }
            data.write("likes.json", likes);
            return Reply.json(Map.of("liked", likes.contains(like)));
        }
    }

    /** Deletes one of the user's own tours; reply {code, success}. */
    private Reply delete(Call call) {
        DataStore.User user = tokens.requireUser(call);
        Tour tour = tour(call.path("tourId"), user);
        if (!user.id.equals(tour.userId)) {
            throw new HttpError(403, "Only your own tours can be deleted.");
        }
        synchronized (this) {
            tours.remove(tour);
            likes.removeIf(like -> like.tourId.equals(tour.id));
            data.write("tours.json", tours);
            data.write("likes.json", likes);
        }
        return Reply.json(Map.of("code", 200, "success", true));
    }

    /** The elevation profile as a PNG: altitude over the distance along the points. */
    private Reply elevation(Call call, DataStore.User user) throws IOException {
        Tour tour = tour(call.path("tourId"), user);
        int width = 720;
        int height = 240;
        double[] along = new double[tour.points.size()];
        double low = Double.MAX_VALUE;
        double high = -Double.MAX_VALUE;
        for (int i = 0; i < along.length; i++) {
            along[i] = i == 0 ? 0 : along[i - 1] + metres(tour.points.get(i - 1), tour.points.get(i));
            low = Math.min(low, tour.points.get(i)[2]);
            high = Math.max(high, tour.points.get(i)[2]);
        }
        double span = Math.max(high - low, 50);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        Polygon area = new Polygon();
        area.addPoint(0, height);
        for (int i = 0; i < along.length; i++) {
            int x = (int) Math.round(along[i] / Math.max(along[along.length - 1], 1) * (width - 1));
            int y = (int) Math.round(height - 16 - (tour.points.get(i)[2] - low) / span * (height - 40));
            area.addPoint(x, y);
        }
        area.addPoint(width - 1, height);
        g.setColor(new Color(0x9CCC65));
        g.fillPolygon(area);
        g.setColor(new Color(0x33691E));
        g.setStroke(new BasicStroke(3));
        g.drawPolyline(Arrays.copyOfRange(area.xpoints, 1, area.npoints - 1), Arrays.copyOfRange(area.ypoints, 1, area.npoints - 1), area.npoints - 2);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }

    /** The tour's track as a GPX file. */
    private Reply gpx(Call call, DataStore.User user) {
        Tour tour = tour(call.path("tourId"), user);
        StringBuilder gpx = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<gpx version=\"1.1\" creator=\"backend\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n")
                .append(" <trk><name>").append(escape(tour.title)).append("</name><trkseg>\n");
        for (double[] point : tour.points) {
            gpx.append("  <trkpt lat=\"").append(point[1]).append("\" lon=\"").append(point[0]).append("\"><ele>")
                    .append(point[2]).append("</ele></trkpt>\n");
        }
        gpx.append(" </trkseg></trk>\n</gpx>\n");
        return Reply.bytes("application/gpx+xml", gpx.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static double[] point(String json) {
        if (json == null || json.isEmpty() || json.equals("null")) {
            return null;
        }
        JsonObject point = Router.GSON.fromJson(json, JsonObject.class);
        return new double[] {point.get("lon").getAsDouble(), point.get("lat").getAsDouble()};
    }

    static List<String> list(String commaSeparated) {
        List<String> items = new ArrayList<>();
        if (commaSeparated != null) {
            for (String item : commaSeparated.split(",")) {
                if (!item.isBlank()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    private static long longParam(Call call, String name) {
        String value = call.query(name);
        try {
            return value == null || value.isEmpty() ? -1 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "The value of " + name + " is not a number.");
        }
    }

    private static int intParam(Call call, String name, int absent) {
        long value = longParam(call, name);
        return value < 0 ? absent : (int) value;
    }
}

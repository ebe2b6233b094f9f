// Stand-in for the app's REST backend (a replacement server, see BackendServer): the start
// screen's content from startscreen.json. News newest first, products, tour collections (their
// tours limited to those of tours.json), trails near the user (the public tours of tours.json of
// each trail group's activity types, starting within nearbyKilometres of the position sent,
// nearest first; all of them when no position is sent) and the system notifications of the
// language asked for.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartScreenRoutes {

    private final JsonObject content;
    private final Map<String, JsonObject> tours = new LinkedHashMap<>();

    StartScreenRoutes(Path dataDir) throws IOException {
        Path file = dataDir.resolve("startscreen.json");
        this.content = Files.exists(file)
                ? Router.GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), JsonObject.class)
                : new JsonObject();
        Path toursFile = dataDir.resolve("tours.json");
        if (Files.exists(toursFile)) {
            for (JsonElement tour : Router.GSON.fromJson(Files.readString(toursFile, StandardCharsets.UTF_8), JsonArray.class)) {
                tours.put(tour.getAsJsonObject().get("id").getAsString(), tour.getAsJsonObject());
            }
        }
    }

    void register(Router router) {
        router.get("v2/inspiration/news", this::news);
        router.get("v2/inspiration/product", this::products);
        router.get("v2/inspiration/tourcollection", this::tourCollections);
        router.get("v2/inspiration/trails", this::trails);
        router.get("v2/system/notification", this::notifications);
    }

    /** Reply {news}: newest first, at most limit, each image as an address. */
    private Reply news(Call call) {
        List<JsonObject> news = objects("news");
        news.sort(Comparator.comparingLong((JsonObject item) -> item.get("date").getAsLong()).reversed());
        JsonArray reply = new JsonArray();
        for (JsonObject item : news.subList(0, Math.min(limit(call), news.size()))) {
            item.addProperty("imageUrl", imageUrl(item.remove("image").getAsString(), call.baseUrl()));
            reply.add(item);
        }
        return Reply.json(Map.of("news", reply));
    }

    /** Reply {products}: at most limit. */
    private Reply products(Call call) {
        JsonArray reply = new JsonArray();
        for (JsonObject product : objects("products")) {
            if (reply.size() < limit(call)) {
                product.addProperty("image", imageUrl(product.get("image").getAsString(), call.baseUrl()));
                reply.add(product);
            }
        }
        return Reply.json(Map.of("products", reply));
    }

    /** Reply {data}: at most limit groups; each collection lists only the tours that exist. */
    private Reply tourCollections(Call call) {
        JsonArray reply = new JsonArray();
        for (JsonObject group : objects("tourCollections")) {
            if (reply.size() == limit(call)) {
                break;
            }
            for (JsonElement element : group.getAsJsonArray("tourCollection")) {
                JsonObject collection = element.getAsJsonObject();
                JsonArray known = new JsonArray();
                collection.getAsJsonArray("tourIds").forEach(id -> {
                    if (tours.containsKey(id.getAsString())) {
                        known.add(id);
                    }
                });
                collection.add("tourIds", known);
                collection.addProperty("image", imageUrl(collection.get("image").getAsString(), call.baseUrl()));
                collection.addProperty("logo", imageUrl(collection.get("logo").getAsString(), call.baseUrl()));
            }
            reply.add(group);
        }
        return Reply.json(Map.of("data", reply));
    }

    /** Reply {data}: the trail groups that have tours near userPos (a GeoJSON point feature). */
    private Reply trails(Call call) {
        double[] position = position(call.query("userPos"));
        double radius = content.has("nearbyKilometres") ? content.get("nearbyKilometres").getAsDouble() * 1000 : Double.MAX_VALUE;
        JsonArray reply = new JsonArray();
        for (JsonObject group : objects("trails")) {
            List<String> types = new ArrayList<>();
            group.getAsJsonArray("activityTypes").forEach(type -> types.add(type.getAsString()));
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject tour : tours.values()) {
                boolean editorial = !tour.has("userId") || tour.get("userId").isJsonNull();
                boolean ofType = false;
                for (JsonElement type : tour.getAsJsonArray("activityTypes")) {
                    ofType |= types.contains(type.getAsString());
                }
                if (editorial && ofType && (position == null || distance(tour, position) <= radius)) {
                    near.add(tour);
                }
            }
            if (position != null) {
                near.sort(Comparator.comparingDouble(tour -> distance(tour, position)));
            }
            JsonArray trailTours = new JsonArray();
            for (JsonObject tour : near.subList(0, Math.min(limit(call), near.size()))) {
                trailTours.add(trailTour(tour, call.baseUrl()));
            }
            if (!trailTours.isEmpty()) {
                JsonObject trail = new JsonObject();
                trail.add("id", group.get("id"));
                trail.add("title", group.get("title"));
                trail.add("trailTours", trailTours);
                reply.add(trail);
            }
        }
        return Reply.json(Map.of("data", reply));
    }

    /** Reply {systemNotificationList}: those for every language and those of the language asked. */
    private Reply notifications(Call call) {
        String language = call.query("language");
        JsonArray reply = new JsonArray();
        for (JsonObject notification : objects("notifications")) {
            JsonElement own = notification.remove("language");
            if (own == null || own.getAsString().equalsIgnoreCase(language)) {
                reply.add(notification);
            }
        }
        return Reply.json(Map.of("systemNotificationList", reply));
    }

    /** A trail tour as the start screen reads it (StartScreenTrailTour). */
    private static JsonObject trailTour(JsonObject tour, String baseUrl) {
        JsonObject trailTour = new JsonObject();
        for (String field : new String[] {"id", "difficulty", "distance", "duration", "heightDown", "heightUp", "title", "categories", "activityTypes"}) {
            trailTour.add(field, tour.get(field));
        }
        trailTour.add("subTitle", tour.get("subtitle"));
        JsonArray images = tour.getAsJsonArray("images");
        trailTour.addProperty("image", images.isEmpty() ? "" : imageUrl(images.get(0).getAsString(), baseUrl));
        return trailTour;
    }

    /** Metres from the tour's start (its first point, [lon, lat, altitude]) to [lon, lat]. */
    private static double distance(JsonObject tour, double[] position) {
        JsonArray start = tour.getAsJsonArray("points").get(0).getAsJsonArray();
        double lat1 = Math.toRadians(start.get(1).getAsDouble());
        double lat2 = Math.toRadians(position[1]);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
                * Math.pow(Math.sin(Math.toRadians(position[0] - start.get(0).getAsDouble()) / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }

    /** A file of images/ as an address of this server; an address stays as it is. */
    private static String imageUrl(String name, String baseUrl) {
        return name.contains("://") ? name : baseUrl + "images/" + name;
    }

    /** [longitude, latitude] of a GeoJSON point feature; null when absent or 0/0 (no fix). */
    private static double[] position(String userPos) {
        if (userPos == null || userPos.isEmpty()) {
            return null;
        }
        try {
            JsonArray coordinates = Router.GSON.fromJson(userPos, JsonObject.class)
                    .getAsJsonObject("geometry").getAsJsonArray("coordinates");
            double lon = coordinates.get(0).getAsDouble();
            double lat = coordinates.get(1).getAsDouble();
            return lon == 0 && lat == 0 ? null : new double[] {lon, lat};
        } catch (JsonParseException | NullPointerException | IllegalStateException | IndexOutOfBoundsException e) {
            throw new HttpError(400, "userPos is not a GeoJSON point.");
        }
    }

    private static int limit(Call call) {
        String limit = call.query("limit");
        try {
            return limit == null ? Integer.MAX_VALUE : Math.max(0, Integer.parseInt(limit));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "limit is not a number.");
        }
    }

    /** Fresh copies of the objects of one list of startscreen.json. */
    private List<JsonObject> objects(String list) {
        List<JsonObject> objects = new ArrayList<>();
        if (content.has(list)) {
            content.getAsJsonArray(list).forEach(element -> objects.add(element.getAsJsonObject().deepCopy()));
        }
        return objects;
    }
}

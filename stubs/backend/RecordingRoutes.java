// Stand-in for the app's REST backend (a replacement server, see BackendServer): routes of recorded
// tours, live tracking and offline map areas. Each stores what it receives in its data file:
//   POST tour                          a recorded or planned tour (uploaded-tours.json)
//   POST tour/{tourId}/image           a photo of an uploaded tour, multipart part "file" (tour-photos.json, photos/)
//   POST/PUT/DELETE livetracking[/{id}] a live position (live-positions.json); GET livetracking lists the others'
//   POST user/{userId}/maparea         an offline map area registered by its owner (map-areas.json)
//   GET tools/tiledb/size              the download size of an area, from its tiles (tile-sizes.json)
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class RecordingRoutes {

    static final class Photo {
        String id;
        String tourId;
        String userId;
        String fileName;
        String contentType;
        long size;
        String file;
        String createdAt;
    }

    static final class Position {
        int generatedId;
        String userId;
        String nickname;
        String guid;
        JsonObject geoData;
        String updatedAt;
    }

    static final class TileSize {
        int minZoom;
        int maxZoom;
        long averageTileBytes;
    }

    private final DataStore data;
    private final Tokens tokens;
    private final List<JsonObject> tours;
    private final List<Photo> photos;
    private final List<Position> positions;
    // Also read and cleared by ProfileRoutes (the user's maps), which locks this object for it.
    final List<JsonObject> mapAreas;
    private final Map<String, TileSize> tileSizes;

    RecordingRoutes(DataStore data, Tokens tokens) throws IOException {
        this.data = data;
        this.tokens = tokens;
        this.tours = data.read("uploaded-tours.json", new TypeToken<List<JsonObject>>() {}.getType(), new ArrayList<>());
        this.photos = data.read("tour-photos.json", new TypeToken<List<Photo>>() {}.getType(), new ArrayList<>());
        this.positions = data.read("live-positions.json", new TypeToken<List<Position>>() {}.getType(), new ArrayList<>());
        this.mapAreas = data.read("map-areas.json", new TypeToken<List<JsonObject>>() {}.getType(), new ArrayList<>());
        this.tileSizes = data.read("tile-sizes.json", new TypeToken<Map<String, TileSize>>() {}.getType(), Map.of());
    }

    void register(Router router) {
        router.post("tour", this::uploadTour);
        router.post("tour/{tourId}/image", this::uploadPhoto);
        router.post("livetracking", this::startLive);
        router.put("livetracking/{generatedId}", this::updateLive);
        router.delete("livetracking/{generatedId}", this::stopLive);
        router.get("livetracking", this::livePositions);
        router.post("user/{userId}/maparea", this::registerMapArea);
        router.get("tools/tiledb/size", this::mapSize);
    }

    /** Stores the tour under a new id with its owner; reply {code, success, id}. */
    private Reply uploadTour(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        JsonObject tour = call.body();
        if (!tour.has("geo_data") && !tour.has("lang_data")) {
            throw new HttpError(400, "The tour has no track and no title.");
        }
        String id = UUID.randomUUID().toString();
        tour.addProperty("id", id);
        tour.addProperty("userId", user.id);
        tour.addProperty("createdAt", Instant.now().toString());
        synchronized (this) {
            tours.add(tour);
            data.write("uploaded-tours.json", tours);
        }
        return Reply.json(Map.of("code", 200, "success", true, "id", id));
    }

    /** Keeps the "file" part of the multipart body under photos/; only the tour's owner may add. */
    private Reply uploadPhoto(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        String tourId = call.path("tourId");
        if (!ownsTour(user.id, tourId)) {
            throw new HttpError(404, "No such tour.");
        }
        Multipart.Part file = Multipart.parse(call.header("Content-Type"), call.bytes()).get("file");
        if (file == null || file.content().length == 0) {
            throw new HttpError(400, "The photo is missing.");
        }
        Photo photo = new Photo();
        photo.id = UUID.randomUUID().toString();
        photo.tourId = tourId;
        photo.userId = user.id;
        photo.fileName = file.fileName();
        photo.contentType = file.contentType();
        photo.size = file.content().length;
        photo.file = "photos/" + photo.id + ".jpg";
        Path target = data.file(photo.file);
        Files.createDirectories(target.getParent());
        Files.write(target, file.content());
        photo.createdAt = Instant.now().toString();
        synchronized (this) {
            photos.add(photo);
            data.write("tour-photos.json", photos);
        }
        return Reply.json(Map.of("code", 200, "success", true, "id", photo.id));
    }

    private synchronized boolean ownsTour(String userId, String tourId) {
        for (JsonObject tour : tours) {
            if (tour.get("id").getAsString().equals(tourId) && tour.get("userId").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** A new live session at the first position; reply {generatedId}. */
    private Reply startLive(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        JsonObject body = call.body();
        Position position = new Position();
        position.userId = user.id;
        position.nickname = Call.required(body, "nickname");
        position.guid = body.has("guid") ? body.get("guid").getAsString() : null;
        position.geoData = point(body);
        position.updatedAt = Instant.now().toString();
        synchronized (this) {
            int last = 0;
            for (Position other : positions) {
                last = Math.max(last, other.generatedId);
            }
            position.generatedId = last + 1;
            positions.add(position);
            data.write("live-positions.json", positions);
        }
        return Reply.json(Map.of("generatedId", String.valueOf(position.generatedId)));
    }

    private Reply updateLive(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        JsonObject geoData = point(call.body());
        synchronized (this) {
            Position position = ownPosition(user.id, call.path("generatedId"));
            position.geoData = geoData;
            position.updatedAt = Instant.now().toString();
            data.write("live-positions.json", positions);
        }
        return Reply.json(Map.of("code", 200, "success", true));
    }

    private Reply stopLive(Call call) {
        DataStore.User user = tokens.requireUser(call);
        synchronized (this) {
            positions.remove(ownPosition(user.id, call.path("generatedId")));
            data.write("live-positions.json", positions);
        }
        return Reply.json(Map.of("code", 200, "success", true));
    }

    /** Reply {positionsList: [{generatedId, nickname, imageUrl, geoData}]} of every other user. */
    private Reply livePositions(Call call) {
        DataStore.User user = tokens.requireUser(call);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (this) {
            for (Position position : positions) {
                if (position.userId.equals(user.id)) {
                    continue;
                }
                DataStore.User owner = data.userById(position.userId);
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("generatedId", position.generatedId);
                entry.put("nickname", position.nickname);
                entry.put("imageUrl", owner == null ? null : owner.picture);
                entry.put("geoData", position.geoData);
                list.add(entry);
            }
        }
        return Reply.json(Map.of("positionsList", list));
    }

    private Position ownPosition(String userId, String generatedId) {
        for (Position position : positions) {
            if (String.valueOf(position.generatedId).equals(generatedId) && position.userId.equals(userId)) {
                return position;
            }
        }
        throw new HttpError(404, "No such live session.");
    }

    /** The body's geoData; HttpError 400 unless it is a point with longitude and latitude. */
    private static JsonObject point(JsonObject body) {
        JsonObject geoData = body.has("geoData") && body.get("geoData").isJsonObject() ? body.getAsJsonObject("geoData") : null;
        JsonObject geometry = geoData == null ? null : geoData.getAsJsonObject("geometry");
        JsonArray coordinates = geometry == null ? null : geometry.getAsJsonArray("coordinates");
        if (coordinates == null || coordinates.size() < 2) {
            throw new HttpError(400, "The position is missing.");
        }
        return geoData;
    }

    /**
     * Stores a new area (or replaces the owner's area with the body's id) with its outline, size and
     * area; reply {code, isSuccess, mapAreas}.
     */
    private Reply registerMapArea(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        if (!user.id.equals(call.path("userId"))) {
            throw new HttpError(403, "This is not your account.");
        }
        JsonObject body = call.body();
        String name = Call.required(body, "name");
        JsonObject area;
        synchronized (this) {
            area = body.has("id") ? ownArea(user.id, body.get("id").getAsString()) : null;
            if (area == null) {
                long last = 0;
                for (JsonObject other : mapAreas) {
                    last = Math.max(last, other.get("numberId").getAsLong());
                }
                area = new JsonObject();
                area.addProperty("id", UUID.randomUUID().toString());
                area.addProperty("numberId", last + 1);
                area.addProperty("userId", user.id);
                area.addProperty("createdAt", Instant.now().toEpochMilli());
                mapAreas.add(area);
            }
            area.addProperty("name", name);
            area.addProperty("type", body.has("tourId") ? "tour" : body.has("productId") ? "product" : "user");
            for (String field : new String[] {"productId", "tourId"}) {
                if (body.has(field)) {
                    area.addProperty(field, body.get(field).getAsString());
                }
            }
            JsonObject polygon = multiPolygon(body);
            if (polygon != null) {
                area.add("geo_data", polygon);
                double[] box = boundingBox(polygon.getAsJsonArray("coordinates"));
                area.addProperty("area", Math.round(squareMetres(box)));
                area.addProperty("memory", megabytes("hkf_classic", box));
            }
            data.write("map-areas.json", mapAreas);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("isSuccess", true);
        reply.put("mapAreas", area);
        return Reply.json(reply);
    }

    private JsonObject ownArea(String userId, String id) {
        for (JsonObject area : mapAreas) {
            if (area.get("id").getAsString().equals(id) && area.get("userId").getAsString().equals(userId)) {
                return area;
            }
        }
        return null;
    }

    /** The first feature's geometry of the body's geo_data FeatureCollection, or null. */
    private static JsonObject multiPolygon(JsonObject body) {
        if (!body.has("geo_data")) {
            return null;
        }
        JsonArray features = body.getAsJsonObject("geo_data").getAsJsonArray("features");
        return features == null || features.isEmpty() ? null : features.get(0).getAsJsonObject().getAsJsonObject("geometry");
    }

    /** {west, south, east, north} of every point of a MultiPolygon's coordinates. */
    private static double[] boundingBox(JsonArray multiPolygon) {
        double[] box = {180, 90, -180, -90};
        for (JsonElement polygon : multiPolygon) {
            for (JsonElement ring : polygon.getAsJsonArray()) {
                for (JsonElement point : ring.getAsJsonArray()) {
                    double lon = point.getAsJsonArray().get(0).getAsDouble();
                    double lat = point.getAsJsonArray().get(1).getAsDouble();
                    box[0] = Math.min(box[0], lon);
                    box[1] = Math.min(box[1], lat);
                    box[2] = Math.max(box[2], lon);
                    box[3] = Math.max(box[3], lat);
                }
            }
        }
        return box;
    }

    private static double squareMetres(double[] box) {
        double metresPerDegree = 111_320;
        double width = (box[2] - box[0]) * metresPerDegree * Math.cos(Math.toRadians((box[1] + box[3]) / 2));
        return Math.abs(width * (box[3] - box[1]) * metresPerDegree);
    }

    /** Reply {memory}: the megabytes of the map's tiles over its zoom range in the box l, r, t, b. */
    private Reply mapSize(Call call) {
        double[] box;
        try {
            box = new double[] {Double.parseDouble(call.query("l")), Double.parseDouble(call.query("b")),
                    Double.parseDouble(call.query("r")), Double.parseDouble(call.query("t"))};
        } catch (NullPointerException | NumberFormatException e) {
            throw new HttpError(400, "The area is not valid.");
        }
        String map = call.query("map");
        if (!tileSizes.containsKey(map)) {
            throw new HttpError(404, "Unknown map: " + map);
        }
        return Reply.json(Map.of("memory", megabytes(map, box)));
    }

    /** Tiles of every zoom level (Web Mercator) in the box, times the map's average tile size. */
    private float megabytes(String map, double[] box) {
        TileSize size = tileSizes.get(map);
        if (size == null) {
            return 0f;
        }
        long tiles = 0;
        for (int zoom = size.minZoom; zoom <= size.maxZoom; zoom++) {
            long x = Math.abs(tileX(box[2], zoom) - tileX(box[0], zoom)) + 1;
            long y = Math.abs(tileY(box[1], zoom) - tileY(box[3], zoom)) + 1;
            tiles += x * y;
        }
        return tiles * size.averageTileBytes / 1_000_000f;
    }

    private static long tileX(double lon, int zoom) {
        return (long) Math.floor((lon + 180) / 360 * (1L << zoom));
    }

    private static long tileY(double lat, int zoom) {
        double rad = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat)));
        return (long) Math.floor((1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * (1L << zoom));
    }
}

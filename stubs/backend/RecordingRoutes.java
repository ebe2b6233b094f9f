// Stand-in for the app's REST backend (a replacement server, see BackendServer): routes of recorded
// tours, live tracking and the download size of offline areas (ProfileRoutes registers the areas). Each stores what it receives in its data file:
//   POST tour                          a recorded or planned tour, one of the user's own in TourRoutes' tours.json
//   POST tour/{tourId}/image           a photo of an own tour, multipart part "file" (images/, named in the tour's images)
//   POST/PUT/DELETE livetracking[/{id}] a live position (live-positions.json); GET livetracking lists the others'
//   GET tools/tiledb/size              the download size of an area, from its tiles (tile-sizes.json)
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class RecordingRoutes {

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
    private final TourRoutes tourRoutes;
    private final List<Position> positions;
    private final Map<String, TileSize> tileSizes;

    RecordingRoutes(DataStore data, Tokens tokens, TourRoutes tourRoutes) throws IOException {
        this.data = data;
        this.tokens = tokens;
        this.tourRoutes = tourRoutes;
        this.positions = data.read("live-positions.json", new TypeToken<List<Position>>() {}.getType(), new ArrayList<>());
        this.tileSizes = data.read("tile-sizes.json", new TypeToken<Map<String, TileSize>>() {}.getType(), Map.of());
    }

    void register(Router router) {
        router.post("tour", this::uploadTour);
        router.post("tour/{tourId}/image", this::uploadPhoto);
        router.post("livetracking", this::startLive);
        router.put("livetracking/{generatedId}", this::updateLive);
        router.delete("livetracking/{generatedId}", this::stopLive);
        router.get("livetracking", this::livePositions);
        router.get("tools/tiledb/size", this::mapSize);
    }

    /**
     * Body: the app's Tour (lang_data, type, activityType, geo_data LineString of [lon, lat, altitude],
     * length in m, duration in ms, heightUp/Down, tags, visibility). Adds it to the user's own tours
     * under a new id; reply {code, success, id}.
     */
    private Reply uploadTour(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        JsonObject body = call.body();
        JsonObject geoData = body.has("geo_data") ? body.getAsJsonObject("geo_data") : new JsonObject();
        JsonArray langData = body.has("lang_data") ? body.getAsJsonArray("lang_data") : new JsonArray();
        JsonObject lang = langData.isEmpty() ? new JsonObject() : langData.get(0).getAsJsonObject();
        if (!geoData.has("coordinates") || geoData.getAsJsonArray("coordinates").isEmpty() || ProfileRoutes.text(lang, "title") == null) {
            throw new HttpError(400, "The tour has no track or no title.");
        }
        TourRoutes.Tour tour = new TourRoutes.Tour();
        tour.id = UUID.randomUUID().toString();
        tour.userId = user.id;
        tour.title = ProfileRoutes.text(lang, "title");
        tour.description = ProfileRoutes.text(lang, "description");
        tour.tourType = ProfileRoutes.text(body, "type");
        tour.activityTypes = ProfileRoutes.text(body, "activityType") == null ? List.of() : List.of(ProfileRoutes.text(body, "activityType"));
        tour.categories = tour.activityTypes;
        tour.tagKeys = TourRoutes.list(ProfileRoutes.text(body, "tags"));
        tour.points = Router.GSON.fromJson(geoData.get("coordinates"), new TypeToken<List<double[]>>() {}.getType());
        tour.trackType = TourRoutes.metres(tour.points.get(0), tour.points.get(tour.points.size() - 1)) < 500 ? "roundtrip" : "waytrip";
        tour.distance = ProfileRoutes.number(body, "length").doubleValue();
        long millis = ProfileRoutes.number(body, "duration").longValue();
        tour.duration = String.format("%02d:%02d", millis / 3_600_000, millis / 60_000 % 60);
        tour.heightUp = ProfileRoutes.number(body, "heightUp").doubleValue();
        tour.heightDown = ProfileRoutes.number(body, "heightDown").doubleValue();
        tour.isPublic = ProfileRoutes.number(body, "visibility").intValue() == 0 ? 0 : 1;
        tour.author = user.username;
        tour.creationDate = Instant.now().toString();
        synchronized (tourRoutes) {
            tourRoutes.tours.add(tour);
            data.write("tours.json", tourRoutes.tours);
        }
        return Reply.json(Map.of("code", 200, "success", true, "id", tour.id));
    }

    /** Keeps the "file" part of the multipart body in images/, one of the tour's images; only the tour's owner may add. */
    private Reply uploadPhoto(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        String tourId = call.path("tourId");
        Multipart.Part file = Multipart.parse(call.header("Content-Type"), call.bytes()).get("file");
        if (file == null || file.content().length == 0) {
            throw new HttpError(400, "The photo is missing.");
        }
        String name = "photo-" + UUID.randomUUID() + ".jpg";
        synchronized (tourRoutes) {
            TourRoutes.Tour tour = tourRoutes.tours.stream().filter(t -> t.id.equals(tourId) && user.id.equals(t.userId))
                    .findFirst().orElseThrow(() -> new HttpError(404, "No such tour."));
            Files.createDirectories(data.imagesDir());
            Files.write(data.imagesDir().resolve(name), file.content());
            tour.images.add(name);
            data.write("tours.json", tourRoutes.tours);
        }
        return Reply.json(Map.of("code", 200, "success", true, "id", name));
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

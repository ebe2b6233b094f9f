// Stand-in for the app's geocoder (a replacement server, see BackendServer), which the app reaches
// on its own host (photon_host, here the same server): GET api?q=&lang=&limit= searches the places
// of places.json by name and answers a GeoJSON FeatureCollection, best matches first: the name
// itself, then names that start with the query, then names with a word that does, then names that
// contain it (case and accents ignored).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class PlaceSearchRoutes {

    private final List<JsonObject> places = new ArrayList<>();

    PlaceSearchRoutes(Path dataDir) throws IOException {
        Path file = dataDir.resolve("places.json");
        if (Files.exists(file)) {
            Router.GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), JsonArray.class)
                    .forEach(place -> places.add(place.getAsJsonObject()));
        }
    }

    void register(Router router) {
        router.get("api", this::search);
    }

    /** Reply {type: FeatureCollection, features}; 400 without a query. */
    private Reply search(Call call) {
        String query = call.query("q");
        if (query == null || query.isBlank()) {
            throw new HttpError(400, "The query q is required.");
        }
        String wanted = plain(query);
        int limit;
        try {
            limit = call.query("limit") == null ? 10 : Integer.parseInt(call.query("limit"));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "limit is not a number.");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places) {
            if (rank(place, wanted) < 4) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingInt(place -> rank(place, wanted)));
        JsonArray features = new JsonArray();
        for (JsonObject place : found.subList(0, Math.min(Math.max(limit, 0), found.size()))) {
            JsonObject geometry = new JsonObject();
            geometry.addProperty("type", "Point");
            geometry.add("coordinates", place.get("coordinates"));
            JsonObject properties = place.deepCopy();
            properties.remove("coordinates");
            JsonObject feature = new JsonObject();
            feature.addProperty("type", "Feature");
            feature.add("geometry", geometry);
            feature.add("properties", properties);
            features.add(feature);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("type", "FeatureCollection");
        reply.add("features", features);
        return Reply.json(reply);
    }

    /** 0 same name, 1 name starts with it, 2 a word starts with it, 3 contains it, 4 no match. */
    private static int rank(JsonObject place, String wanted) {
        String name = plain(place.get("name").getAsString());
        if (name.equals(wanted)) {
            return 0;
        } else if (name.startsWith(wanted)) {
            return 1;
        } else if (name.contains(" " + wanted) || name.contains("-" + wanted)) {
            return 2;
        }
        return name.contains(wanted) ? 3 : 4;
    }

    private static String plain(String text) {
        return Normalizer.normalize(text.trim().toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}

// Stand-in for the app's REST backend (a replacement server, see BackendServer): the tours it
// knows (tours.json, read at start) and the likes of each user (likes.json, written back on every
// change). A tour goes out in the list form the app reads (FetchingToursModel's tours), with the
// caller's like and its images' names turned into addresses under /images/.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TourCatalog {

    private static final Gson GSON = new Gson();

    private final Path dir;
    private final Map<String, JsonObject> tours = new LinkedHashMap<>();
    private final Map<String, Set<String>> likes;

    TourCatalog(Path dir) throws IOException {
        this.dir = dir;
        Path file = dir.resolve("tours.json");
        if (Files.exists(file)) {
            for (JsonElement tour : GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), JsonArray.class)) {
                tours.put(tour.getAsJsonObject().get("id").getAsString(), tour.getAsJsonObject());
            }
        }
        Path likesFile = dir.resolve("likes.json");
        Map<String, Set<String>> read = Files.exists(likesFile)
                ? GSON.fromJson(Files.readString(likesFile, StandardCharsets.UTF_8), new TypeToken<Map<String, LinkedHashSet<String>>>() {}.getType())
                : null;
        likes = read == null ? new LinkedHashMap<>() : read;
    }

    JsonObject tour(String id) {
        return tours.get(id);
    }

    List<JsonObject> all() {
        return new ArrayList<>(tours.values());
    }

    synchronized boolean isLiked(DataStore.User user, String tourId) {
        return user != null && likes.getOrDefault(user.id, Set.of()).contains(tourId);
    }

    /** Turns the user's like of the tour on or off, stores it and returns the new state. */
    synchronized boolean toggleLike(DataStore.User user, String tourId) {
        Set<String> liked = likes.computeIfAbsent(user.id, id -> new LinkedHashSet<>());
        boolean nowLiked = liked.add(tourId) || !liked.remove(tourId);
        try {
            Path tmp = dir.resolve("likes.json.tmp");
            Files.writeString(tmp, GSON.toJson(likes) + "\n", StandardCharsets.UTF_8);
            Files.move(tmp, dir.resolve("likes.json"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return nowLiked;
    }

    /** The tour as a list entry: its fields without the start point, its like, image addresses. */
    JsonObject listEntry(JsonObject tour, DataStore.User user, String baseUrl) {
        JsonObject entry = tour.deepCopy();
        entry.remove("start");
        entry.addProperty("liked", isLiked(user, tour.get("id").getAsString()));
        for (JsonElement image : entry.getAsJsonArray("images")) {
            image.getAsJsonObject().addProperty("url", imageUrl(image.getAsJsonObject().get("url").getAsString(), baseUrl));
        }
        return entry;
    }

    static String imageUrl(String name, String baseUrl) {
        return name.contains("://") ? name : baseUrl + "images/" + name;
    }

    /** Distance in metres between two [longitude, latitude] points (haversine). */
    static double metres(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }
}

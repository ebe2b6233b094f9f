// Stand-in for the app's REST backend (a replacement server, see BackendServer): routes of the app
// start. The version check compares the app's version with the minimum in settings.json; the ad
// is the first ad of settings.json whose regions include geo_data (or that names no regions),
// its link pointing at the image served under /images/ and its hash taken from the image bytes.
package backend;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

final class SystemRoutes {

    private final DataStore data;

    SystemRoutes(DataStore data) {
        this.data = data;
    }

    void register(Router router) {
        router.get("v2/system/version/check/{os}/{release}/{major}/{minor}", this::versionCheck);
        router.get("advertising", this::advertising);
        router.get("images/{name}", this::image);
    }

    /** Reply {success, check}: check is false when the version is below the minimum. */
    private Reply versionCheck(Call call) {
        String minimum = data.settings().minimumVersion.get(call.path("os"));
        if (minimum == null) {
            throw new HttpError(404, "Unknown platform: " + call.path("os"));
        }
        int[] version;
        try {
            version = new int[] {Integer.parseInt(call.path("release")), Integer.parseInt(call.path("major")),
                    Integer.parseInt(call.path("minor"))};
        } catch (NumberFormatException e) {
            throw new HttpError(400, "The version is not valid.");
        }
        String[] parts = minimum.split("\\.");
        boolean supported = true;
        for (int i = 0; i < version.length; i++) {
            int min = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            if (version[i] != min) {
                supported = version[i] > min;
                break;
            }
        }
        return Reply.json(Map.of("success", true, "check", supported));
    }

    /** Reply {hash, link, redirectLink}, or {} when no ad fits. */
    private Reply advertising(Call call) throws IOException {
        String region = call.query("geo_data");
        Map<String, String> ad = new LinkedHashMap<>();
        for (DataStore.Ad entry : data.settings().ads) {
            boolean fits = entry.regions == null || entry.regions.isEmpty() || entry.regions.contains(region);
            Path image = data.imagesDir().resolve(entry.image);
            if (fits && Files.isRegularFile(image)) {
                ad.put("hash", Tokens.sha256(Files.readAllBytes(image)));
                ad.put("link", call.baseUrl() + "images/" + entry.image);
                ad.put("redirectLink", entry.redirectLink);
                break;
            }
        }
        return Reply.json(ad);
    }

    private Reply image(Call call) throws IOException {
        Path dir = data.imagesDir().toAbsolutePath().normalize();
        Path file = dir.resolve(call.path("name")).normalize();
        if (!file.getParent().equals(dir) || !Files.isRegularFile(file)) {
            throw new HttpError(404, "Not found.");
        }
        String name = file.getFileName().toString().toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        return Reply.bytes(type, Files.readAllBytes(file));
    }
}

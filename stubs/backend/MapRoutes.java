// Stand-in for the app's REST backend (a replacement server, see BackendServer): the map's routes.
// Place search (GET api) and reverse geocoding (GET reverse) over the places of places.json; the
// height of a point (GET elevation) from the terrain grid; the points of interest of pois.json (GET
// legacy/premium-poi); the import of an uploaded GPX file (POST routing/import/gpx/legacy), which
// reads its track and measures it; and the user-maps style (POST styles/{style}), the base style of
// map-styles.json with the user's map areas added as a layer.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

final class MapRoutes {

    /** Reverse geocoding names the nearest place within this distance. */
    static final double REVERSE_RADIUS_M = 5000;

    private static final class Place {
        String name;
        String city;
        String state;
        String country;
        String osm_value;
        double lat;
        double lon;
    }

    private final Path dataDir;
    private final Terrain terrain;
    private final List<Place> places;

    MapRoutes(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.terrain = new Terrain(dataDir);
        places = Router.GSON.fromJson(read("places.json"), new TypeToken<List<Place>>() {}.getType());
    }

    void register(Router router) {
        router.get("api", this::search);
        router.get("reverse", this::reverse);
        router.get("elevation", this::elevation);
        router.get("legacy/premium-poi", call -> Reply.json(Map.of("pois", Router.GSON.fromJson(read("pois.json"), JsonElement.class))));
        router.post("routing/import/gpx/legacy", this::importGpx);
        router.post("styles/{style}", this::style);
    }

    private String read(String file) throws IOException {
        return Files.readString(dataDir.resolve(file), StandardCharsets.UTF_8);
    }

    /** Places whose name or town contains q (case-insensitive), names starting with it first; at most limit. */
    private Reply search(Call call) {
        String query = call.query("q") == null ? "" : call.query("q").trim().toLowerCase(Locale.ROOT);
        int limit = call.query("limit") == null ? 10 : Integer.parseInt(call.query("limit"));
        List<Place> found = new ArrayList<>();
        if (!query.isEmpty()) {
            for (Place place : places) {
                if (place.name.toLowerCase(Locale.ROOT).contains(query) || place.city != null && place.city.toLowerCase(Locale.ROOT).contains(query)) {
                    found.add(place);
                }
            }
        }
        found.sort(Comparator.comparing((Place p) -> !p.name.toLowerCase(Locale.ROOT).startsWith(query))
                .thenComparing(p -> !p.name.toLowerCase(Locale.ROOT).contains(query)));
        List<Object> features = new ArrayList<>();
        for (Place place : found.subList(0, Math.min(limit, found.size()))) {
            features.add(feature(place));
        }
        return Reply.json(Map.of("features", features));
    }

    /** The nearest place to lat/lon within REVERSE_RADIUS_M, or no feature. */
    private Reply reverse(Call call) {
        double lat = number(call, "lat");
        double lon = number(call, "lon");
        Place nearest = null;
        double best = REVERSE_RADIUS_M;
        for (Place place : places) {
            double distance = Terrain.distance(lat, lon, place.lat, place.lon);
            if (distance <= best) {
                best = distance;
                nearest = place;
            }
        }
        return Reply.json(Map.of("features", nearest == null ? List.of() : List.of(feature(nearest))));
    }

    /** {success, elevation}: the terrain's height in whole metres; success false outside the grid. */
    private Reply elevation(Call call) {
        double height = terrain.height(number(call, "lat"), number(call, "lon"));
        return Reply.json(Map.of("success", !Double.isNaN(height), "elevation", Double.isNaN(height) ? 0 : Math.round(height)));
    }

    private static double number(Call call, String name) {
        try {
            return Double.parseDouble(call.query(name));
        } catch (RuntimeException e) {
            throw new HttpError(400, "The parameter \"" + name + "\" must be a number.");
        }
    }

    private static Map<String, Object> feature(Place place) {
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("name", place.name);
        properties.put("city", place.city);
        properties.put("state", place.state);
        properties.put("country", place.country);
        properties.put("osm_value", place.osm_value);
        return Map.of("type", "Feature", "geometry", Map.of("type", "Point", "coordinates", List.of(place.lon, place.lat)),
                "properties", properties);
    }

    /**
     * The multipart part "file" read as GPX: its track points (else route points), named after the
     * track, the file's metadata or the file. Heights missing in the file come from the terrain; the
     * duration is the span of the points' times, else an estimate at 4 km/h plus 300 m ascent an hour.
     */
    private Reply importGpx(Call call) throws IOException {
        String fileName = "track";
        byte[] file = null;
        String type = call.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b >= 0) {
            String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
            String body = new String(call.bytes(), StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
                    String headers = part.substring(0, headerEnd);
                    int f = headers.indexOf("filename=\"");
                    if (f >= 0) {
                        fileName = headers.substring(f + 10, headers.indexOf('"', f + 10));
                    }
                    String content = part.substring(headerEnd + 4);
                    file = content.substring(0, content.endsWith("\r\n") ? content.length() - 2 : content.length())
                            .getBytes(StandardCharsets.ISO_8859_1);
                }
            }
        }
        if (file == null) {
            throw new HttpError(400, "No GPX file was uploaded.");
        }
        return Reply.json(readGpx(file, fileName.replaceFirst("(?i)\\.gpx$", "")));
    }

    Map<String, Object> readGpx(byte[] file, String fallbackName) {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(file));
        } catch (Exception e) {
            throw new HttpError(400, "The file is not a valid GPX file.");
        }
        if (!"gpx".equals(document.getDocumentElement().getLocalName())) {
            throw new HttpError(400, "The file is not a valid GPX file.");
        }
        NodeList points = document.getElementsByTagNameNS("*", "trkpt");
        if (points.getLength() == 0) {
            points = document.getElementsByTagNameNS("*", "rtept");
        }
        if (points.getLength() < 2) {
            throw new HttpError(400, "The GPX file holds no track.");
        }
        List<double[]> line = new ArrayList<>();
        double distance = 0, ascent = 0, descent = 0;
        Instant first = null, last = null;
        for (int i = 0; i < points.getLength(); i++) {
            Element point = (Element) points.item(i);
            double lat, lon;
            try {
                lat = Double.parseDouble(point.getAttribute("lat"));
                lon = Double.parseDouble(point.getAttribute("lon"));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "A GPX point has no valid latitude and longitude.");
            }
            String ele = child(point, "ele");
            double height = ele != null ? Double.parseDouble(ele) : terrain.height(lat, lon);
            String time = child(point, "time");
            if (time != null) {
                try {
                    Instant instant = OffsetDateTime.parse(time).toInstant();
                    first = first == null ? instant : first;
                    last = instant;
                } catch (DateTimeParseException e) {
                    // a point without a readable time leaves the span to the others
                }
            }
            if (!line.isEmpty()) {
                double[] previous = line.get(line.size() - 1);
                distance += Terrain.distance(previous[1], previous[0], lat, lon);
                if (previous.length > 2 && !Double.isNaN(height)) {
                    ascent += Math.max(0, height - previous[2]);
                    descent += Math.max(0, previous[2] - height);
                }
            }
            line.add(Double.isNaN(height) ? new double[] {lon, lat} : new double[] {lon, lat, height});
        }
        long duration = first != null && last.isAfter(first) ? last.toEpochMilli() - first.toEpochMilli()
                : Math.round((distance / 4000 + ascent / 300) * 3600000);
        String name = null;
        NodeList tracks = document.getElementsByTagNameNS("*", "trk");
        if (tracks.getLength() > 0) {
            name = child((Element) tracks.item(0), "name");
        }
        if (name == null) {
            NodeList metadata = document.getElementsByTagNameNS("*", "metadata");
            name = metadata.getLength() > 0 ? child((Element) metadata.item(0), "name") : null;
        }
        Map<String, Object> tour = new LinkedHashMap<>();
        tour.put("name", name == null ? fallbackName : name);
        tour.put("duration", duration);
        tour.put("distance", Math.round(distance * 10) / 10.0);
        tour.put("ascent", Math.round(ascent));
        tour.put("descent", Math.round(descent * 10) / 10.0);
        tour.put("geoData", Map.of("type", "LineString", "coordinates", line));
        return tour;
    }

    /** The text of the element's first direct child of that local name, or null. */
    private static String child(Element element, String name) {
        for (org.w3c.dom.Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && name.equals(e.getLocalName())) {
                return e.getTextContent().trim();
            }
        }
        return null;
    }

    /**
     * The base style named by the path with a GeoJSON source "user-maps" of the body's features
     * and an outline layer over them. Body {features, layerStyle}; the reply is the style document.
     */
    private Reply style(Call call) throws IOException {
        JsonObject styles = Router.GSON.fromJson(read("map-styles.json"), JsonObject.class);
        JsonObject base = styles.getAsJsonObject(call.path("style"));
        if (base == null) {
            throw new HttpError(404, "Unknown map style: " + call.path("style"));
        }
        JsonObject body = call.body();
        JsonObject style = base.deepCopy();
        JsonObject data = new JsonObject();
        data.addProperty("type", "FeatureCollection");
        data.add("features", body.has("features") && body.get("features").isJsonArray()
                ? body.get("features") : new com.google.gson.JsonArray());
        JsonObject source = new JsonObject();
        source.addProperty("type", "geojson");
        source.add("data", data);
        style.getAsJsonObject("sources").add("user-maps", source);
        JsonObject layer = Router.GSON.fromJson(
                "{\"id\":\"user-maps\",\"type\":\"line\",\"source\":\"user-maps\",\"paint\":{\"line-width\":2}}", JsonObject.class);
        String layerStyle = body.has("layerStyle") && !body.get("layerStyle").isJsonNull() ? body.get("layerStyle").getAsString() : "";
        layer.getAsJsonObject("paint").addProperty("line-color", "bike".equals(layerStyle) ? "#1565c0" : "#c62828");
        style.getAsJsonArray("layers").add(layer);
        return new Reply(200, "application/json; charset=utf-8", Router.GSON.toJson(style).getBytes(StandardCharsets.UTF_8));
    }
}

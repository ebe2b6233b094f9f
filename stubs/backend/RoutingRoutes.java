// Stand-in for the app's REST backend (a replacement server, see BackendServer): route planning.
// GET routing finds the shortest way through the road and trail network of ways.json for an
// activity: each way has a type (road, track, path, trail) and each activity a cost factor per type
// it may use (a race bike only roads, a hiker prefers trails to roads); the routing option of the
// planning sheet leaves out the types ways.json lists for it (family friendly: the alpine trails;
// smooth ways: trails and paths; all: none). Every point is snapped onto
// the nearest way the activity may use (a point farther than MAX_SNAP_M from all of them is refused);
// consecutive points are joined by Dijkstra's shortest path. The reply carries the line with heights
// from the terrain, its distance, ascent and descent, a walking or riding time from the activity's
// speed and climbing rate, and turn instructions from the bearings at the junctions.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

final class RoutingRoutes {

    static final double MAX_SNAP_M = 500;
    private static final double STEP_M = 100;

    private record Node(String id, double lat, double lon) {}

    private record Way(Node from, Node to, String type, String name) {}

    /** One edge of the search graph: a way (or a part of one, next to a snapped point) in one direction. */
    private record Edge(Node to, Way way, double length) {}

    private static final class Network {
        Map<String, Double> speedKmh;
        Map<String, Double> climbMetersPerHour;
        Map<String, Map<String, Double>> costFactor;
        Map<String, List<String>> avoidTypes;
        List<Map<String, Object>> nodes;
        List<Map<String, String>> ways;
    }

    private final Terrain terrain;
    private final Network network;
    private final List<Way> ways = new ArrayList<>();

    RoutingRoutes(Path dataDir) throws IOException {
        this.terrain = new Terrain(dataDir);
        network = Router.GSON.fromJson(Files.readString(dataDir.resolve("ways.json"), StandardCharsets.UTF_8),
                new TypeToken<Network>() {}.getType());
        Map<String, Node> nodes = new HashMap<>();
        for (Map<String, Object> n : network.nodes) {
            String id = (String) n.get("id");
            nodes.put(id, new Node(id, (Double) n.get("lat"), (Double) n.get("lon")));
        }
        for (Map<String, String> w : network.ways) {
            ways.add(new Way(nodes.get(w.get("from")), nodes.get(w.get("to")), w.get("type"), w.get("name")));
        }
    }

    void register(Router router) {
        router.get("routing", this::routing);
    }

    /**
     * Query: point=lat,lon (two or more, in order), activityType (HikingTrail, CyclingTrail,
     * MountainBikeTrail, RacingBike, Car; empty or absent means HikingTrail), routing (family, smooth,
     * all; empty or absent means all), and optionally pfad/steig/weg=false to leave out paths, trails
     * or tracks. Reply {routing: {paths: [path]}}.
     */
    private Reply routing(Call call) {
        String activity = call.query("activityType");
        if (activity == null || activity.isEmpty()) {
            activity = "HikingTrail";
        }
        Map<String, Double> factors = network.costFactor.get(activity);
        if (factors == null) {
            throw new HttpError(400, "Unknown activity type: " + activity);
        }
        factors = new HashMap<>(factors);
        if ("false".equals(call.query("pfad"))) factors.remove("path");
        if ("false".equals(call.query("steig"))) factors.remove("trail");
        if ("false".equals(call.query("weg"))) factors.remove("track");
        String routing = call.query("routing");
        List<String> avoided = network.avoidTypes.get(routing == null || routing.isEmpty() ? "all" : routing);
        if (avoided == null) {
            throw new HttpError(400, "Unknown routing option: " + routing);
        }
        factors.keySet().removeAll(avoided);

        List<double[]> points = new ArrayList<>();
        for (String value : call.queries("point")) {
            String[] parts = value.split(",");
            try {
                points.add(new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())});
            } catch (RuntimeException e) {
                throw new HttpError(400, "The point \"" + value + "\" is not latitude,longitude.");
            }
        }
        if (points.size() < 2) {
            throw new HttpError(400, "A route needs a start and an end point.");
        }
        List<Node> line = new ArrayList<>();
        List<Way> lineWays = new ArrayList<>();
        List<Integer> viaIndexes = new ArrayList<>();
        for (int i = 0; i + 1 < points.size(); i++) {
            leg(points.get(i), points.get(i + 1), factors, line, lineWays);
            viaIndexes.add(line.size() - 1);
        }
        return Reply.json(Map.of("routing", Map.of("paths", List.of(path(activity, line, lineWays, viaIndexes)))));
    }

    /** Appends the nodes and ways of the shortest way from a to b (the first node only when line is empty). */
    private void leg(double[] a, double[] b, Map<String, Double> factors, List<Node> line, List<Way> lineWays) {
        Map<Node, List<Edge>> graph = new HashMap<>();
        for (Way way : ways) {
            if (factors.containsKey(way.type)) {
                double length = Terrain.distance(way.from.lat, way.from.lon, way.to.lat, way.to.lon);
                graph.computeIfAbsent(way.from, k -> new ArrayList<>()).add(new Edge(way.to, way, length));
                graph.computeIfAbsent(way.to, k -> new ArrayList<>()).add(new Edge(way.from, way, length));
            }
        }
        Map<Node, Way> snappedOn = new HashMap<>();
        Node start = snap(a, graph, snappedOn, "start");
        Node end = snap(b, graph, snappedOn, "end");

        Map<Node, Double> cost = new HashMap<>();
        Map<Node, Edge> via = new HashMap<>();
        Map<Edge, Node> edgeFrom = new HashMap<>();
        PriorityQueue<Map.Entry<Node, Double>> queue = new PriorityQueue<>(Map.Entry.comparingByValue());
        cost.put(start, 0.0);
        queue.add(Map.entry(start, 0.0));
        while (!queue.isEmpty()) {
            Map.Entry<Node, Double> head = queue.poll();
            Node node = head.getKey();
            if (head.getValue() > cost.get(node)) continue;
            if (node == end) break;
            for (Edge edge : graph.getOrDefault(node, List.of())) {
                double next = head.getValue() + edge.length * factors.get(edge.way.type);
                if (next < cost.getOrDefault(edge.to, Double.MAX_VALUE)) {
                    cost.put(edge.to, next);
                    via.put(edge.to, edge);
                    edgeFrom.put(edge, node);
                    queue.add(Map.entry(edge.to, next));
                }
            }
        }
        if (!cost.containsKey(end)) {
            throw new HttpError(400, "No route for this activity between these points.");
        }
        List<Node> nodes = new ArrayList<>();
        List<Way> legWays = new ArrayList<>();
        for (Node node = end; node != start; ) {
            Edge edge = via.get(node);
            nodes.add(node);
            legWays.add(edge.way);
            node = edgeFrom.get(edge);
        }
        nodes.add(start);
        Collections.reverse(nodes);
        Collections.reverse(legWays);
        // a point snapped onto a junction adds a piece of no length, which would read as a turn
        for (int k = nodes.size() - 1; k > 0; k--) {
            if (nodes.size() > 2 && Terrain.distance(nodes.get(k - 1).lat, nodes.get(k - 1).lon, nodes.get(k).lat, nodes.get(k).lon) < 1) {
                nodes.remove(k == nodes.size() - 1 ? k - 1 : k);
                legWays.remove(k - 1);
            }
        }
        if (line.isEmpty()) {
            line.add(nodes.get(0));
        }
        line.addAll(nodes.subList(1, nodes.size()));
        lineWays.addAll(legWays);
    }

    /**
     * The point on the nearest usable way, joined into the graph as a node of its own with edges to
     * both ends of that way; refused when no way is within MAX_SNAP_M.
     */
    private Node snap(double[] point, Map<Node, List<Edge>> graph, Map<Node, Way> snappedOn, String which) {
        Way best = null;
        double bestDistance = Double.MAX_VALUE;
        double bestT = 0;
        double cos = Math.cos(Math.toRadians(point[0]));
        for (Way way : ways) {
            if (!graph.containsKey(way.from) || graph.get(way.from).stream().noneMatch(e -> e.way == way)) {
                continue;
            }
            // local plane around the point, in degrees of latitude
            double px = (way.from.lon - point[1]) * cos, py = way.from.lat - point[0];
            double dx = (way.to.lon - way.from.lon) * cos, dy = way.to.lat - way.from.lat;
            double t = Math.max(0, Math.min(1, -(px * dx + py * dy) / (dx * dx + dy * dy)));
            double distance = Terrain.distance(point[0], point[1],
                    way.from.lat + t * (way.to.lat - way.from.lat), way.from.lon + t * (way.to.lon - way.from.lon));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = way;
                bestT = t;
            }
        }
        if (best == null || bestDistance > MAX_SNAP_M) {
            throw new HttpError(400, String.format(java.util.Locale.ROOT,
                    "The %s point %.5f, %.5f is not on a way for this activity.", which, point[0], point[1]));
        }
        Node snapped = new Node(which, best.from.lat + bestT * (best.to.lat - best.from.lat),
                best.from.lon + bestT * (best.to.lon - best.from.lon));
        double length = Terrain.distance(best.from.lat, best.from.lon, best.to.lat, best.to.lon);
        List<Edge> edges = graph.computeIfAbsent(snapped, k -> new ArrayList<>());
        edges.add(new Edge(best.from, best, bestT * length));
        edges.add(new Edge(best.to, best, (1 - bestT) * length));
        graph.get(best.from).add(new Edge(snapped, best, bestT * length));
        graph.get(best.to).add(new Edge(snapped, best, (1 - bestT) * length));
        // a point snapped before onto the same way is reachable along it
        for (Map.Entry<Node, Way> other : snappedOn.entrySet()) {
            if (other.getValue() == best) {
                double d = Terrain.distance(other.getKey().lat, other.getKey().lon, snapped.lat, snapped.lon);
                edges.add(new Edge(other.getKey(), best, d));
                graph.get(other.getKey()).add(new Edge(snapped, best, d));
            }
        }
        snappedOn.put(snapped, best);
        return snapped;
    }

    /** The route's line every STEP_M with heights, and its measures and instructions. */
    private Map<String, Object> path(String activity, List<Node> nodes, List<Way> lineWays, List<Integer> viaIndexes) {
        List<double[]> coordinates = new ArrayList<>();
        double distance = 0, ascend = 0, descend = 0;
        double lastHeight = Double.NaN;
        List<Double> nodeDistances = new ArrayList<>();
        nodeDistances.add(0.0);
        for (int i = 0; i + 1 < nodes.size(); i++) {
            Node a = nodes.get(i), b = nodes.get(i + 1);
            double length = Terrain.distance(a.lat, a.lon, b.lat, b.lon);
            int steps = Math.max(1, (int) Math.ceil(length / STEP_M));
            for (int s = i == 0 ? 0 : 1; s <= steps; s++) {
                double lat = a.lat + (b.lat - a.lat) * s / steps;
                double lon = a.lon + (b.lon - a.lon) * s / steps;
                double height = Math.round(terrain.height(lat, lon) * 10) / 10.0;
                if (!Double.isNaN(lastHeight) && !Double.isNaN(height)) {
                    ascend += Math.max(0, height - lastHeight);
                    descend += Math.max(0, lastHeight - height);
                }
                lastHeight = height;
                coordinates.add(Double.isNaN(height) ? new double[] {lon, lat} : new double[] {lon, lat, height});
            }
            distance += length;
            nodeDistances.add(distance);
        }
        double hours = distance / 1000 / network.speedKmh.get(activity);
        double climb = network.climbMetersPerHour.get(activity);
        if (climb > 0) {
            hours += ascend / climb;
        }
        Map<String, Object> path = new LinkedHashMap<>();
        path.put("points", Map.of("coordinates", coordinates));
        path.put("time", Math.round(hours * 3600000));
        path.put("distance", Math.round(distance * 10) / 10.0);
        path.put("ascend", Math.round(ascend));
        path.put("descend", Math.round(descend));
        path.put("instructions", instructions(nodes, lineWays, nodeDistances, viaIndexes));
        return path;
    }

    /**
     * One instruction where the route starts, wherever it turns by more than 20 degrees or changes
     * to a way of another name, at each via point and at the end; each with the distance to the next.
     */
    static List<Map<String, Object>> instructions(List<?> nodes, List<?> lineWays, List<Double> nodeDistances,
                                                  List<Integer> viaIndexes) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i + 1 < nodes.size(); i++) {
            Node a = (Node) nodes.get(i), b = (Node) nodes.get(i + 1);
            Way way = (Way) lineWays.get(i);
            double heading = Terrain.bearing(a.lat, a.lon, b.lat, b.lon);
            String text;
            if (i == 0) {
                text = "Head " + compass(heading) + " on " + way.name;
            } else if (viaIndexes.contains(i)) {
                text = "Via point reached, continue on " + way.name;
            } else {
                Node before = (Node) nodes.get(i - 1);
                double turn = (heading - Terrain.bearing(before.lat, before.lon, a.lat, a.lon) + 540) % 360 - 180;
                boolean sameWay = way.name.equals(((Way) lineWays.get(i - 1)).name);
                if (Math.abs(turn) <= 20 && sameWay) {
                    continue;
                }
                text = (Math.abs(turn) <= 20 ? "Continue" : Math.abs(turn) <= 45 ? (turn < 0 ? "Keep left" : "Keep right")
                        : turn < 0 ? "Turn left" : "Turn right") + " onto " + way.name;
            }
            Map<String, Object> instruction = new LinkedHashMap<>();
            instruction.put("text", text);
            list.add(instruction);
            at.add(i);
        }
        Map<String, Object> arrive = new LinkedHashMap<>();
        arrive.put("text", "Arrive at the destination");
        arrive.put("distance", 0.0);
        for (int k = 0; k < list.size(); k++) {
            int next = k + 1 < at.size() ? at.get(k + 1) : nodes.size() - 1;
            list.get(k).put("distance", Math.round(nodeDistances.get(next) - nodeDistances.get(at.get(k))) * 1.0);
        }
        list.add(arrive);
        return list;
    }

    private static String compass(double bearing) {
        String[] names = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
        return names[(int) Math.round(bearing / 45) % 8];
    }
}

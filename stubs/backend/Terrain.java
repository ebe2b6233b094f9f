// Stand-in for the app's REST backend (a replacement server, see BackendServer): the ground the map
// routes answer from. Heights come from the elevation grid of elevation.json (metres on a regular
// latitude/longitude grid, interpolated between its four nearest values); distances are great-circle
// distances on a sphere of the earth's mean radius.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class Terrain {

    private static final double EARTH_RADIUS_M = 6371008.8;

    private final double south;
    private final double west;
    private final double step;
    private final double[][] heights;

    Terrain(Path dataDir) throws IOException {
        JsonObject grid = Router.GSON.fromJson(
                Files.readString(dataDir.resolve("elevation.json"), StandardCharsets.UTF_8), JsonObject.class);
        south = grid.get("south").getAsDouble();
        west = grid.get("west").getAsDouble();
        step = grid.get("step").getAsDouble();
        heights = Router.GSON.fromJson(grid.get("heights"), double[][].class);
    }

    /** True when the grid covers the point. */
    boolean covers(double lat, double lon) {
        double row = (lat - south) / step;
        double col = (lon - west) / step;
        return row >= 0 && col >= 0 && row <= heights.length - 1 && col <= heights[0].length - 1;
    }

    /** The height in metres at the point (bilinear between the grid values); NaN outside the grid. */
    double height(double lat, double lon) {
        if (!covers(lat, lon)) {
            return Double.NaN;
        }
        double row = (lat - south) / step;
        double col = (lon - west) / step;
        int r = Math.min((int) row, heights.length - 2);
        int c = Math.min((int) col, heights[0].length - 2);
        double fr = row - r;
        double fc = col - c;
        return heights[r][c] * (1 - fr) * (1 - fc) + heights[r][c + 1] * (1 - fr) * fc
                + heights[r + 1][c] * fr * (1 - fc) + heights[r + 1][c + 1] * fr * fc;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Initial bearing from the first point to the second, degrees clockwise from north. */
    static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dLon = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dLon) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}

// Stand-in for the app's REST backend, which can't be had: a small replacement server on the JDK's
// HTTP server, bound to the loopback address only. It serves the routes the app's jobs call at its
// root (the app's API hosts point at http://localhost:8977/) from the JSON files of a data
// directory, and writes changes back there. Route groups: AuthRoutes (log in, register, refresh,
// password reset), UserRoutes (user/me), SystemRoutes (version check, ad, images), TourRoutes
// (tour search, details, tags, likes, elevation profile, GPX), WeatherRoutes (weather at a place),
// ProductRoutes (catalogue, scan, unlock, receipts), StartScreenRoutes (news, products, tour
// collections, trails, notifications), MapRoutes (place search, reverse geocoding, heights, POIs,
// GPX import, map styles), RoutingRoutes (route planning). Tests and the start command run it on a
// copy of the shipped data (stubs/backend/data), see startOnCopy.
// StartScreenRoutes (news, products, tour collections, trails, notifications), PlaceSearchRoutes
// (the geocoder's search), ProfileRoutes (statistics, account changes and deletion, voucher, the
// user's tour lists and their privacy, map areas, web pages). Tests and the start command run it
// on a copy of the shipped data (stubs/backend/data), see startOnCopy.
//   By hand: java ... backend.BackendServer [port] [dataDir]   (default 8977 and a copy)
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class BackendServer {

    public static final int DEFAULT_PORT = 8977;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path dataDir;
    private final boolean deleteDataOnStop;

    private BackendServer(HttpServer http, ExecutorService executor, Path dataDir, boolean deleteDataOnStop) {
        this.http = http;
        this.executor = executor;
        this.dataDir = dataDir;
        this.deleteDataOnStop = deleteDataOnStop;
    }

    /** Starts the server on localhost:port (0 picks a free port) with the data of dataDir. */
    public static BackendServer start(int port, Path dataDir) throws IOException {
        return start(port, dataDir, false);
    }

    /** Starts the server on a fresh copy of the shipped data; stop() deletes the copy. */
    public static BackendServer startOnCopy(int port) throws IOException {
        return start(port, copyShippedData(), true);
    }

    /**
     * The data folder of the repository: stubs/backend/data below the working directory, or the
     * directory the system property backend.data names.
     */
    public static Path shippedData() {
        return Paths.get(System.getProperty("backend.data", "stubs/backend/data"));
    }

    /** Copies the shipped data folder into a new temporary directory and returns that. */
    public static Path copyShippedData() throws IOException {
        Path source = shippedData();
        if (!Files.isDirectory(source)) {
            throw new IOException("No data folder " + source.toAbsolutePath() + " (set -Dbackend.data)");
        }
        Path target = Files.createTempDirectory("backend-data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = target.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        return target;
    }

    private static BackendServer start(int port, Path dataDir, boolean deleteDataOnStop) throws IOException {
        DataStore data = new DataStore(dataDir);
        Tokens tokens = new Tokens(data);
        Router router = new Router();
        // Uploaded tours join the tours that the lists and the search read.
        TourRoutes tourRoutes = new TourRoutes(data, tokens);
        new RecordingRoutes(data, tokens, tourRoutes).register(router);
        new AuthRoutes(data, tokens).register(router);
        new UserRoutes(tokens).register(router);
        // The profile's user tour lists answer v2/user/tour before the tour search does.
        ProductRoutes productRoutes = new ProductRoutes(data, tokens, dataDir, tourRoutes);
        new ProfileRoutes(data, tokens, tourRoutes, productRoutes).register(router);
        new SystemRoutes(data).register(router);
        tourRoutes.register(router);
        new WeatherRoutes().register(router);
        productRoutes.register(router);
        new StartScreenRoutes(dataDir).register(router);
        new MapRoutes(dataDir).register(router);
        new RoutingRoutes(dataDir).register(router);

        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend-server");
            thread.setDaemon(true);
            return thread;
        });
        http.createContext("/", router);
        http.setExecutor(executor);
        http.start();
        return new BackendServer(http, executor, dataDir, deleteDataOnStop);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Path dataDir() {
        return dataDir;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (deleteDataOnStop) {
            try (Stream<Path> files = Files.walk(dataDir)) {
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            } catch (IOException e) {
                System.err.println("Could not delete " + dataDir + ": " + e);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer server = args.length > 1 ? start(port, Paths.get(args[1])) : startOnCopy(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in on http://localhost:" + server.port() + "/ with data in " + server.dataDir());
    }
}

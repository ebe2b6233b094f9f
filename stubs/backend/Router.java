// Stand-in for the app's REST backend (a replacement server, see BackendServer): the router. It
// matches "METHOD path" against the registered routes ({name} segments bind path parameters),
// runs the route's handler (the next one when a handler answers null) and writes its reply; HttpError and any other failure become a JSON
// error body {"message": "..."} with the status.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Router implements HttpHandler {

    /** One route handler: reads the call and returns the reply. */
    interface Handler {
        Reply handle(Call call) throws IOException;
    }

    private record Route(String method, String[] segments, Handler handler) {}

    static final Gson GSON = new Gson();

    private final List<Route> routes = new ArrayList<>();

    void get(String path, Handler handler) {
        add("GET", path, handler);
    }

    void post(String path, Handler handler) {
        add("POST", path, handler);
    }

    void put(String path, Handler handler) {
        add("PUT", path, handler);
    }

    void delete(String path, Handler handler) {
        add("DELETE", path, handler);
    }

    private void add(String method, String path, Handler handler) {
        routes.add(new Route(method, split(path), handler));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (HttpError e) {
            reply = Reply.error(e.status, e.getMessage());
        } catch (JsonParseException e) {
            reply = Reply.error(400, "The request body is not valid JSON.");
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "Internal server error.");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String[] segments = split(exchange.getRequestURI().getRawPath());
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = match(route.segments, segments);
            if (params == null) {
                continue;
            }
            pathKnown = true;
            if (route.method.equals(exchange.getRequestMethod())) {
                // A handler answers null for a query it doesn't serve (one path, several routes).
                Reply reply = route.handler.handle(new Call(exchange, params));
                if (reply != null) {
                    return reply;
                }
            }
        }
        throw pathKnown ? new HttpError(405, "Method not allowed.") : new HttpError(404, "Not found.");
    }

    private static Map<String, String> match(String[] pattern, String[] segments) {
        if (pattern.length != segments.length) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String value = URLDecoder.decode(segments[i].replace("+", "%2B"), StandardCharsets.UTF_8);
            if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), value);
            } else if (!pattern[i].equals(value)) {
                return null;
            }
        }
        return params;
    }

    private static String[] split(String path) {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}

// Stand-in for the app's REST backend (a replacement server, see BackendServer): one incoming
// request as a route sees it, with its path parameters, query, headers and JSON body.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;

final class Call {

    private final HttpExchange exchange;
    private final Map<String, String> pathParams;

    Call(HttpExchange exchange, Map<String, String> pathParams) {
        this.exchange = exchange;
        this.pathParams = pathParams;
    }

    String path(String name) {
        return pathParams.get(name);
    }

    /** The first value of a query parameter, or null. */
    String query(String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return null;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The body as a JSON object; an empty body reads as an empty object. */
    JsonObject body() throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.isBlank()) {
            return new JsonObject();
        }
        JsonObject body = Router.GSON.fromJson(text, JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    /**
     * The content of the part of a multipart/form-data body whose name is given, or null. The
     * body is read by the first call.
     */
    byte[] part(String name) throws IOException {
        String type = header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new HttpError(400, "A multipart body is required.");
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so text offsets are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(boundary); start >= 0; ) {
            int next = text.indexOf(boundary, start + boundary.length());
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = text.substring(start, headersEnd);
            if (headers.contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            }
            start = next;
        }
        return null;
    }

    /** A text field of the body as sent; HttpError 400 when it is missing or empty. */
    static String required(JsonObject body, String field) {
        if (!(body.get(field) instanceof JsonPrimitive value) || value.getAsString().isEmpty()) {
            throw new HttpError(400, "The field \"" + field + "\" is required.");
        }
        return value.getAsString();
    }

    /** The base URL the client used to reach this server, e.g. "http://localhost:8977/". */
    String baseUrl() {
        String host = header("Host");
        if (host == null) {
            host = "localhost:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host + "/";
    }

    /** Every value of a query parameter that is repeated (point=a&point=b), in order. */
    List<String> queries(String name) {
        List<String> values = new ArrayList<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                values.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** The raw request body. */
    byte[] bytes() throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }
}

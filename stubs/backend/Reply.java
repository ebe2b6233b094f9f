// Stand-in for the app's REST backend (a replacement server, see BackendServer): what a route
// answers, a status with a JSON body (or raw bytes such as an image).
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;

record Reply(int status, String contentType, byte[] body) {

    static Reply json(Object body) {
        return json(200, body);
    }

    static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8",
                Router.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply error(int status, String message) {
        return json(status, Map.of("message", message));
    }

    static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }
}

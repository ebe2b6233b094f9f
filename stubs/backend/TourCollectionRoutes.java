// Stand-in for the app's REST backend (a replacement server, see BackendServer): the tours of a
// tour collection and the likes of tours. GET v2/tour and v2/user/tour with tourIds (a JSON array
// of ids, as the app sends it) answer those tours in the order asked, known ids only; the user's
// form carries each tour's like. Without tourIds these routes pass the call on (to the tour
// search and the user's tours). POST v2/user/tour/{tourId}/like turns the user's like of the tour
// on or off and stores it (TourCatalog, likes.json).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class TourCollectionRoutes {

    private final TourCatalog catalog;
    private final Tokens tokens;

    TourCollectionRoutes(TourCatalog catalog, Tokens tokens) {
        this.catalog = catalog;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.get("v2/tour", call -> toursByIds(call, null));
        router.get("v2/user/tour", call -> call.query("tourIds") == null ? null : toursByIds(call, tokens.requireUser(call)));
        router.post("v2/user/tour/{tourId}/like", this::like);
    }

    /** Reply {numberOfTours, tours}; null (not this route's call) without tourIds. */
    private Reply toursByIds(Call call, DataStore.User user) {
        String ids = call.query("tourIds");
        if (ids == null) {
            return null;
        }
        JsonArray tours = new JsonArray();
        for (String id : parseIds(ids)) {
            JsonObject tour = catalog.tour(id);
            if (tour != null) {
                tours.add(catalog.listEntry(tour, user, call.baseUrl()));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("numberOfTours", tours.size());
        reply.add("tours", tours);
        return Reply.json(reply);
    }

    /** Reply {liked}: the like as it is now; 404 for an unknown tour. */
    private Reply like(Call call) {
        DataStore.User user = tokens.requireUser(call);
        String tourId = call.path("tourId");
        if (catalog.tour(tourId) == null) {
            throw new HttpError(404, "Unknown tour: " + tourId);
        }
        return Reply.json(Map.of("liked", catalog.toggleLike(user, tourId)));
    }

    /** ["a","b"] as the app sends it, or a plain a,b list. */
    private static List<String> parseIds(String ids) {
        if (ids.trim().startsWith("[")) {
            try {
                return Arrays.asList(Router.GSON.fromJson(ids, String[].class));
            } catch (JsonParseException e) {
                throw new HttpError(400, "tourIds is not a list of ids.");
            }
        }
        return Arrays.stream(ids.split(",")).map(String::trim).filter(id -> !id.isEmpty()).toList();
    }
}

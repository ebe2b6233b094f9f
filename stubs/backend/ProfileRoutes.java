// Stand-in for the app's REST backend (a replacement server, see BackendServer): routes of the
// profile and account screens. Statistics are summed from the user's recorded tours (tourType
// "tracked", by creation date) of TourRoutes' tours.json; name, e-mail, password and avatar
// changes are written to users.json (the e-mail change needs the password and a free address, the
// password change the old password) and answer a fresh token pair; account deletion removes the
// account with its sessions, tours, likes and map areas. The user's tour lists (mytours by
// tourType, or the liked ones) and the privacy of own tours work on TourRoutes' tours and likes
// (which also serves liking and deleting them); the user's map areas are mapareas.json (a
// product's map is made from products.json for a product the user has unlocked); vouchers
// are redeemed only when vouchers.json lists them unused. The web pages (terms, imprint, privacy,
// help) are the HTML files of pages/.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProfileRoutes {

    static final class Voucher {
        String code;
        int months;
        String redeemedBy;
    }

    private static final String PASSWORD_PROVIDER = "password";

    private final DataStore data;
    private final Tokens tokens;
    private final TourRoutes tourRoutes;
    private final ProductRoutes productRoutes;
    private final List<JsonObject> mapAreas;
    private final List<Voucher> vouchers;

    ProfileRoutes(DataStore data, Tokens tokens, TourRoutes tourRoutes, ProductRoutes productRoutes) throws IOException {
        this.data = data;
        this.tokens = tokens;
        this.tourRoutes = tourRoutes;
        this.productRoutes = productRoutes;
        this.mapAreas = data.read("mapareas.json", new TypeToken<List<JsonObject>>() {}.getType(), new ArrayList<>());
        this.vouchers = data.read("vouchers.json", new TypeToken<List<Voucher>>() {}.getType(), new ArrayList<>());
    }

    void register(Router router) {
        router.get("statistic", this::statistics);
        router.put("v2/account/user/username", this::changeUsername);
        router.put("v2/account/user/email", this::changeEmail);
        router.put("v2/account/user/password", this::changePassword);
        router.put("v2/account/user/avatar", this::changeAvatar);
        router.delete("v2/account/user", this::deleteAccount);
        router.post("premium/voucher/redeem/{code}", this::redeemVoucher);
        router.get("v2/user/tour", this::userTours);
        router.put("v2/user/tour/{id}", this::changePrivacy);
        router.get("v2/user/{userId}/maparea", this::mapAreas);
        router.post("user/{userId}/maparea", this::saveMapArea);
        router.delete("user/{userId}/maparea/{id}", this::deleteMapArea);
        router.get("terms", call -> page("terms", null));
        router.get("imprint", call -> page("imprint", null));
        router.get("privacy/{lang}", call -> page("privacy", call.path("lang")));
        router.get("help/{lang}/inline/app/data-update-policy", call -> page("faq", call.path("lang")));
    }

    /** Query from, till (epoch ms, each optional); reply UserStatistics summed over recorded tours. */
    private Reply statistics(Call call) {
        DataStore.User user = tokens.requireUser(call);
        Long from = epoch(call.query("from"));
        Long till = epoch(call.query("till"));
        long timeInMotion = 0;
        double length = 0;
        double heightUp = 0;
        synchronized (tourRoutes) {
            for (TourRoutes.Tour tour : tourRoutes.tours) {
                long created = Instant.parse(tour.creationDate).toEpochMilli();
                if (user.id.equals(tour.userId) && "tracked".equals(tour.tourType)
                        && (from == null || created >= from) && (till == null || created <= till)) {
                    timeInMotion += tour.durationSeconds() * 1000;
                    length += tour.distance;
                    heightUp += tour.heightUp;
                }
            }
        }
        Map<String, Object> statistics = new LinkedHashMap<>();
        statistics.put("fromTime", from == null ? 0 : from);
        statistics.put("toTime", till == null ? 0 : till);
        statistics.put("timeInMotion", timeInMotion);
        statistics.put("length", length);
        statistics.put("heightUp", heightUp);
        return Reply.json(statistics);
    }

    /** Body {newUsername, refreshToken}; reply {newToken, refreshToken}. */
    private Reply changeUsername(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        user.username = Call.required(call.body(), "newUsername").trim();
        data.saveUsers();
        return newTokens(user);
    }

    /** Body {email, password}; 400 for a wrong password or address, 409 when the address is taken. */
    private Reply changeEmail(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        JsonObject body = call.body();
        String email = Call.required(body, "email").trim();
        checkPassword(user, Call.required(body, "password"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new HttpError(400, "The e-mail address is not valid.");
        }
        synchronized (data) {
            DataStore.User owner = data.userByEmail(email);
            if (owner != null && owner != user) {
                throw new HttpError(409, "An account with this e-mail address already exists.");
            }
            user.email = email;
            data.saveUsers();
        }
        return newTokens(user);
    }

    /** Body {oldPassword, password}; 400 when the old password is wrong or the new one too short. */
    private Reply changePassword(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        JsonObject body = call.body();
        checkPassword(user, Call.required(body, "oldPassword"));
        String password = Call.required(body, "password");
        if (password.length() < 6) {
            throw new HttpError(400, "The new password must have at least 6 characters.");
        }
        user.passwordHash = Passwords.hash(password);
        data.saveUsers();
        return newTokens(user);
    }

    /** Multipart part "file" (the image); kept as images/avatar-<userId>.jpg, the account's picture. */
    private Reply changeAvatar(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        byte[] image = call.part("file");
        if (image == null || image.length == 0) {
            throw new HttpError(400, "The image is missing.");
        }
        String name = "avatar-" + user.id + ".jpg";
        Files.createDirectories(data.imagesDir());
        Files.write(data.imagesDir().resolve(name), image);
        user.picture = call.baseUrl() + "images/" + name;
        data.saveUsers();
        return newTokens(user);
    }

    /** Body {password} (checked for password accounts); removes the account and its data. */
    private Reply deleteAccount(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        if (PASSWORD_PROVIDER.equals(user.signInProvider)) {
            checkPassword(user, Call.required(call.body(), "password"));
        }
        synchronized (tourRoutes) {
            tourRoutes.tours.removeIf(tour -> user.id.equals(tour.userId));
            tourRoutes.likes.removeIf(like -> like.userId.equals(user.id));
            data.write("tours.json", tourRoutes.tours);
            data.write("likes.json", tourRoutes.likes);
        }
        synchronized (this) {
            mapAreas.removeIf(area -> user.id.equals(text(area, "userId")));
            data.write("mapareas.json", mapAreas);
        }
        data.removeUser(user);
        return done();
    }

    /** A voucher listed unused in vouchers.json adds its months to the subscription; else 400. */
    private Reply redeemVoucher(Call call) {
        DataStore.User user = tokens.requireUser(call);
        synchronized (this) {
            Voucher voucher = vouchers.stream().filter(v -> v.code.equalsIgnoreCase(call.path("code"))
                    && v.redeemedBy == null).findFirst().orElse(null);
            if (voucher == null) {
                throw new HttpError(400, "The voucher code is not valid.");
            }
            ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
            ZonedDateTime end = user.premiumTill == null ? now : Instant.parse(user.premiumTill).atZone(ZoneOffset.UTC);
            user.premiumTill = (end.isAfter(now) ? end : now).plusMonths(voucher.months).toInstant().toString();
            voucher.redeemedBy = user.id;
            data.write("vouchers.json", vouchers);
        }
        data.saveUsers();
        return done();
    }

    /**
     * Query dataSources=mytours (with type, a comma list of tourTypes) or likes, page, limit; reply
     * {numberOfTours, tours} newest first. Other queries are left to the tour search.
     */
    private Reply userTours(Call call) {
        String source = call.query("dataSources");
        if (!"mytours".equals(source) && !"likes".equals(source)) {
            return null;
        }
        DataStore.User user = tokens.requireUser(call);
        List<String> types = call.query("type") == null ? null : Arrays.asList(call.query("type").split(","));
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (tourRoutes) {
            for (TourRoutes.Tour tour : tourRoutes.tours) {
                boolean own = user.id.equals(tour.userId);
                boolean wanted = "likes".equals(source) ? tourRoutes.likeOf(user, tour.id) != null
                        : own && (types == null || types.contains(tour.tourType));
                if (wanted && (own || tour.userId == null)) {
                    found.add(tourRoutes.full(call, tour, user));
                }
            }
        }
        found.sort(Comparator.comparing((Map<String, Object> tour) -> String.valueOf(tour.get("creationDate"))).reversed());
        int limit = (int) Math.min(Integer.MAX_VALUE, epoch(call.query("limit")) == null ? 100 : epoch(call.query("limit")));
        int page = call.query("page") == null ? 1 : Math.max(1, Integer.parseInt(call.query("page")));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("numberOfTours", found.size());
        reply.put("tours", found.stream().skip((long) (page - 1) * limit).limit(limit).toList());
        return Reply.json(reply);
    }

    /** Body {public: 0 or 1} on an own tour; reply {success, tour: {publishingStatus, version}}. */
    private Reply changePrivacy(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        JsonElement isPublic = call.body().get("public");
        if (isPublic == null || !isPublic.isJsonPrimitive()) {
            throw new HttpError(400, "The field \"public\" is required.");
        }
        TourRoutes.Tour tour;
        synchronized (tourRoutes) {
            tour = tourRoutes.tours.stream().filter(t -> t.id.equals(call.path("id"))).findFirst()
                    .orElseThrow(() -> new HttpError(404, "No such tour."));
            if (!user.id.equals(tour.userId)) {
                throw new HttpError(403, "This tour belongs to another user.");
            }
            tour.isPublic = isPublic.getAsInt() == 1 ? 1 : 0;
            tour.version++;
            data.write("tours.json", tourRoutes.tours);
        }
        return Reply.json(Map.of("success", true, "tour",
                Map.of("publishingStatus", List.of(tour.isPublic == 1 ? "public" : "private"), "version", tour.version)));
    }

    /** Reply {mapList}: the map areas of the signed-in user, who must be the one of the path. */
    private Reply mapAreas(Call call) {
        DataStore.User user = sameUser(call);
        JsonArray list = new JsonArray();
        synchronized (this) {
            mapAreas.stream().filter(area -> user.id.equals(text(area, "userId"))).forEach(list::add);
        }
        JsonObject reply = new JsonObject();
        reply.add("mapList", list);
        return Reply.json(reply);
    }

    /**
     * Body {id, name, geo_data, productId, tourId}: renames the area of that id, or adds a new one;
     * a product's map (productId alone) is the area of the product's name and outline, for a product
     * the user has unlocked. Reply {code, isSuccess, mapAreas: the area}.
     */
    private Reply saveMapArea(Call call) throws IOException {
        DataStore.User user = sameUser(call);
        JsonObject body = call.body();
        if (body.has("productId") && !body.has("name")) {
            JsonObject product = productRoutes.unlockedProduct(user.id, text(body, "productId"));
            body.add("name", product.get("title"));
            body.add("geo_data", product.get("geoData"));
        }
        String name = Call.required(body, "name");
        JsonObject area;
        synchronized (this) {
            area = mapAreas.stream().filter(a -> user.id.equals(text(a, "userId")) && text(a, "id") != null
                    && text(a, "id").equals(text(body, "id"))).findFirst().orElse(null);
            if (area == null) {
                if (!body.has("geo_data")) {
                    throw new HttpError(404, "No such map area.");
                }
                area = new JsonObject();
                long numberId = mapAreas.stream().mapToLong(a -> number(a, "numberId").longValue()).max().orElse(0) + 1;
                area.addProperty("id", "m-" + numberId);
                area.addProperty("numberId", numberId);
                area.addProperty("userId", user.id);
                // The app sends the outline as a FeatureCollection of one MultiPolygon; the area keeps the
                // MultiPolygon, as the stored areas have it.
                JsonObject geoData = body.getAsJsonObject("geo_data");
                area.add("geo_data", geoData.has("features") ? geoData.getAsJsonArray("features").get(0)
                        .getAsJsonObject().get("geometry") : geoData);
                area.add("productId", body.get("productId"));
                area.add("tourId", body.get("tourId"));
                area.addProperty("type", body.has("productId") ? "product" : body.has("tourId") ? "tour" : "user");
                area.addProperty("createdAt", Instant.now().toEpochMilli());
                mapAreas.add(area);
            }
            area.addProperty("name", name);
            data.write("mapareas.json", mapAreas);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("isSuccess", true);
        reply.add("mapAreas", area);
        return Reply.json(reply);
    }

    private Reply deleteMapArea(Call call) {
        DataStore.User user = sameUser(call);
        synchronized (this) {
            if (!mapAreas.removeIf(area -> user.id.equals(text(area, "userId")) && call.path("id").equals(text(area, "id")))) {
                throw new HttpError(404, "No such map area.");
            }
            data.write("mapareas.json", mapAreas);
        }
        return done();
    }

    /** pages/<name>-<lang>.html, else pages/<name>.html. */
    private Reply page(String name, String lang) throws IOException {
        Path pages = data.imagesDir().resolveSibling("pages");
        Path file = pages.resolve(name + "-" + lang + ".html");
        if (lang == null || !lang.matches("[a-z]{2}") || !Files.isRegularFile(file)) {
            file = pages.resolve(name + ".html");
        }
        if (!Files.isRegularFile(file)) {
            throw new HttpError(404, "Not found.");
        }
        return new Reply(200, "text/html; charset=utf-8", Files.readAllBytes(file));
    }

    private void checkPassword(DataStore.User user, String password) {
        if (!PASSWORD_PROVIDER.equals(user.signInProvider)) {
            throw new HttpError(400, "This account signs in with " + user.signInProvider + " and has no password.");
        }
        if (!Passwords.matches(password, user.passwordHash)) {
            throw new HttpError(400, "The password is wrong.");
        }
    }

    private Reply newTokens(DataStore.User user) {
        Map<String, String> session = tokens.signIn(user, user.signInProvider);
        return Reply.json(Map.of("newToken", session.get("token"), "refreshToken", session.get("refreshToken")));
    }

    private DataStore.User sameUser(Call call) {
        DataStore.User user = tokens.requireUser(call);
        if (!user.id.equals(call.path("userId"))) {
            throw new HttpError(403, "Not allowed.");
        }
        return user;
    }

    private static Reply done() {
        return Reply.json(Map.of("code", 200, "success", true));
    }

    static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value instanceof JsonPrimitive ? value.getAsString() : null;
    }

    static Number number(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value instanceof JsonPrimitive primitive && primitive.isNumber() ? primitive.getAsNumber() : 0;
    }

    private static Long epoch(String value) {
        try {
            return value == null || value.isEmpty() ? null : Long.valueOf(value);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "Not a number: " + value);
        }
    }
}

// Stand-in for the app's REST backend (a replacement server, see BackendServer): products and
// purchases. Categories and products come from categories.json and products.json; a product is
// unlocked for a user only when unlocked-products.json says so, and only a test writes that file
// (Stub.recordUnlock): the unlock route answers only for a product the user already has (a scan
// restores it) and refuses every other request, as no code or voucher is valid here. Purchase receipts the app sends are kept in receipts.json; none grants a subscription, as
// the store's tokens can't be verified here.
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ProductRoutes {

    static final String REFUSED = "This product can't be unlocked: no valid code or purchase is known for it.";

    private final DataStore data;
    private final Tokens tokens;
    private final Path dir;
    private final TourRoutes tourRoutes;

    ProductRoutes(DataStore data, Tokens tokens, Path dir, TourRoutes tourRoutes) {
        this.data = data;
        this.tokens = tokens;
        this.dir = dir;
        this.tourRoutes = tourRoutes;
    }

    void register(Router router) {
        router.get("v2/product/category", this::categories);
        // The app asks for the shop's categories with unlocked=true and for the others with false:
        // every category is listed either way (the products route filters by the flag).
        router.get("v2/user/product/category", call -> {
            tokens.requireUser(call);
            return categories(call);
        });
        router.get("v2/product/category/{categoryId}/product", call -> products(call, null, false));
        router.get("v2/user/product/category/{categoryId}/product", call -> products(call, tokens.requireUser(call), "true".equals(call.query("unlocked"))));
        // Before v2/user/product/{isbn}: the first route that matches answers.
        router.get("v2/user/product/tour", this::productTours);
        router.get("v2/product/{isbn}", call -> productByIsbn(call, null));
        router.get("v2/user/product/{isbn}", call -> productByIsbn(call, tokens.requireUser(call)));
        router.post("v2/user/{userId}/product/{productIdIsbn}", this::unlock);
        router.get("user/{userId}/product", this::userProducts);
        router.get("v2/user/list/products", this::userProductKeys);
        router.post("purchase/pro", this::receipt);
        router.post("payment/android/validate", this::validate);
    }

    /**
     * Reply {numberOfTours, tours}: the tours of the products named by edition (channelId and
     * editionId), by publish numbers (publisherNumbers, comma-separated) or by publishNumber and ISBN.
     */
    private Reply productTours(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        Set<String> numbers = new HashSet<>();
        if (call.query("publisherNumbers") != null) {
            for (String number : call.query("publisherNumbers").split(",")) {
                numbers.add(normalized(number));
            }
        }
        Set<String> tourIds = new HashSet<>();
        for (JsonElement element : read("products.json")) {
            JsonObject product = element.getAsJsonObject();
            boolean named = numbers.contains(normalized(product.get("publishNumber").getAsString()))
                    || (call.query("editionId") != null && call.query("editionId").equals(product.get("editionId").getAsString()))
                    || (call.query("isbn") != null && normalized(call.query("isbn")).equals(normalized(product.get("productIsbn").getAsString())));
            if (named && product.has("tourIds")) {
                product.getAsJsonArray("tourIds").forEach(id -> tourIds.add(id.getAsString()));
            }
        }
        List<Object> tours = new ArrayList<>();
        for (TourRoutes.Tour tour : tourRoutes.tours) {
            if (tourIds.contains(tour.id)) {
                tours.add(tourRoutes.full(call, tour, user));
            }
        }
        return Reply.json(Map.of("numberOfTours", tours.size(), "tours", tours));
    }

    /** Reply {categories: [{id, name, description, imageUrl, mapStyle, productCount}]}. */
    private Reply categories(Call call) throws IOException {
        List<JsonObject> categories = new ArrayList<>();
        for (JsonElement element : read("categories.json")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            category.addProperty("productCount", productsOf(category.get("id").getAsString()).size());
            category.addProperty("imageUrl", absolute(call, category.get("imageUrl")));
            categories.add(category);
        }
        return Reply.json(Map.of("categories", categories));
    }

    /** Reply {products: [...]} in the form of the app's UnlockedProductDb. */
    private Reply products(Call call, DataStore.User user, boolean unlockedOnly) throws IOException {
        Set<String> unlocked = user == null ? Set.of() : unlockedBy(user.id);
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : productsOf(call.path("categoryId"))) {
            boolean isUnlocked = unlocked.contains(product.get("productId").getAsString());
            if (!unlockedOnly || isUnlocked) {
                products.add(listed(call, product, isUnlocked));
            }
        }
        return Reply.json(Map.of("products", products));
    }

    /**
     * Reply {product, unlockable, unlockInfoMessage, unlockInfoLink}; 404 when no product has the
     * ISBN or key (dashes, spaces and case aside). Only a product the user already has is
     * unlockable by scanning here.
     */
    private Reply productByIsbn(Call call, DataStore.User user) throws IOException {
        JsonObject product = find(call.path("isbn"));
        if (product == null) {
            throw new HttpError(404, "No product was found for this code.");
        }
        boolean isUnlocked = user != null && unlockedBy(user.id).contains(product.get("productId").getAsString());
        JsonObject scanned = new JsonObject();
        scanned.addProperty("product_id", product.get("productId").getAsInt());
        scanned.add("product_isbn", product.get("productIsbn"));
        scanned.add("product_gpx_url", product.get("gpxDownloadUrl"));
        scanned.add("shop_link", product.get("shopLink"));
        scanned.add("description", product.get("description"));
        scanned.add("product_type_description", product.get("productTypeDescription"));
        scanned.add("product_name", product.get("title"));
        scanned.add("typeId", product.get("categoryId"));
        scanned.addProperty("product_cover_url", absolute(call, product.get("coverUrl")));
        scanned.addProperty("bannerImageUrl", absolute(call, product.get("bannerImageUrl")));
        scanned.add("subtitle", product.get("productTypeDescription"));
        scanned.addProperty("unlocked", isUnlocked);
        scanned.add("downloadType", product.get("downloadType"));
        scanned.add("product_key", product.get("publishNumber"));
        scanned.add("geo_data", product.get("geoData"));
        scanned.addProperty("staticMapImageUrl", absolute(call, product.get("staticMapImageUrl")));
        scanned.add("area", product.get("mapArea"));
        scanned.add("memory", product.get("memory"));
        scanned.add("channelId", product.get("channelId"));
        scanned.add("editionId", product.get("editionId"));
        JsonObject reply = new JsonObject();
        reply.add("product", scanned);
        reply.addProperty("unlockable", isUnlocked);
        reply.addProperty("unlockInfoMessage", isUnlocked ? "" : REFUSED);
        reply.add("unlockInfoLink", product.get("shopLink"));
        return Reply.json(reply);
    }

    /**
     * Unlocking by code or voucher: reply {unlockedProduct, mapArea} for a product the user already
     * has; every other request is refused (403).
     */
    private Reply unlock(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        if (!user.id.equals(call.path("userId"))) {
            throw new HttpError(403, "You can only unlock products for your own account.");
        }
        JsonObject product = find(call.path("productIdIsbn"));
        if (product == null) {
            for (JsonElement element : read("products.json")) {
                if (element.getAsJsonObject().get("productId").getAsString().equals(call.path("productIdIsbn"))) {
                    product = element.getAsJsonObject();
                }
            }
        }
        if (product == null || !unlockedBy(user.id).contains(product.get("productId").getAsString())) {
            throw new HttpError(403, REFUSED);
        }
        JsonObject reply = new JsonObject();
        reply.add("unlockedProduct", listed(call, product, true));
        if ("map".equals(product.get("downloadType").getAsString())) {
            JsonObject mapArea = new JsonObject();
            mapArea.add("id", product.get("productId"));
            mapArea.add("productId", product.get("productId"));
            mapArea.add("name", product.get("title"));
            mapArea.addProperty("type", "product");
            mapArea.addProperty("coverUrl", absolute(call, product.get("coverUrl")));
            mapArea.add("area", product.get("mapArea"));
            mapArea.add("memory", product.get("memory"));
            mapArea.add("description", product.get("productTypeDescription"));
            mapArea.addProperty("staticMapImageUrl", absolute(call, product.get("staticMapImageUrl")));
            mapArea.add("geo_data", product.get("geoData"));
            reply.add("mapArea", mapArea);
        }
        return Reply.json(reply);
    }

    /** The product of this id in products.json when the user has unlocked it; else HttpError 403. */
    JsonObject unlockedProduct(String userId, String productId) throws IOException {
        for (JsonElement element : read("products.json")) {
            if (element.getAsJsonObject().get("productId").getAsString().equals(productId) && unlockedBy(userId).contains(productId)) {
                return element.getAsJsonObject();
            }
        }
        throw new HttpError(403, "This product is not unlocked for your account.");
    }

    /** Reply {products: [...]}: the products unlocked for the user. */
    private Reply userProducts(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        Set<String> unlocked = unlockedBy(user.id);
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement element : read("products.json")) {
            JsonObject product = element.getAsJsonObject();
            if (unlocked.contains(product.get("productId").getAsString())) {
                products.add(listed(call, product, true));
            }
        }
        return Reply.json(Map.of("products", products));
    }

    /** Reply {products: [{productKey}]}: the publish numbers of the user's unlocked products. */
    private Reply userProductKeys(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        Set<String> unlocked = unlockedBy(user.id);
        List<Map<String, String>> keys = new ArrayList<>();
        for (JsonElement element : read("products.json")) {
            JsonObject product = element.getAsJsonObject();
            if (unlocked.contains(product.get("productId").getAsString())) {
                keys.add(Map.of("productKey", product.get("publishNumber").getAsString()));
            }
        }
        return Reply.json(Map.of("products", keys));
    }

    /** Body UnsendPurchase {productId, purchaseToken, ...}: kept in receipts.json; reply {code, success}. */
    private Reply receipt(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        JsonObject body = call.body();
        addReceipt(user.id, Call.required(body, "productId"), Call.required(body, "purchaseToken"));
        return Reply.json(Map.of("code", 200, "success", true));
    }

    /**
     * Body {packageName, purchaseHistories: [{skus, purchaseToken}]}: each purchase is kept in
     * receipts.json; none can be verified, so the reply says so and keeps the user's subscription.
     */
    private Reply validate(Call call) throws IOException {
        DataStore.User user = tokens.requireUser(call);
        JsonElement histories = call.body().get("purchaseHistories");
        if (histories != null && histories.isJsonArray()) {
            for (JsonElement history : histories.getAsJsonArray()) {
                JsonObject purchase = history.getAsJsonObject();
                JsonArray skus = purchase.getAsJsonArray("skus");
                addReceipt(user.id, skus == null || skus.isEmpty() ? "" : skus.get(0).getAsString(),
                        Call.required(purchase, "purchaseToken"));
            }
        }
        long premiumTill = user.premiumTill == null ? 0 : Instant.parse(user.premiumTill).toEpochMilli();
        return Reply.json(Map.of("success", false, "premiumTillInMillis", premiumTill, "nextAction", "",
                "message", "No purchase could be verified."));
    }

    private JsonObject listed(Call call, JsonObject product, boolean isUnlocked) {
        JsonObject listed = product.deepCopy();
        listed.add("id", product.get("productId"));
        listed.addProperty("unlocked", isUnlocked);
        for (String image : new String[] {"coverUrl", "bannerImageUrl", "staticMapImageUrl"}) {
            listed.addProperty(image, absolute(call, product.get(image)));
        }
        listed.remove("description");
        listed.remove("tourIds");
        return listed;
    }

    private List<JsonObject> productsOf(String categoryId) throws IOException {
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement element : read("products.json")) {
            if (element.getAsJsonObject().get("categoryId").getAsString().equals(categoryId)) {
                products.add(element.getAsJsonObject());
            }
        }
        return products;
    }

    private JsonObject find(String code) throws IOException {
        String wanted = normalized(code);
        for (JsonElement element : read("products.json")) {
            JsonObject product = element.getAsJsonObject();
            if (wanted.equals(normalized(product.get("productIsbn").getAsString()))
                    || wanted.equals(normalized(product.get("publishNumber").getAsString()))) {
                return product;
            }
        }
        return null;
    }

    private static String normalized(String code) {
        return code.replaceAll("[\\s-]", "").toLowerCase();
    }

    private static String absolute(Call call, JsonElement path) {
        if (path == null || path.isJsonNull() || path.getAsString().isEmpty()) {
            return null;
        }
        String value = path.getAsString();
        return value.startsWith("http") ? value : call.baseUrl() + value;
    }

    private Set<String> unlockedBy(String userId) throws IOException {
        Set<String> ids = new HashSet<>();
        for (JsonElement element : read("unlocked-products.json")) {
            if (element.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                ids.add(element.getAsJsonObject().get("productId").getAsString());
            }
        }
        return ids;
    }

    private JsonArray read(String file) throws IOException {
        return read(dir, file);
    }

    private static synchronized JsonArray read(Path dir, String file) throws IOException {
        Path path = dir.resolve(file);
        return Files.exists(path) ? Router.GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), JsonArray.class) : new JsonArray();
    }

    private static synchronized void append(Path dir, String file, Map<String, String> entry) throws IOException {
        List<Map<String, String>> entries = new ArrayList<>();
        Path path = dir.resolve(file);
        if (Files.exists(path)) {
            entries.addAll(Router.GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8),
                    new TypeToken<List<Map<String, String>>>() {}.getType()));
        }
        entries.add(entry);
        Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(entries) + "\n", StandardCharsets.UTF_8);
    }

    private void addReceipt(String userId, String productId, String purchaseToken) throws IOException {
        append(dir, "receipts.json", Map.of("userId", userId, "productId", productId,
                "purchaseToken", purchaseToken, "receivedAt", Instant.now().toString()));
    }

    /** What only a test may do: the server itself never unlocks a product. */
    public static final class Stub {
        private Stub() {
        }

        /** Records in the server's data that the user of this e-mail has unlocked the product. */
        public static void recordUnlock(BackendServer server, String email, String productId) throws IOException {
            DataStore.User user = new DataStore(server.dataDir()).userByEmail(email);
            append(server.dataDir(), "unlocked-products.json", Map.of("userId", user.id, "productId", productId,
                    "unlockedAt", Instant.now().toString()));
        }
    }
}

/*
 * Edits the stored Realm schema by class and field name through a DynamicRealm, with one block per
 * version. Most blocks fetch their class with schema.get and change nothing when it returns null,
 * and a few also test hasField first, so a store that lacks a class or already holds a field
 * passes that step without an error. Most steps add fields; existing rows read these as null when
 * boxed or String, and as 0 or false when primitive. The version 0, 2, 11, 15 and 41 steps drop
 * columns or rows, and the version 13 step writes a value into every OfflineMapDb row.
 */
package app.data;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Upgrades a stored schema from any older version to the current one. Each block handles exactly
 * one version and ends by incrementing oldVersion, so a store at version N runs every block from N
 * onward in this one call, in order.
 */
public class KompassRealmMigration implements RealmMigration {

    /**
     * The blocks are separate ifs rather than else-ifs, which is what lets one call pass through
     * several. For example, a store at version 39 enters the 39 block and leaves it at 40, the 40
     * block leaves it at 41, and the 41 block ends the method. Lookups repeat inside each block
     * because an earlier block may have created or changed the class.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        // Version 0 to 1.
        if (oldVersion == 0) {
            // schema.get returns null for a class the stored schema doesn't have, so nickname is
            // only added when UserDb exists; most blocks below follow the same null-check pattern.
            RealmObjectSchema userDbSchema = schema.get("UserDb");
            if (userDbSchema != null) {
                // A String field is nullable, so every existing user reads null for nickname until
                // it is written.
                userDbSchema.addField("nickname", String.class);
            }
            // OfflineMapBounds has to be created before OfflineMapDb can hold a list of it,
            // further down in this block.
            RealmObjectSchema offlineMapBoundsSchema = schema.create("OfflineMapBounds")
                    .addField("eastLon", double.class)
                    .addField("westLon", double.class)
                    .addField("northLat", double.class)
                    .addField("southLat", double.class);
            RealmObjectSchema offlineMapSchema = schema.get("OfflineMapDb");
            if (offlineMapSchema != null) {
                // Dropping displayName discards whatever values that column held. The primitive
                // boolean fields added here are non-null, so existing rows read false.
                offlineMapSchema.removeField("displayName")
                        .addField("userId", String.class)
                        .addField("serverId", String.class)
                        .addField("deletedFromProfile", boolean.class)
                        .addField("mapBoxDownloadInitiated", boolean.class);
            }
            // Looked up again by name, so the list link below only forms when both classes are
            // present.
            RealmObjectSchema offlineMapBoundsSchemas = schema.get("OfflineMapBounds");
            if (offlineMapSchema != null && offlineMapBoundsSchemas != null) {
                // Each existing offline map gets an empty mapBounds list, and the bounds are
                // stored as separate OfflineMapBounds objects that the list links to.
                offlineMapSchema.addRealmListField("mapBounds", offlineMapBoundsSchemas);
            }
            // Incrementing lets the version 1 block run next in the same call.
            oldVersion++;
        }
        // GoVistaDb is created first because UserDb's downloadedGoVistaGuides list below points at
        // it.
        if (oldVersion == 1) {
            // Create a new class
            RealmObjectSchema downloadedGoVista = schema.create("GoVistaDb")
                    .addField("title", String.class)
                    .addField("publishNumber", String.class)
                    .addField("coverUrl", String.class)
                    .addField("memory", float.class)
                    .addField("vouchers", String.class) ;
            // Looks up the OfflineMapBounds class that the version 0 block creates, so that guides
            // and offline maps share one bounds type.
            RealmObjectSchema offlineMapBoundsSchema = schema.get("OfflineMapBounds");
            if (offlineMapBoundsSchema != null) {
                downloadedGoVista.addRealmListField("mapBounds", offlineMapBoundsSchema);
            }
            RealmObjectSchema userDbSchema = schema.get("UserDb");
            if (userDbSchema != null) {
                // The list uses the GoVistaDb object created in this block, so no second lookup is
                // needed, and existing users start with an empty list of downloaded guides.
                userDbSchema.addRealmListField("downloadedGoVistaGuides", downloadedGoVista);
            }
            // Version 2 adds the same two CollectionItemDb fields behind hasField checks. The
            // descriptions check here keeps this step from adding that field a second time.
            RealmObjectSchema collectionItemDbSchema = schema.get("CollectionItemDb");
            if (collectionItemDbSchema != null) {
                // productIds is a list of plain Strings rather than links, and in this block it is
                // added without a hasField check.
                collectionItemDbSchema.addRealmListField("productIds", String.class);
                RealmObjectSchema tourDetailsDescriptionDbSchema = schema.get("TourDetailsDescriptionDb");
                if (tourDetailsDescriptionDbSchema != null && !collectionItemDbSchema.hasField("descriptions")) {
                    collectionItemDbSchema.addRealmListField("descriptions", tourDetailsDescriptionDbSchema);
                }
            }
            RealmObjectSchema offlineMapDbSchema = schema.get("OfflineMapDb");
            // The same addition in the version 2 block is also guarded by hasField, so whichever
            // of the two runs second leaves the field as it is.
            if (offlineMapDbSchema != null && !offlineMapDbSchema.hasField("productId")) {
                offlineMapDbSchema.addField("productId", String.class);
            }
            oldVersion++;
        }
        // This block repeats several version 1 additions behind hasField checks, so a store gets
        // each field exactly once, whichever earlier steps it went through.
        if (oldVersion == 2) {
            RealmObjectSchema collectionItemDbSchema = schema.get("CollectionItemDb");
            if (collectionItemDbSchema != null) {
                if (!collectionItemDbSchema.hasField("productIds")) {
                    collectionItemDbSchema.addRealmListField("productIds", String.class);
                }
                RealmObjectSchema tourDetailsDescriptionDbSchema = schema.get("TourDetailsDescriptionDb");
                if (tourDetailsDescriptionDbSchema != null && !collectionItemDbSchema.hasField("descriptions")) {
                    collectionItemDbSchema.addRealmListField("descriptions", tourDetailsDescriptionDbSchema);
                }
            }
            RealmObjectSchema offlineMapDbSchema = schema.get("OfflineMapDb");
            if (offlineMapDbSchema != null) {
                // The field is only removed when present, so stores that never had it pass through
                // unchanged.
                if (offlineMapDbSchema.hasField("guidePublishNumber")) {
                    offlineMapDbSchema.removeField("guidePublishNumber");
                }
                if (!offlineMapDbSchema.hasField("productId")) {
                    offlineMapDbSchema.addField("productId", String.class);
                }
            }
            RealmObjectSchema goVistaDbSchema = schema.get("GoVistaDb");
            if (goVistaDbSchema != null) {
                // GoVistaDb gains productId here; this is the field the version 15 block later
                // makes its primary key.
                if (!goVistaDbSchema.hasField("productId")) {
                    goVistaDbSchema.addField("productId", String.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 3) {
            RealmObjectSchema collectionItemDbSchema = schema.get("CollectionItemDb");
            if (collectionItemDbSchema != null) {
                RealmObjectSchema userDbSchema = schema.get("UserDb");
                // The savedTours list is only linked when both CollectionItemDb and UserDb exist
                // and the field isn't already there.
                if (userDbSchema != null && !userDbSchema.hasField("savedTours")) {
                    // Existing users get an empty savedTours list of links to CollectionItemDb
                    // rows.
                    userDbSchema.addRealmListField("savedTours", collectionItemDbSchema);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 4) {
            RealmObjectSchema collectionItemDbSchema = schema.get("CollectionItemDb");
            if (collectionItemDbSchema != null) {
                // userId is a nullable String, so existing items read null for it, and the check
                // lets a store that already has the field pass through.
                if (!collectionItemDbSchema.hasField("userId")) {
                    collectionItemDbSchema.addField("userId", String.class);
                }
                if (!collectionItemDbSchema.hasField("tourLikedByUser")) {
                    collectionItemDbSchema.addField("tourLikedByUser", Boolean.class);
                }
                // Runs whether or not the field was just added, so tourLikedByUser ends up
                // required in both cases.
                collectionItemDbSchema.setRequired("tourLikedByUser", true);
            }
            oldVersion++;
        }
        if (oldVersion == 5) {
            // ProductSecurityDb must exist before GoVistaDb can take a single object link to it.
            RealmObjectSchema productSecurityDb = schema.create("ProductSecurityDb")
                    .addField("q", String.class)
                    .addRealmListField("a", String.class);
            RealmObjectSchema goVistaDbSchema = schema.get("GoVistaDb");
            if(goVistaDbSchema != null) {
                // security is a single link rather than a list, and existing guides hold null
                // there because object links are nullable.
                goVistaDbSchema.addRealmObjectField("security", productSecurityDb);
            }
            oldVersion++;
        }
        if(oldVersion == 6) {
            RealmObjectSchema goVistaDbSchema = schema.get("GoVistaDb");
            if(goVistaDbSchema != null) {
                // logoUrl is a nullable String, so existing guides read null for it.
                goVistaDbSchema.addField("logoUrl", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 7) {
            RealmObjectSchema offlineMapDbSchema = schema.get("OfflineMapDb");
            if(offlineMapDbSchema != null) {
                // coverUrl is a nullable String, unlike the three primitive fields that follow it.
                offlineMapDbSchema.addField("coverUrl", String.class);
                // Primitive long and float fields are non-null, so existing maps read 0 for
                // mapArea, serverMapMemory and createdAt until rewritten.
                offlineMapDbSchema.addField("mapArea", long.class);
                offlineMapDbSchema.addField("serverMapMemory", float.class);
                offlineMapDbSchema.addField("createdAt", long.class);
            }
            oldVersion++;
        }
        if(oldVersion == 8) {
            RealmObjectSchema collectionDbSchema = schema.get("CollectionDb");
            if(collectionDbSchema != null) {
                // This is the first change the migration makes to CollectionDb. This block and the
                // next two add four nullable Strings to it, so existing collections read null for
                // all four.
                collectionDbSchema.addField("description", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 9) {
            RealmObjectSchema collectionDbSchema = schema.get("CollectionDb");
            if(collectionDbSchema != null) {
                collectionDbSchema.addField("popupTitle", String.class);
                collectionDbSchema.addField("popupDescription", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 10) {
            RealmObjectSchema collectionDbSchema = schema.get("CollectionDb");
            if(collectionDbSchema != null) {
                collectionDbSchema.addField("trackingParam", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 11) {
            RealmObjectSchema userDbSchema = schema.get("UserDb");
            if(userDbSchema != null) {
                // Each removal is guarded by hasField, so the block works on a UserDb missing any
                // of these columns, and removing a field drops the values it held.
                if (userDbSchema.hasField("created")) userDbSchema.removeField("created");
                if (userDbSchema.hasField("roleId")) userDbSchema.removeField("roleId");
                if (userDbSchema.hasField("lastUpdate")) userDbSchema.removeField("lastUpdate");
                if (userDbSchema.hasField("premiumSince")) userDbSchema.removeField("premiumSince");
                if (userDbSchema.hasField("userId")) userDbSchema.removeField("userId");
            }
            oldVersion++;
        }
        if(oldVersion == 12) {
            RealmObjectSchema offlineMapDbSchema = schema.get("OfflineMapDb");
            if(offlineMapDbSchema != null) {
                // mapLayerURL is a nullable String, so existing maps read null for it.
                offlineMapDbSchema.addField("mapLayerURL", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 13) {
            RealmObjectSchema offlineMapDbSchema = schema.get("OfflineMapDb");
            if(offlineMapDbSchema != null) {
                // mapStyleType is a nullable String, and unlike isMapMigrated below it needs no
                // value written into existing rows.
                offlineMapDbSchema.addField("mapStyleType", String.class);
                // The new required field is filled in by transform, which visits every existing
                // OfflineMapDb row. Each row gets false from markMapMigrated.
                offlineMapDbSchema.addField("isMapMigrated", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(offlineMapDb -> {
                            markMapMigrated(offlineMapDb);
                        });
            }
            oldVersion++;
        }
        if(oldVersion == 14) {
            RealmObjectSchema userDbSchema = schema.get("UserDb");
            if(userDbSchema != null){
                // signInProvider is a nullable String, so existing users read null; version 34
                // adds refreshToken to UserDb the same way.
                userDbSchema.addField("signInProvider", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 15) {
        	// All GoVistaDb objects are deleted before productId becomes the primary key. A
        	// primary key needs unique values, so rows already stored could block it. Entries in
        	// UserDb.downloadedGoVistaGuides go with them.
        	realm.delete("GoVistaDb");
            RealmObjectSchema goVistaDbSchema = schema.get("GoVistaDb");
            if(goVistaDbSchema != null){
                // productId was added by the version 2 block, so it exists to be keyed. Every
                // GoVistaDb row was deleted just above, so no duplicate value can stop
                // addPrimaryKey. categoryId is a nullable String.
                goVistaDbSchema.addField("categoryId", String.class)
                        .addPrimaryKey("productId");
            }

            // The key field is added before addPrimaryKey names it, since a primary key can only
            // be set on an existing field.
            schema.create("ProductCategoriesDb")
                    .addField("id", String.class)
                    .addPrimaryKey("id")
                    .addField("imageUrl", String.class)
                    .addField("name", String.class);
            oldVersion++;
        }
        // The news, notification, product and magazine classes depend on no other class, so they
        // are created without any lookup. The two classes whose lists point at new classes are
        // created after those targets.
        if(oldVersion == 16) {
            // Version 16 creates the start screen classes. Each one is keyed by a String id that
            // is added before addPrimaryKey.
            schema.create("StartScreenNewsDb")
                    .addField("id", String.class)
                    .addPrimaryKey("id")
                    .addField("date", Long.class)
                    .addField("title", String.class)
                    .addField("subtitle", String.class)
                    .addField("imageUrl", String.class)
                    .addField("url", String.class)
                    .addField("trackingParameter", String.class)
                    .addField("visibility", String.class);

            // SystemNotificationDb keeps updated as a String, while the news and magazine classes
            // hold their date as a boxed, nullable Long.
            schema.create("SystemNotificationDb")
                    .addField("id", String.class)
                    .addPrimaryKey("id")
                    .addField("message", String.class)
                    .addField("title", String.class)
                    .addField("type", String.class)
                    .addField("updated", String.class);

            // price is a boxed Double, so a product may have no price stored.
            schema.create("StartScreenProductDb")
                    .addField("id", String.class)
                    .addPrimaryKey("id")
                    .addField("title", String.class)
                    .addField("imageUrl", String.class)
                    .addField("type", String.class)
                    .addField("price", Double.class)
                    .addField("url", String.class);

            schema.create("StartScreenMagazineDb")
                    .addField("id", String.class)
                    .addPrimaryKey("id")
                    .addField("title", String.class)
                    .addField("url", String.class)
                    .addField("date", Long.class)
                    .addField("imageUrl", String.class);

            // toursIds is a list of plain String ids rather than links to tour objects, so this
            // class depends on no other class.
            schema.create("StartScreenTourDb")
                    .addField("id", String.class)
                    .addPrimaryKey("id")
                    .addField("imageUrl", String.class)
                    .addField("logoUrl", String.class)
                    .addField("isSponsored", Boolean.class)
                    .addField("subtitle", String.class)
                    .addField("title", String.class)
                    .addRealmListField("toursIds", String.class)
                    .addField("trackingParameter", String.class);

            // The tour class is looked up again so the collection class is only created when its
            // list target exists.
            RealmObjectSchema startTour = schema.get("StartScreenTourDb");
            if(startTour != null) {
                schema.create("StartScreenTourCollectionDb")
                        .addField("id", String.class)
                        .addPrimaryKey("id")
                        .addField("title", String.class)
                        .addRealmListField("tourCollection", startTour);
            }

            // difficulty is a boxed Integer and the distance and height fields are boxed Doubles,
            // so all of them are nullable; categories is a list of plain Strings.
            schema.create("StartScreenTrailTourDb")
                    .addField("id", String.class)
                    .addPrimaryKey("id")
                    .addField("difficulty", Integer.class)
                    .addField("distance", Double.class)
                    .addField("duration", String.class)
                    .addField("heightDown", Double.class)
                    .addField("heightUp", Double.class)
                    .addField("image", String.class)
                    .addField("subtitle", String.class)
                    .addField("title", String.class)
                    .addRealmListField("categories", String.class);

            // Same pattern as above: the trail class needs StartScreenTrailTourDb as its list
            // element type.
            RealmObjectSchema startTrailTour = schema.get("StartScreenTrailTourDb");
            if(startTrailTour != null) {
                schema.create("StartScreenTrailDb")
                        .addField("id", String.class)
                        .addPrimaryKey("id")
                        .addField("title", String.class)
                        .addRealmListField("trailTours", startTrailTour);
            }

            oldVersion++;
        }
        if(oldVersion == 17) {
            RealmObjectSchema startScreenTourSchema = schema.get("StartScreenTourDb");
            if(startScreenTourSchema != null) {
                // StartScreenTourDb exists only if the version 16 block created it, which is why
                // the null check is needed.
                startScreenTourSchema.addField("description", String.class);
            }
            RealmObjectSchema collectionItemDbSchema = schema.get("CollectionItemDb");
            if (collectionItemDbSchema != null) {
                // These two String lists are added without hasField checks. The version 21 block
                // later gives StartScreenTrailTourDb an activityTypeList of the same type.
                collectionItemDbSchema.addRealmListField("activityTypeList", String.class);
                collectionItemDbSchema.addRealmListField("tourCategoryList", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 18) {
            RealmObjectSchema collectionItemDbSchema = schema.get("CollectionItemDb");
            if (collectionItemDbSchema != null) {
                // waypointsGraphPhotoPath is a nullable String, so existing items read null for
                // it.
                collectionItemDbSchema.addField("waypointsGraphPhotoPath", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 19) {
            RealmObjectSchema productCategoriesDbSchema = schema.get("ProductCategoriesDb");
            if (productCategoriesDbSchema != null) {
               // ProductCategoriesDb was created by the version 15 block, and both new fields are
               // nullable Strings added in one chain.
               productCategoriesDbSchema.addField("description", String.class).addField("mapStyle", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 20) {
            RealmObjectSchema goVistaDbSchema = schema.get("GoVistaDb");
            if (goVistaDbSchema != null) {
                // unlocked is a boxed Boolean, so existing guides read null rather than false. The
                // same holds for productCount below, which is a boxed Integer.
                goVistaDbSchema.addField("unlocked", Boolean.class);
            }

            RealmObjectSchema productCategoriesDbSchema = schema.get("ProductCategoriesDb");
            if (productCategoriesDbSchema != null) {
                productCategoriesDbSchema.addField("productCount", Integer.class);
            }

            oldVersion++;
        }
        if(oldVersion == 21) {
            RealmObjectSchema startScreenTrailTourSchema = schema.get("StartScreenTrailTourDb");
            if (startScreenTrailTourSchema != null) {
                startScreenTrailTourSchema.addRealmListField("activityTypeList", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 22){
            RealmObjectSchema goVistaDbSchema = schema.get("GoVistaDb");
            if(goVistaDbSchema != null){
                // productIsbn is a nullable String, and UnlockedProductDb in the version 36 block
                // uses the same name and type.
                goVistaDbSchema.addField("productIsbn", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 23){
            RealmObjectSchema collectionItemDbSchema = schema.get("CollectionItemDb");
            if(collectionItemDbSchema != null){
                // The dictionary is keyed by String and holds String values.
                collectionItemDbSchema.addRealmDictionaryField("tourOrderNumberDictionary", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 24){
            RealmObjectSchema tourDbSchema = schema.get("TourDb");
            if(tourDbSchema != null){
                // Both TourDb fields are nullable Strings, so existing tours read null until they
                // are written again.
                tourDbSchema.addField("activityType", String.class);
                tourDbSchema.addField("routingType", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 25){
            RealmObjectSchema offlineMapDbSchema = schema.get("OfflineMapDb");
            if(offlineMapDbSchema != null){
                // overlay and type are nullable Strings, so existing offline maps read null for
                // both.
                offlineMapDbSchema.addField("overlay", String.class);
                offlineMapDbSchema.addField("type", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 26){
            RealmObjectSchema goVistaDbSchema = schema.get("GoVistaDb");
            if(goVistaDbSchema != null){
                // From here to the version 30 block, each step adds GoVistaDb fields. The String
                // fields read null on existing guides and the primitive ones read 0.
                goVistaDbSchema.addField("downloadType", String.class);
                goVistaDbSchema.addField("productTypeDescription", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 27){
            RealmObjectSchema goVistaDbSchema = schema.get("GoVistaDb");
            if(goVistaDbSchema != null){
                // Primitive fields: existing guides read 0 for offlineMapId and downloadStatus.
                goVistaDbSchema.addField("offlineMapId", long.class);
                goVistaDbSchema.addField("downloadStatus", int.class);
            }
            oldVersion++;
        }
        if(oldVersion == 28){
            RealmObjectSchema goVistaDbSchema = schema.get("GoVistaDb");
            if(goVistaDbSchema != null){
                goVistaDbSchema.addField("shopLink", String.class);
                goVistaDbSchema.addField("gpxDownloadUrl", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 29){
            RealmObjectSchema goVistaDbSchema = schema.get("GoVistaDb");
            if(goVistaDbSchema != null){
                goVistaDbSchema.addField("bannerImageUrl", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 30){
            RealmObjectSchema goVistaDbSchema = schema.get("GoVistaDb");
            if(goVistaDbSchema != null){
                // mapArea is a primitive long, so existing guides read 0, while staticMapImageUrl
                // reads null; OfflineMapDb has had a long mapArea since version 7.
                goVistaDbSchema.addField("mapArea", long.class);
                goVistaDbSchema.addField("staticMapImageUrl", String.class);
            }
            oldVersion++;
        }
        if(oldVersion == 31){
            RealmObjectSchema tourDbSchema = schema.get("TourDb");
            if (tourDbSchema != null) {
                // version and isTourPublic are primitive ints and creationDate is a primitive
                // long, so existing tours read 0 in all three. The same applies to
                // CollectionItemDb below.
                tourDbSchema.addField("version",int.class);
                tourDbSchema.addField("creationDate", long.class);
                tourDbSchema.addField("isTourPublic",int.class);
            }
            RealmObjectSchema collectionItemDbSchema = schema.get("CollectionItemDb");
            if (collectionItemDbSchema != null) {
                collectionItemDbSchema.addField("version", int.class);
                collectionItemDbSchema.addField("creationDate", long.class);
                collectionItemDbSchema.addField("isTourPublic", int.class);
            }
            oldVersion++;
        }
        if (oldVersion == 32) {
            RealmObjectSchema offlineMapDbSchema = schema.get("OfflineMapDb");
            if (offlineMapDbSchema != null) {
                // OfflineMapDb gets staticMapImageUrl two versions after GoVistaDb did, and both
                // new fields read null on existing maps.
                offlineMapDbSchema.addField("staticMapImageUrl", String.class);
                offlineMapDbSchema.addField("description", String.class);
            }
            oldVersion ++;
        }
        if(oldVersion == 33){
            RealmObjectSchema goVistaDb = schema.get("GoVistaDb");
            if (goVistaDb != null) {
                // providesGpxData is a boxed Boolean, so existing guides read null rather than
                // false; channelId and editionId are nullable Strings.
                goVistaDb.addField("providesGpxData", Boolean.class);
                goVistaDb.addField("channelId", String.class);
                goVistaDb.addField("editionId", String.class);
            }
            oldVersion ++;
        }
        if(oldVersion == 34){
            RealmObjectSchema userDb = schema.get("UserDb");
            if (userDb != null) {
                // refreshToken is a nullable String, so stored users have no value until one is
                // written.
                userDb.addField("refreshToken", String.class);
            }
            oldVersion ++;
        }
        if(oldVersion == 35){
            RealmObjectSchema collectionItemDb = schema.get("CollectionItemDb");
            if (collectionItemDb != null) {
                // Existing items read 0 for likeDate.
                collectionItemDb.addField("likeDate", long.class);
            }
            oldVersion ++;
        }
		// UnlockedProductDb takes the same field names and types as GoVistaDb and adds its own
		// String id as primary key. Links to OfflineMapBounds (version 0) and ProductSecurityDb
		// (version 5) are only added when those classes exist.
		if(oldVersion == 36){
            // Only the class is created and no GoVistaDb rows are copied into it, so
            // UnlockedProductDb starts empty. Its id field is added before addPrimaryKey names it.
            RealmObjectSchema unlockedProductDb = schema.create("UnlockedProductDb")
                    .addField("id", String.class).addPrimaryKey("id")
                    .addField("productId", String.class)
                    .addField("categoryId", String.class)
                    .addField("staticMapImageUrl", String.class)
                    .addField("productIsbn", String.class)
                    .addField("title", String.class)
                    .addField("publishNumber", String.class)
                    .addField("coverUrl", String.class)
                    .addField("bannerImageUrl", String.class)
                    .addField("logoUrl", String.class)
                    .addField("downloadType", String.class)
                    .addField("unlocked", Boolean.class)
                    .addField("productTypeDescription", String.class)
                    .addField("gpxDownloadUrl", String.class)
                    .addField("shopLink", String.class)
                    .addField("memory", float.class)
                    .addField("mapArea", long.class)
                    .addField("vouchers", String.class)
                    .addField("offlineMapId", long.class)
                    .addField("providesGpxData", Boolean.class)
                    .addField("channelId", String.class)
                    .addField("editionId", String.class)
                    .addField("downloadStatus", int.class);
            RealmObjectSchema offlineMapBoundsSchema2 = schema.get("OfflineMapBounds");
            if (offlineMapBoundsSchema2 != null) {
                unlockedProductDb.addRealmListField("mapBounds", offlineMapBoundsSchema2);
            }
            RealmObjectSchema productSecurityDbSchema2 = schema.get("ProductSecurityDb");
            if (productSecurityDbSchema2 != null) {
                unlockedProductDb.addRealmObjectField("security", productSecurityDbSchema2);
            }
            RealmObjectSchema userSchema2 = schema.get("UserDb");
            if (userSchema2 != null) {
                // This list is only added when UserDb exists. The new class is created either way.
                userSchema2.addRealmListField("downloadedUnlockedProducts", unlockedProductDb);
            }
            oldVersion ++;
        }
		if(oldVersion == 37){
            RealmObjectSchema poiDb = schema.get("PoiDb");
            // The if has no braces, so it guards only this addField, and oldVersion still
            // increments for every store.
            if(poiDb != null)
                poiDb.addField("shortdescription", String.class);
            oldVersion ++;
        }
        if (oldVersion == 38) {
            RealmObjectSchema tourDb = schema.get("TourDb");
            if(tourDb != null){
                // navigatedTourId is a nullable String, so existing tours read null for it.
                tourDb.addField("navigatedTourId",String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 39) {
            RealmObjectSchema collectionItemDb = schema.get("CollectionItemDb");
            if(collectionItemDb != null){
                // Primitive boolean, so existing items read false.
                collectionItemDb.addField("isNavigationActive",boolean.class);
            }
            oldVersion++;
        }
        if (oldVersion == 40) {
            RealmObjectSchema locationDb = schema.get("LocationDb");
            if (locationDb != null) {
                // recordingCurrentTime starts as a String here, and the version 41 block replaces
                // it with an Integer column of the same name.
                locationDb.addField("recordingCurrentTime", String.class);
                locationDb.addField("resumedOrPausedState", String.class);
            }
            oldVersion++;
        }
        // recordingCurrentTime changes from String to Integer by dropping the column and adding it
        // again. Stored values are lost, and existing rows hold null in the boxed, nullable
        // Integer field.
        if (oldVersion == 41){
            // This is the last block and it doesn't increment oldVersion. A block added for
            // version 42 would only be reached once an increment follows the field swap.
            RealmObjectSchema locationDbSchema = schema.get("LocationDb");
            if(locationDbSchema != null){
                // The String column has to be removed first, because a field name can only exist
                // once in a class.
                locationDbSchema.removeField("recordingCurrentTime");
                locationDbSchema.addField("recordingCurrentTime", Integer.class);
            }
        }
    }

    /**
     * Used by the version 13 transform. Stores false in isMapMigrated for each existing
     * OfflineMapDb row.
     */
    private static void markMapMigrated(DynamicRealmObject dynamicRealmObject) {
        dynamicRealmObject.set("isMapMigrated", false);
    }

}

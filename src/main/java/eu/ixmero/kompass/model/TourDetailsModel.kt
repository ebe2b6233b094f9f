/*
 * Holds one tour's details as read from JSON through Gson's field names, and turns them into other
 * forms: a Realm CollectionItemDb for local storage (two overloads), a MainTourDetailsModel, or a
 * Parcel. The Parcel constructor and writeToParcel form one protocol: both walk the fields in the
 * same fixed order, so a change to either must be mirrored in the other. setPointsFromGeoObject
 * can fill the point list from the route geometry; do that before the waypoint overload of
 * toCollectionItemDb, which needs points to be non-null. The descriptions and the author image are
 * not written to the Parcel.
 */
package eu.ixmero.kompass.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.util.AppUtils
import app.util.MapHelper
import app.util.toDifficultyLevel
import com.google.gson.annotations.SerializedName
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import eu.ixmero.kompass.model.db_models.CollectionItemImageDb
import eu.ixmero.kompass.model.db_models.Images
import eu.ixmero.kompass.model.db_models.LocationDb
import eu.ixmero.kompass.model.db_models.VariantsDb
import io.realm.RealmList
import java.util.Date

data class TourDetailsModel(
    @SerializedName("id") val id: String,
    @SerializedName("activityTypes") private val activityTypes: ArrayList<String>,
    @SerializedName("title") val title: String,
    @SerializedName("subtitle") val subtitle: String,
    @SerializedName("distance") val distance: Double,
    @SerializedName("duration") private val duration: String,
    @SerializedName("heightDown") val heightDown: Double,
    @SerializedName("heightUp") val heightUp: Double,
    @SerializedName("difficulty") val difficulty: Int,
    @SerializedName("character") val character: String,
    @SerializedName("start") val start: String,
    @SerializedName("descriptions") val descriptions: List<VariantsDb?>,
    @SerializedName("tagKeys") val tagKeys: List<String>,
    @SerializedName("images") val images: ArrayList<ImageModel?>,

    @SerializedName("author") var author: String,
    @SerializedName("authorImageUrl") private val authorImageUrl: Images?,

    @SerializedName("description") val description: String?,
    @SerializedName("tourType") val tourType: String,
    @SerializedName("trackType") val trackType: String,
    @SerializedName("categories") val categories: List<String>,
    @SerializedName("liked") var isLiked: Boolean,
    @SerializedName("release") var release: Int,
    @SerializedName("teaser") var teaser: String?,
    @SerializedName("geoObject") var geoObject: Routing.Points?,
    var isDownloaded: Boolean,
    var points: ArrayList<LocationDb?>?,
    var publishNumber: String?,
    val edition: String,
    val publishYear: String?,
    val userId: String?,
    @SerializedName("number") var number: String?,
    @SerializedName("creationDate") var creationDate: Date?,
    @SerializedName("version") var version: Int,
    @SerializedName("public") var isTourPublic: Int,
    @SerializedName("likedDate") var likeDate: Date?
) : Parcelable {

    // Tours can have several activity types; this returns the first one, or an empty string when
    // the list is empty.
    val activityType: String
        get() {
            if (!activityTypes.isEmpty()) return activityTypes[0]!!
            return ""
        }

    fun getAuthorImageUrl(): String {
        // Falls back to an empty string when there is no author image, no thumbnail or no source
        // URL, so callers never get null.
        return authorImageUrl?.thumbnail?.sourceUrl ?: ""
    }

    fun getDuration(context: Context): String {
        // Puts the raw duration text into a localized string resource, so the result depends on
        // the context's locale.
        return context.getString(R.string.description_calculated_map_tour_duration, duration)
    }

    fun getFirstPointOfTour(): LocationDb? {
        // Returns null both when points is null and when it is empty, so callers need only one
        // check.
        if (!points.isNullOrEmpty()) return points?.get(0)
        return null
    }

    fun getImageUrl(): String {
        // Uses only the first image. If that entry or its URL is null, it returns an empty string
        // and does not look at later images.
        if (images.isNotEmpty() && images[0]?.url != null) return images[0]?.url!!
        return ""
    }

    // Tours without an owning user are Kompass tours
    fun isKompassTour(): Boolean {
        // An empty or whitespace-only userId also counts as having no owner, so "" and "  " both
        // mark a Kompass tour.
        return userId == null || userId.isBlank()
    }

    fun setPointsFromGeoObject() {
        // Existing points are kept. Points are rebuilt from geoObject only when AppUtils reports
        // the list as empty and a geoObject exists.
        if (AppUtils.isListEmpty(points) && geoObject != null) {
            val geoPoints = MapHelper.coordinateArraysToLocationDbs(geoObject?.coordinates)
            // Copies into a fresh ArrayList so that points has the nullable-element list type this
            // class declares.
            points = arrayListOf<LocationDb?>().apply { addAll(geoPoints) }
        }
    }

    // Builds the Realm record for a stored tour. Null entries in points and images are skipped,
    // and the dates are stored as epoch milliseconds.
    fun toCollectionItemDb(): CollectionItemDb {
        val item = CollectionItemDb()
        item.id = id
        item.title = title
        item.subtitle = subtitle
        item.distance = distance.toFloat()
        item.duration = duration
        item.heightDown = heightDown.toFloat()
        item.heightUp = heightUp.toFloat()
        item.difficulty = toDifficultyLevel(difficulty)
        item.tagkeys = RealmList()
        item.tagkeys.addAll(tagKeys)
        item.author = author
        item.description = description
        item.tourType = tourType
        item.trackType = trackType
        item.isTourLikedByUser = isLiked
        item.release = release
        item.teaser = teaser
        item.geoObject = geoObject
        item.publishNumber = publishNumber
        item.edition = edition
        item.publishYear = publishYear
        item.userId = userId
        item.authorImageUrls = authorImageUrl
        item.start = start
        item.character = character
        item.number = number
        item.version = version
        // The item's date fields are only assigned when a Date exists, so a null creationDate or
        // likeDate leaves the item's default in place.
        this.creationDate?.let { item.creationDate = it.time }
        this.likeDate?.let { item.likeDate = it.time }

        //this is needed to map RealmLists
        val variants = RealmList<VariantsDb>()
        descriptions.forEach { variant -> variants.add(variant) }
        item.variants = variants
        val points = RealmList<LocationDb>()
        this.points?.forEach { point ->
            point?.let { points.add(it) }
        }
        item.points = points
        val images = RealmList<CollectionItemImageDb>()
        this.images.forEach { source ->
            source?.let {
                val image = CollectionItemImageDb()
                image.name = it.name
                image.url = it.url
                images.add(image)
                // item.images is assigned inside the loop, so a tour whose images are all null
                // leaves item.images at CollectionItemDb's default rather than an empty list.
                item.images = images
            }
        }
        val acTypes = RealmList<String>()
        activityTypes.forEach { type -> acTypes.add(type) }
        item.activityTypeList = acTypes
        val tourCategories = RealmList<String>()
        categories.forEach { category -> tourCategories.add(category) }
        item.tourCategoryList = tourCategories
        return item
    }

    // Null images and null points are dropped. A missing number becomes "" and a missing
    // creationDate becomes the current time.
    fun toMainTourDetailModel(): MainTourDetailsModel {
        return MainTourDetailsModel(
            id,
            userId,
            subtitle,
            title,
            ArrayList<ImageModel>().apply { images.forEach { image -> image?.let { add(it) } } },
            activityTypes,
            heightDown,
            heightUp,
            distance,
            duration,
            difficulty,
            isLiked,
            isDownloaded,
            geoObject,
            ArrayList(points?.filterNotNull() ?: emptyList()),
            number ?: "",
            creationDate ?: Date(),
            version,
            isTourPublic
        )
    }

    // Reads the fields in exactly the order writeToParcel writes them. descriptions and
    // authorImageUrl are not in the Parcel, so they come back as an empty list and null. A date
    // written as 0L, which is how a null date is written, comes back as Date(0), the epoch
    // instant, and not as null.
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.createStringArrayList() ?: arrayListOf(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readDouble(),
        parcel.readString() ?: "",
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        emptyList<VariantsDb?>(),
        parcel.createStringArrayList() ?: mutableListOf<String>(),
        parcel.createTypedArrayList(ImageModel.CREATOR) ?: arrayListOf(),
        parcel.readString() ?: "",
        null,
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createStringArrayList() ?: arrayListOf(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readParcelable(Routing.Points::class.java.classLoader),
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(LocationDb.CREATOR) ?: arrayListOf(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        Date(parcel.readLong()),
        parcel.readInt(),
        parcel.readInt(),
        Date(parcel.readLong())
    )

    // Returns 0 because the Parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeStringList(activityTypes)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeDouble(distance)
        parcel.writeString(duration)
        parcel.writeDouble(heightDown)
        parcel.writeDouble(heightUp)
        parcel.writeInt(difficulty)
        parcel.writeString(character)
        parcel.writeString(start)
        parcel.writeStringList(tagKeys)
        // writeTypedList here pairs with createTypedArrayList(ImageModel.CREATOR) in the Parcel
        // constructor.
        parcel.writeTypedList(images)

        parcel.writeString(author)
        parcel.writeString(description)
        parcel.writeString(tourType)
        parcel.writeString(trackType)
        parcel.writeStringList(categories)
        parcel.writeByte(if (isLiked) 1 else 0)
        parcel.writeInt(release)
        parcel.writeString(teaser)
        // Routing.Points is written with its class name, and the constructor reads it back with
        // that class's loader.
        parcel.writeParcelable(geoObject, flags)
        parcel.writeByte(if (isDownloaded) 1 else 0)
        parcel.writeTypedList(points)
        // A null publishNumber is written as "", so it is restored as "" rather than null.
        parcel.writeString(publishNumber ?: "")
        parcel.writeString(edition)
        parcel.writeString(publishYear)
        parcel.writeString(userId)
        parcel.writeString(number)
        // Null dates are written as 0L because writeLong cannot hold null.
        parcel.writeLong(creationDate?.time ?: 0L)
        parcel.writeInt(version)
        parcel.writeInt(isTourPublic)
        parcel.writeLong(likeDate?.time ?: 0L)
    }

    // Android finds the creator through the static CREATOR field, which is why the companion
    // object carries that name.
    companion object CREATOR : Parcelable.Creator<TourDetailsModel> {
        override fun createFromParcel(parcel: Parcel): TourDetailsModel {
            return TourDetailsModel(parcel)
        }

        override fun newArray(size: Int): Array<TourDetailsModel?> {
            return arrayOfNulls(size)
        }
    }

    // Variant that also stores the path of the waypoints graph photo. Unlike the overload without
    // a parameter, it does not set number, version or the two dates. points must be non-null here,
    // or the call throws a NullPointerException.
    fun toCollectionItemDb(waypointsGraphPhotoPath: String): CollectionItemDb {
        val item = CollectionItemDb()
        item.id = id
        item.title = title
        item.subtitle = subtitle
        item.distance = distance.toFloat()
        item.duration = duration
        item.heightDown = heightDown.toFloat()
        item.heightUp = heightUp.toFloat()
        item.difficulty = toDifficultyLevel(difficulty)
        item.tagkeys = RealmList()
        item.tagkeys.addAll(tagKeys)
        item.author = author
        item.description = description
        item.tourType = tourType
        item.trackType = trackType
        item.isTourLikedByUser = isLiked
        item.release = release
        item.teaser = teaser
        item.geoObject = geoObject
        item.publishNumber = publishNumber
        item.edition = edition
        item.publishYear = publishYear
        item.userId = userId
        item.authorImageUrls = authorImageUrl
        item.start = start
        item.character = character
        item.waypointsGraphPhotoPath = waypointsGraphPhotoPath

        //this is needed to map RealmLists
        val variants = RealmList<VariantsDb>()
        descriptions.forEach { variant -> variants.add(variant) }
        item.variants = variants
        val points = RealmList<LocationDb>()
        // Every entry of points is added, null entries included, because this overload does not
        // filter them.
        this.points!!.forEach { point -> points.add(point) }
        item.points = points
        val images = RealmList<CollectionItemImageDb>()
        // Null image entries are not skipped here. Each one still produces a
        // CollectionItemImageDb, with a null name and URL.
        this.images.forEach { source ->
            val image = CollectionItemImageDb()
            image.name = source?.name
            image.url = source?.url
            images.add(image)
            // Assigned once per image, so an empty images list leaves item.images at
            // CollectionItemDb's default.
            item.images = images
        }
        val acTypes = RealmList<String>()
        activityTypes.forEach { type -> acTypes.add(type) }
        item.activityTypeList = acTypes
        val tourCategories = RealmList<String>()
        categories.forEach { category -> tourCategories.add(category) }
        // Activity types and categories are copied into RealmLists the same way in both overloads.
        item.tourCategoryList = tourCategories
        return item
    }
}

/*
 * Holds one tour as Gson decodes it from JSON and lets Android pass it between components as a
 * Parcelable. The shorter constructor delegates to the full one with no route data, and the Parcel
 * constructor must read values in exactly the order writeToParcel writes them. Route geometry
 * arrives in geoObject and becomes the points list through setPointsFromGeoObject; neither of the
 * two is written to a Parcel. Read-only helpers give the first activity type, the first image URL
 * and the duration in a formatted string.
 */
package eu.ixmero.kompass.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.util.AppUtils
import app.util.MapHelper
import com.google.gson.annotations.SerializedName
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.db_models.LocationDb
import java.util.Date

class MainTourDetailsModel : Parcelable {
    @field:SerializedName("id") val id: String
    @field:SerializedName("userId") val userId: String?
    @field:SerializedName("subtitle") val subtitle: String
    @field:SerializedName("title") val title: String
    @field:SerializedName("images") private val images: ArrayList<ImageModel>?
    @field:SerializedName("activityTypes") private val activityTypes: ArrayList<String>
    @field:SerializedName("heightDown") val heightDown: Double
    @field:SerializedName("heightUp") val heightUp: Double
    @field:SerializedName("distance") val distance: Double?
    @field:SerializedName("duration") val duration: String?
    @field:SerializedName("difficulty") val difficulty: Int
    @field:SerializedName("liked") var liked: Boolean
    var isTourDownloaded: Boolean
    @field:SerializedName("geoObject") var geoObject: Routing.Points?
    var points: ArrayList<LocationDb>
    val number: String
    @field:SerializedName("creationDate") var creationDate: Date
    @field:SerializedName("version") var version: Int
    @field:SerializedName("public") var isTourPublic: Int

    constructor(
        id: String,
        userId: String?,
        subtitle: String,
        title: String,
        images: ArrayList<ImageModel>?,
        activityTypes: ArrayList<String>,
        heightDown: Double,
        heightUp: Double,
        distance: Double?,
        duration: String?,
        difficulty: Int,
        liked: Boolean,
        isTourDownloaded: Boolean,
        geoObject: Routing.Points?,
        points: ArrayList<LocationDb>,
        number: String,
        creationDate: Date,
        version: Int,
        isTourPublic: Int
    ) {
        this.id = id
        this.userId = userId
        this.subtitle = subtitle
        this.title = title
        this.images = images
        this.activityTypes = activityTypes
        this.heightDown = heightDown
        this.heightUp = heightUp
        this.distance = distance
        this.duration = duration
        this.difficulty = difficulty
        this.liked = liked
        this.isTourDownloaded = isTourDownloaded
        this.geoObject = geoObject
        this.points = points
        this.number = number
        this.creationDate = creationDate
        this.version = version
        this.isTourPublic = isTourPublic
    }

    /**
     * Builds a tour without route data, so geoObject is null and points is empty, and
     * setPointsFromGeoObject does nothing until geoObject is set.
     */
    constructor(
        id: String,
        userId: String?,
        subtitle: String,
        title: String,
        images: ArrayList<ImageModel>,
        activityTypes: ArrayList<String>,
        heightDown: Double,
        heightUp: Double,
        distance: Double,
        duration: String,
        difficulty: Int,
        liked: Boolean,
        downloaded: Boolean,
        number: String,
        creationDate: Date,
        version: Int,
        tourPublic: Int
    ) : this(
        id,
        userId,
        subtitle,
        title,
        images,
        activityTypes,
        heightDown,
        heightUp,
        distance,
        duration,
        difficulty,
        liked,
        downloaded,
        null,
        ArrayList(),
        number,
        creationDate,
        version,
        tourPublic
    )

    /**
     * Any change to the order of these reads must be mirrored in writeToParcel. Null strings and
     * lists come back as empty ones, so a null userId or duration returns as "".
     */
    constructor(parcel: Parcel) {
        id = parcel.readString() ?: ""
        userId = parcel.readString() ?: ""
        subtitle = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        images = parcel.createTypedArrayList(ImageModel.CREATOR) ?: arrayListOf()
        activityTypes = parcel.createStringArrayList() ?: arrayListOf()
        heightDown = parcel.readDouble()
        heightUp = parcel.readDouble()
        // A null distance was written as 0.0, so after a round trip it reads 0.0, not null.
        distance = parcel.readDouble()
        duration = parcel.readString() ?: ""
        difficulty = parcel.readInt()
        liked = parcel.readByte() != 0.toByte()
        isTourDownloaded = parcel.readByte() != 0.toByte()
        // geoObject and points are not written to the Parcel, so a received copy has no route
        // data.
        geoObject = null
        points = ArrayList()
        number = parcel.readString() ?: ""
        creationDate = Date(parcel.readLong())
        version = parcel.readInt()
        isTourPublic = parcel.readInt()
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(subtitle)
        parcel.writeString(title)
        parcel.writeTypedList(images)
        parcel.writeStringList(activityTypes)
        parcel.writeDouble(heightDown)
        parcel.writeDouble(heightUp)
        parcel.writeDouble(distance ?: 0.0)
        parcel.writeString(duration)
        parcel.writeInt(difficulty)
        parcel.writeByte(if (liked) 1 else 0)
        parcel.writeByte(if (isTourDownloaded) 1 else 0)
        parcel.writeString(number)
        parcel.writeLong(creationDate.time)
        parcel.writeInt(version)
        parcel.writeInt(isTourPublic)
    }

    /**
     * True only for a non-null, non-empty userId, so the "" left by the Parcel constructor also
     * counts as not a user tour.
     */
    fun isUserTour(): Boolean {
        return userId?.isNotEmpty() ?: false
    }

    /**
     * For example, ["hiking", "bike"] gives "hiking", and an empty list gives "".
     */
    val activityType: String
        get() = if (activityTypes.isNotEmpty()) activityTypes[0] else ""

    /**
     * Passes the raw duration string unchanged as the format argument of the resource.
     */
    fun getDuration(context: Context): String {
        return context.getString(R.string.FORMAT_TOUR_DURATION, duration)
    }

    fun getDurationWithoutHourUnit(context: Context): String {
        return context.getString(R.string.FORMAT_TOUR_DURATION_WITHOUT_HR_UNIT, duration)
    }

    /**
     * Falls back to "" when images is null or empty, or when the first image has no URL.
     */
    val imageUrl: String
        get() = if (images != null && images.isNotEmpty()) {
            images[0].url ?: ""
        } else ""

    // Fills the points from the geo object's coordinates when no points are set yet
    fun setPointsFromGeoObject() {
        // Conversion only happens when AppUtils.isListEmpty accepts the current points and
        // geoObject is present.
        if (AppUtils.isListEmpty(points) && geoObject != null) {
            val locations =
                MapHelper.coordinateArraysToLocationDbs(geoObject!!.coordinates)
            // Replaces the list with a new instance rather than adding to the old one.
            points = ArrayList()
            points.addAll(locations)
        }
    }

    companion object CREATOR : Parcelable.Creator<MainTourDetailsModel> {
        override fun createFromParcel(parcel: Parcel): MainTourDetailsModel {
            return MainTourDetailsModel(parcel)
        }

        override fun newArray(size: Int): Array<MainTourDetailsModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Leaves out userId, geoObject, points, number, creationDate and version, so two copies that
     * differ only in those fields compare equal. The Parcel constructor turns a null userId into
     * "", but this method ignores that change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MainTourDetailsModel

        if (id != other.id) return false
        if (subtitle != other.subtitle) return false
        if (title != other.title) return false
        if (images != other.images) return false
        if (activityTypes != other.activityTypes) return false
        // Non-null doubles compare by value, so a NaN height makes the two tours unequal.
        if (heightDown != other.heightDown || heightUp != other.heightUp) return false
        if (distance != other.distance) return false
        if (duration != other.duration) return false
        if (difficulty != other.difficulty) return false
        if (liked != other.liked) return false
        if (isTourDownloaded != other.isTourDownloaded) return false
        if (isTourPublic != other.isTourPublic) return false

        return true
    }
}

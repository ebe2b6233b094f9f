/*
 * Models a start-screen tour entry that Gson reads from the JSON keys named in @SerializedName. It
 * can be passed between Android components as a Parcelable, or turned into the Realm-backed
 * StartScreenTourDb for storage. The Parcel constructor and writeToParcel must handle the nine
 * fields in the same order and with matching types, and the sponsored flag travels as a single
 * byte. Equality treats a missing string field the same as an empty one.
 */
package eu.ixmero.kompass.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import eu.ixmero.kompass.model.db_models.StartScreenTourDb

import io.realm.RealmList

data class StartScreenTour(
		@SerializedName("id")
		val id: String?,

		@SerializedName("image")
		val imageUrl: String?,

		@SerializedName("logo")
		val logoUrl: String?,

		@SerializedName("isSponsored")
		val isSponsored: Boolean,

		@SerializedName("subTitle")
		val subtitle: String?,

		@SerializedName("title")
		val title: String?,

		@SerializedName("tourIds")
		val toursIds: ArrayList<String>?,

		@SerializedName("trackingParam")
		val trackingParameter: String?,

		@SerializedName("description")
		val description: String?
): Parcelable {

	/**
	 * Rebuilds an instance from a Parcel filled by writeToParcel, reading in exactly the order the
	 * fields were written. Reordering either side would shift every later field into the wrong
	 * property. Any non-zero byte reads back as sponsored.
	 */
	constructor(parcel: Parcel) : this(
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readByte() != 0.toByte(),
			parcel.readString(),
			parcel.readString(),
			parcel.createStringArrayList(),
			parcel.readString(),
			parcel.readString()
	)

	/**
	 * Nullable fields are compared after mapping null to an empty string. A tour whose title is
	 * null therefore equals one whose title is "" when everything else matches. The id is compared
	 * as is, so null and "" ids differ.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as StartScreenTour

		if (id != other.id) return false
		if ((imageUrl ?: "") != (other.imageUrl ?: "")) return false
		if ((logoUrl ?: "") != (other.logoUrl ?: "")) return false
		if (isSponsored != other.isSponsored) return false
		if ((subtitle ?: "") != (other.subtitle ?: "")) return false
		if ((title ?: "") != (other.title ?: "")) return false
		if ((toursIds ?: "") != (other.toursIds ?: "")) return false
		if ((trackingParameter ?: "") != (other.trackingParameter ?: "")) return false
		if ((description ?: "") != (other.description ?: "")) return false

		return true
	}

	override fun hashCode(): Int {
		var result = id?.hashCode() ?: 0
		result = 31 * result + (imageUrl?.hashCode() ?: 0)
		result = 31 * result + (logoUrl?.hashCode() ?: 0)
		result = 31 * result + isSponsored.hashCode()
		result = 31 * result + (subtitle?.hashCode() ?: 0)
		result = 31 * result + (title?.hashCode() ?: 0)
		result = 31 * result + (toursIds?.hashCode() ?: 0)
		result = 31 * result + (trackingParameter?.hashCode() ?: 0)
		result = 31 * result + (description?.hashCode() ?: 0)
		return result
	}

	/**
	 * Copies the ids into a new RealmList because the storage model takes that list type. A null
	 * toursIds gives an empty list rather than null.
	 */
	fun toStartScreenTourDb(): StartScreenTourDb {
		val toursIds = RealmList<String>()
		this.toursIds?.forEach {
			toursIds.add(it)
		}
		return StartScreenTourDb(
				id = id,
				imageUrl = imageUrl,
				logoUrl = logoUrl,
				isSponsored = isSponsored,
				subtitle = subtitle,
				title = title,
				toursIds = toursIds,
				trackingParameter = trackingParameter,
				description = description
		)
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(imageUrl)
		parcel.writeString(logoUrl)
		// The boolean is written as 1 or 0 so the constructor's byte check can restore it.
		parcel.writeByte(if (isSponsored) 1 else 0)
		parcel.writeString(subtitle)
		parcel.writeString(title)
		// The list is written as an array and read back as an ArrayList by createStringArrayList
		// in the constructor.
		parcel.writeStringArray(toursIds?.toTypedArray())
		parcel.writeString(trackingParameter)
		parcel.writeString(description)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android looks up this CREATOR object when it rebuilds the class from a Parcel, and uses
	 * newArray for typed arrays.
	 */
	companion object CREATOR : Parcelable.Creator<StartScreenTour> {
		override fun createFromParcel(parcel: Parcel): StartScreenTour {
			return StartScreenTour(parcel)
		}

		override fun newArray(size: Int): Array<StartScreenTour?> {
			return arrayOfNulls(size)
		}
	}
	override fun toString(): String {
		return "StartScreenTour(id=$id, imageUrl=$imageUrl, logoUrl=$logoUrl, isSponsored=$isSponsored, subtitle=$subtitle, title=$title, toursIds=$toursIds, trackingParameter=$trackingParameter, description=$description)"
	}


}

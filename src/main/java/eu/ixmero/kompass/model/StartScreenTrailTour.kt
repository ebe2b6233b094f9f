/*
 * Holds a trail tour shown on the start screen, as Gson parses it from the listed JSON keys. It
 * can become the Realm storage model StartScreenTrailTourDb, with both string lists copied into
 * RealmLists, or a MainTourDetailsModel for the tour details. The activity types list is private,
 * so callers reach only its first entry, through getActivityType.
 */
package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

import eu.ixmero.kompass.model.db_models.StartScreenTrailTourDb

import io.realm.RealmList

import java.util.Date

data class StartScreenTrailTour(
		@SerializedName("id") val id: String,
		@SerializedName("difficulty") val difficulty: Int,
		@SerializedName("distance") val distance: Double,
		@SerializedName("duration") val duration: String,
		@SerializedName("heightDown") val heightDown: Double,
		@SerializedName("heightUp") val heightUp: Double,
		@SerializedName("image") val image: String,
		@SerializedName("subTitle") val subtitle: String,
		@SerializedName("title") val title: String,
		@SerializedName("categories") val categories: List<String>,
		@SerializedName("activityTypes") private val activityTypes: ArrayList<String>
) {
	/**
	 * Returns the first activity type, or an empty string when the list is empty, so callers never
	 * get an index error.
	 */
	fun getActivityType(): String {
		return activityTypes.getOrElse(0) { "" }
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as StartScreenTrailTour

		if (id != other.id) return false
		if (difficulty != other.difficulty) return false
		if (distance != other.distance) return false
		if (duration != other.duration) return false
		if (heightDown != other.heightDown) return false
		if (heightUp != other.heightUp) return false
		if (image != other.image) return false
		if (subtitle != other.subtitle) return false
		if (title != other.title) return false
		if (categories != other.categories) return false
		if (activityTypes != other.activityTypes) return false

		return true
	}

	/**
	 * Only the whole part of distance is added, so 12.7 and 12.2 both contribute 12. Equal objects
	 * still hash alike because equals compares the full value.
	 */
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + difficulty
		result = 31 * result + distance.toInt()
		result = 31 * result + duration.hashCode()
		result = 31 * result + heightDown.hashCode()
		result = 31 * result + heightUp.hashCode()
		result = 31 * result + image.hashCode()
		result = 31 * result + subtitle.hashCode()
		result = 31 * result + title.hashCode()
		result = 31 * result + categories.hashCode()
		result = 31 * result + activityTypes.hashCode()
		return result
	}

	/**
	 * Both lists are copied into fresh RealmLists, so later changes to the stored lists do not
	 * reach this object's lists.
	 */
	fun toStartScreenTourDb(): StartScreenTrailTourDb {
		val categoriesRealmList = RealmList<String>()
		val activityTypesRealmList = RealmList<String>()
		categoriesRealmList.addAll(categories)
		activityTypesRealmList.addAll(activityTypes)
		return StartScreenTrailTourDb(
				id = id,
				difficulty = difficulty,
				distance = distance,
				duration = duration,
				heightDown = heightDown,
				heightUp = heightUp,
				image = image,
				subtitle = subtitle,
				title = title,
				categories = categoriesRealmList,
				activityTypes = activityTypesRealmList
		)
	}

	/**
	 * Fills the details model positionally from this tour. The single image goes in as a
	 * one-element list built with ImageModel. The arguments this class has no data for are passed
	 * as fixed empty strings, false flags, zeros and the current time from Date().
	 */
	fun toTourFromCollectionModel(): MainTourDetailsModel {
		return MainTourDetailsModel(
				id,
				"",
				subtitle,
				title,
				arrayListOf(ImageModel("", image)),
				activityTypes,
				heightDown,
				heightUp,
				distance,
				duration,
				difficulty,
				false,
				false,
				"",
				Date(),
				0,
				0
		)
	}

	override fun toString(): String {
		return "StartScreenTrailTour(id=$id, difficulty=$difficulty, distance=$distance, duration=$duration, heightDown=$heightDown, heightUp=$heightUp, image=$image, subtitle=$subtitle, title=$title, categories=$categories, activityTypes=$activityTypes)"
	}

}

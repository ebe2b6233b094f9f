/*
 * Carries the weather endpoint's reply as Gson parses it: a success flag plus the
 * WeatherInformation payload.
 */
package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

data class WeatherInformationResponse(
		@SerializedName("success")
		val isSuccess: Boolean,
		@SerializedName("weather")
		val weatherInformation: WeatherInformation
) {

	/**
	 * Two responses are equal when both the flag and the payload match, with the payload compared
	 * through WeatherInformation's own equals. hashCode mixes the same two fields.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is WeatherInformationResponse) return false

		if (isSuccess != other.isSuccess) return false
		if (weatherInformation != other.weatherInformation) return false

		return true
	}

	override fun hashCode(): Int {
		var result = isSuccess.hashCode()
		result = 31 * result + weatherInformation.hashCode()
		return result
	}

	override fun toString(): String {
		return "WeatherInformationResponse(isSuccess=$isSuccess, weatherInformation=$weatherInformation)"
	}

}

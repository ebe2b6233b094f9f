package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

/**
 * The payload of the access token (JWT). premiumTill is the end of the subscription in epoch
 * milliseconds and is absent for a user without one.
 */
data class UserTokenModel(
    val userId: String?,
    val username: String?,
    val email: String?,
    val picture: String?,
    @SerializedName("firebase") val firebaseInformation: FirebaseInformation?,
    val premiumTill: Long?
) {

    /**
     * signInProvider is "password", "google.com" or "facebook.com".
     */
    data class FirebaseInformation(
        @SerializedName("sign_in_provider") val signInProvider: String?
    )
}

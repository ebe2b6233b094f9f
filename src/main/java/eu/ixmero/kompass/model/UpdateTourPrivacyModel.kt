package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

/**
 * Body of PUT v2/user/tour/{id}: 1 makes the tour public, 0 private.
 */
data class UpdateTourPrivacyModel(@SerializedName("public") val isTourPublic: Int)

package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of the version check. isCheck reads the "check" key: true when this app version is still
 * supported, false when an upgrade is required.
 */
data class UpgradeResponse(
    @SerializedName("success") val isSuccess: Boolean,
    @SerializedName("check") val isCheck: Boolean
)

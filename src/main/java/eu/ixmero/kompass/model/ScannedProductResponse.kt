/*
 * Wraps the server's answer to a scan. The product may be null, and isUnlocked reads the
 * "unlockable" key.
 */
package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

/**
 * errorLink and errorMessage come from the unlock info keys.
 */
data class ScannedProductResponse(
    @SerializedName("product")            val product : ScannedProduct?,
    @SerializedName("unlockable")            val isUnlocked : Boolean,
    @SerializedName("unlockInfoLink")            val errorLink : String?,
    @SerializedName("unlockInfoMessage")            val errorMessage : String?
)

package eu.ixmero.kompass.model

import com.google.gson.annotations.SerializedName

/**
 * Body of PUT v2/account/user/email: the new address and the current password. newEmail is the
 * address the app stores once the change succeeded.
 */
data class ChangeEmailModel(
    @SerializedName("email") val newEmail: String,
    val password: String
)

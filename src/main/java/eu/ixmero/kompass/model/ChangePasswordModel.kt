package eu.ixmero.kompass.model

/**
 * Body of PUT v2/account/user/password.
 */
data class ChangePasswordModel(
    val oldPassword: String,
    val password: String
)

package eu.ixmero.kompass.model

/**
 * Body of PUT v2/account/user/username; the refresh token lets the server issue new tokens that
 * carry the new name.
 */
data class ChangeUsernameModel(
    val newUsername: String,
    val refreshToken: String?
)

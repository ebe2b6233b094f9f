package eu.ixmero.kompass.model

/**
 * Reply of PUT v2/account/user/avatar: new tokens whose picture claim is the new image.
 */
data class ChangeUserProfileImageModel(
    val newToken: String?,
    val refreshToken: String?
)

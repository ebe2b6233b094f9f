package eu.ixmero.kompass.model

/**
 * Reply of an account change: new tokens whose claims carry the changed account.
 */
data class ChangeUsernameResponse(
    val newToken: String,
    val refreshToken: String
)

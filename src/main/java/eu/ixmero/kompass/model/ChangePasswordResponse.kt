package eu.ixmero.kompass.model

/**
 * Reply of an account change: new tokens whose claims carry the changed account.
 */
data class ChangePasswordResponse(
    val newToken: String,
    val refreshToken: String
)

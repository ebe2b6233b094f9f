package eu.ixmero.kompass.model

/**
 * Reply of registration: the new account is signed in at once with these tokens.
 */
data class RegisterResponse(
    val token: String,
    val refreshToken: String
)

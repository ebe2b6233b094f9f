package eu.ixmero.kompass.model

/**
 * Reply of sign-in and token refresh. token is the access token (a JWT whose payload reads as
 * UserTokenModel); refreshToken is sent back to v2/account/auth/refresh for a new one.
 */
data class LoginResponse(
    val token: String,
    val refreshToken: String
)

package eu.ixmero.kompass.model.login

/**
 * Body of POST v2/account/auth/refresh.
 */
data class RefreshTokenBody(val refreshToken: String)

package eu.ixmero.kompass.model.login

/**
 * Body of the e-mail and password sign-in (POST v2/account/auth/signin).
 */
data class BasicLoginBody(
    val email: String,
    val password: String
)

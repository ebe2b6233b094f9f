package eu.ixmero.kompass.model.login

/**
 * Body of POST v2/authenticate: the token pair of a Twitter sign-in.
 */
data class LoginTwitterBody(
    val token: String,
    val secret: String
)

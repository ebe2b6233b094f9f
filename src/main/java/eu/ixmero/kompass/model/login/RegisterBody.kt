package eu.ixmero.kompass.model.login

/**
 * Body of POST v2/account/auth/register.
 */
data class RegisterBody(
    val nickname: String,
    val email: String,
    val password: String
)

package eu.ixmero.kompass.model

/**
 * Body of POST v2/account/user/password-reset.
 */
data class ResetPasswordModel(val email: String)

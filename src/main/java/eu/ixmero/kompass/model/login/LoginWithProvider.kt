package eu.ixmero.kompass.model.login

/**
 * Body of the social sign-in (POST v2/account/auth/signin). provider is the sign-in provider id,
 * "google.com" or "facebook.com". codeOrToken holds the provider's id token or access token;
 * LoginRepositoryImpl replaces it with its base64url form before sending.
 */
data class LoginWithProvider(
    val provider: String,
    var codeOrToken: String
)

/*
 * Value-compared holder for a nullable username, email and sign-in provider.
 */
package app.di.account

data class EditProfileInformation(
    val username: String?,
    val email: String?,
    val signInProvider: String?,
)

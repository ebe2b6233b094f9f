package app.util

/**
 * Checks of a use case's parameters before it runs.
 */
object Preconditions {

    /**
     * Fails when the parameters are missing.
     */
    @JvmStatic
    fun <T> validate(params: T?): T = requireNotNull(params) { "The parameters are missing" }
}

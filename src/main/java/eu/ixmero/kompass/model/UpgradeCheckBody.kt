package eu.ixmero.kompass.model

/**
 * The app version to check: the platform ("android") and the three parts of the version name.
 * Sent as path segments of v2/system/version/check.
 */
data class UpgradeCheckBody(
    var os: String? = null,
    var release: Int = 0,
    var major: Int = 0,
    var minor: Int = 0
)

/*
 * Lists the two modes that the live location service switches between.
 */
package eu.ixmero.kompass.model

/**
 * The live location service's mode: starting live tracking, then tracking.
 */
enum class LocationServiceMode {
    INIT_LIVE_TRACKING,
    LIVE_TRACKING
}

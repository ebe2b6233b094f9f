package eu.ixmero.kompass.model

/**
 * A tour after a visibility change: its publishing status ("public" or "private" first) and its
 * new version.
 */
data class PrivacyUpdatedTour(
    val publishingStatus: List<String>,
    val version: Int
)

/*
 * Names what the bottom panel shows; POI is the only value.
 */
package eu.ixmero.kompass.model

/**
 * What the map's bottom panel shows.
 */
enum class BottomNavigation {
    POI
}

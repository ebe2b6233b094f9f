package eu.ixmero.kompass.model

/**
 * A point of a tour search (a corner of the map area), longitude first.
 */
typealias PointModel = CoordinatesModel

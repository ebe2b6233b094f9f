package eu.ixmero.kompass.model

import eu.ixmero.kompass.model.db_models.PoiDb

/**
 * The points of interest shown on the map.
 */
data class PoiModel(val pois: List<PoiDb>)

package eu.ixmero.kompass.model

import eu.ixmero.kompass.model.db_models.UnlockedProductDb

/**
 * Reply of an unlock: the product and, for a map product, its map area.
 */
data class UnlockedProductResponse(
    val unlockedProduct: UnlockedProductDb,
    val mapArea: UserMapsResponse.UserMap?
)

package eu.ixmero.kompass.model

import eu.ixmero.kompass.model.db_models.UnlockedProductDb

/**
 * Reply of GET user/{userId}/product: the products the user has unlocked.
 */
data class UserProductsResponse(val products: List<UnlockedProductDb>)

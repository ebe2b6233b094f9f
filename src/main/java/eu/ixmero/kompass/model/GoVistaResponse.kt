package eu.ixmero.kompass.model

import eu.ixmero.kompass.model.db_models.UnlockedProductDb

/**
 * Reply of the product lists of a category.
 */
data class GoVistaResponse(val products: List<UnlockedProductDb>)

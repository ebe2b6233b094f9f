package app.products

import eu.ixmero.kompass.model.db_models.UnlockedProductDb

/**
 * A row of the product lists: the product, whether the user has unlocked and downloaded it, and
 * its shop link. viewType 0 is a product card, 1 the placeholder of an empty list.
 */
data class ProductItem(
    val product: UnlockedProductDb,
    val isUnlocked: Boolean,
    val isDownloaded: Boolean,
    val shopUrl: String,
    val viewType: Int = 0
) {
    /** The user's products screen reads the product under this name. */
    val unlockedProduct: UnlockedProductDb get() = product
}

/**
 * The row shown in place of an empty product list.
 */
fun ProductPlaceholder() = ProductItem(UnlockedProductDb(), false, false, "", 1)

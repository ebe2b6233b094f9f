package eu.ixmero.kompass.model

/**
 * Body of POST /payment/android/validate: the app's package and the store's purchase history.
 */
data class PurchaseHistories(
    val packageName: String,
    val purchaseHistories: List<PurchaseHistory>
)

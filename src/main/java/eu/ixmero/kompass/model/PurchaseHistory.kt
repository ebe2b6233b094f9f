/*
 * Built either directly or from a billing library record, then sent inside a validation body.
 */
package eu.ixmero.kompass.model

import com.android.billingclient.api.PurchaseHistoryRecord

/**
 * One purchase from the store's history, as the server validates it: the products bought and the
 * store's token for the purchase.
 */
data class PurchaseHistory(
    val skus: List<String>,
    val purchaseToken: String
) {
    /**
     * Takes the record's product ids and token as they are.
     */
    constructor(record: PurchaseHistoryRecord) : this(record.skus, record.purchaseToken)
}

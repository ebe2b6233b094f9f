package app.usecase

import eu.ixmero.kompass.model.db_models.UnsendPurchase

/**
 * A purchase kept on the device until the server has it.
 */
typealias PurchaseDisplayModel = UnsendPurchase

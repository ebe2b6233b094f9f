/*
 * Purchase history reply with success, premium end millis, action, message.
 */
package eu.ixmero.kompass.model

data class PurchaseHistoryResponse(
  val success: Boolean,
  val premiumTillInMillis: Long,
  val nextAction: String,
  val message: String,
)

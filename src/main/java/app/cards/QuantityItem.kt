package app.cards

/**
 * The row of a product's header that counts its tours.
 */
class QuantityItem(val quantity: Int) : ListItem(quantity)

package app.cards

/**
 * A row of the cards adapters (BaseItemAdapter): rows with the same content are the same row
 * (SearchItemDiffCallback).
 */
open class ListItem(val content: Any? = null)

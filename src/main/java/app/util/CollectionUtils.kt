package app.util

/**
 * Small helpers for collections.
 */
object CollectionUtils {

    /**
     * True for null and for an empty collection.
     */
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    /**
     * A new list holding the same elements (a shallow copy); null gives an empty list.
     */
    @JvmStatic
    fun <T> copyList(list: List<T>?): MutableList<T> = if (list == null) ArrayList() else ArrayList(list)

    /**
     * False for a null list.
     */
    @JvmStatic
    fun <T> contains(list: List<T>?, item: T): Boolean = list?.contains(item) == true

    /**
     * An empty list; its element type is Nothing, so it stands for a list of any item type.
     */
    @JvmStatic
    fun emptyItems(): List<Nothing> = emptyList()

    /**
     * An unmodifiable list that holds just the item.
     */
    @JvmStatic
    fun <T> singletonList(item: T): List<T> = listOf(item)
}

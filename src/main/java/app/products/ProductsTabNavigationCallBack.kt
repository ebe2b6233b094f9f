/*
 * A single callback through which a product list reports its size.
 */
package app.products

/**
 * The host of a category's product list (ProductsActivity names it ProductsView): it shows how
 * many products the list holds.
 */
interface ProductsTabNavigationCallBack {
    fun setProductsNumber(productsNumber: Int)
}

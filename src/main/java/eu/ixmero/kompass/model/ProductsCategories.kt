package eu.ixmero.kompass.model

/**
 * Reply of GET v2/product/category and v2/user/product/category.
 */
data class ProductsCategories(val categories: List<ProductsCategory>)

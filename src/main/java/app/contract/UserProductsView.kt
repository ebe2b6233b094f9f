/*
 * Declares the callbacks a presenter uses to fill the user's products screen. An implementation
 * writes the five abstract methods, and the defaults forward to them with unchanged arguments. The
 * exception is showMapCount, which forwards to onMapCount; that member must come from BaseView,
 * since this interface doesn't declare it.
 */
package app.contract

import app.base.BaseView
import app.products.ProductItem
import eu.ixmero.kompass.model.GeneralProductMapResponse
import eu.ixmero.kompass.model.MapCount
import eu.ixmero.kompass.model.db_models.OfflineMapDb

/**
 * The user's products screen (UserProductsActivity) as its presenter (ProductMapsPresenter, which
 * calls it ProductMapsView) sees it; the presenter's names hand on to the screen's.
 */
interface UserProductsView : BaseView {
    /**
     * Receives the list exactly as given, because showProducts passes its argument straight
     * through.
     */
    fun onProductsLoaded(products: List<ProductItem>)

    fun onMapDownloadRequested(mapResponse: GeneralProductMapResponse, offlineMapDb: OfflineMapDb)

    fun showProductList()

    fun showNoResults()

    fun onProductDeleted(productId: String)

    fun showProducts(products: List<ProductItem>) = onProductsLoaded(products)

    /** The product's map area is stored: its download starts. */
    fun onMapSaved(mapResponse: GeneralProductMapResponse, offlineMapDb: OfflineMapDb) =
        onMapDownloadRequested(mapResponse, offlineMapDb)

    fun showEmpty() = showNoResults()

    /** The maps count or an error stopped the download: the product's row goes back to its state. */
    fun refreshProduct(productId: String) = onProductDeleted(productId)

    fun showMapCount(mapCount: MapCount) = onMapCount(mapCount)
}

/*
 * Declares the user's products screen's calls on its presenter. An implementation supplies the
 * abstract members, and isPreviewEnabled reads false unless overridden. renameProduct forwards its
 * call to filterProducts and onViewResumed forwards to loadAll.
 */
package app.contract

import app.base.BasePresenter2

/**
 * The user's products screen's presenter (ProductMapsPresenter) as the screen (UserProductsActivity)
 * sees it; the screen's names hand on to the presenter's.
 */
interface UserProductsPresenter : BasePresenter2 {
    /** The stored products at once, then the server's. */
    fun loadAll()

    fun filterProducts(productTitle: String)

    /** The product's map is asked for, unless a free user's maps count is reached. */
    fun downloadProduct(productId: String, downloadType: String)

    fun disposeInteractors()

    /** A product opens in full: its map and contents (only pro users see more than a preview otherwise). */
    val isPreviewEnabled: Boolean
        get() = false

    fun renameProduct(productTitle: String) = filterProducts(productTitle)

    fun onViewResumed() = loadAll()
}

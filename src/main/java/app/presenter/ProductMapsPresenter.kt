/*
 * Drives the product-map list screen. loadAll reads unlocked products from the database and also
 * starts the category fetch, whose success triggers a second database read. Each database result
 * is converted and cached in products, which filterProducts searches by title without reloading.
 * downloadProduct, when not offline, first checks the redownloaded map count and either reports
 * the limit or requests the product map. The returned map is saved locally before the view hears
 * about it. Every view update goes through postToView.
 */
package app.presenter

import app.base.BasePresenter
import app.interactor.InteractorCallback
import app.interactor.OfflineMapsObserver
import app.contract.UserProductsPresenter
import app.products.ProductItem
import app.remote.ErrorMessageResolver
import app.repository.UserRepository
import app.usecase.GetDatabaseUnlockedProductsUseCase
import app.usecase.SaveUserMapUseCase
import app.usecase.SendProductMapToServerUseCase
import app.usecase.UnlockedProductsUseCase
import app.util.DeviceUtils
import app.contract.UserProductsView as ProductMapsView
import eu.ixmero.kompass.exceptions.NoDbEntryException
import eu.ixmero.kompass.model.GeneralProductMapResponse
import eu.ixmero.kompass.model.MapCount
import eu.ixmero.kompass.model.UserProductsResponse
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import eu.ixmero.kompass.model.db_models.UnlockedProductDb
import offlinemap.GetRedownloadedMapsCount

class ProductMapsPresenter : BasePresenter<ProductMapsView>(), UserProductsPresenter {

    /**
     * Replaced as a whole by each successful database read and read only by filterProducts, so
     * filtering before the first load yields an empty list.
     */
    private var products = ArrayList<ProductItem>()

    /**
     * Read through to the inherited userRepository on every access rather than stored.
     */
    private val userSession: UserRepository
        get() = userRepository

    lateinit var fetchProductsByCategoryInteractor: UnlockedProductsUseCase

    lateinit var getDatabaseUnlockedProductsInteractor: GetDatabaseUnlockedProductsUseCase

    lateinit var networkErrorHandler: ErrorMessageResolver

    lateinit var sendProductsMapInteractor: SendProductMapToServerUseCase

    lateinit var saveUserMapInteractor: SaveUserMapUseCase

    lateinit var getRedownloadedMapsCount: GetRedownloadedMapsCount


    /**
     * The view can receive showProducts twice: once from the immediate database read and again
     * when the category fetch succeeds and rereads the database.
     */
    override fun loadAll() {
        postToView { hideLoading(it) }
        loadUnlockedProducts()
        loadCategoryProducts()
    }

    /**
     * A case-insensitive substring match on the title, so "alp" matches "Alps Map"; a null title
     * counts as empty and never matches a non-empty query.
     */
    override fun filterProducts(productTitle: String) {
        if (productTitle.isNotEmpty()) {
            val filtered = products.filter {
                val title = it.product.title ?: ""
                title.contains(productTitle, true)
            }
            postToView { showFilteredProducts(filtered, it) }
        } else {
            // An empty query republishes the whole cache as a fresh list, so the view never holds
            // the cached instance itself.
            val list: MutableList<ProductItem> = mutableListOf()
            list.addAll(products)
            postToView { showAllProducts(list as ArrayList<ProductItem>, it) }
        }
    }

    /**
     * In offline mode the count check is skipped and the map is requested at once. Online, the
     * request is sent only if the count is below the limit according to
     * DeviceUtils.isMapCountReached.
     */
    override fun downloadProduct(productId: String, downloadType: String) {
        if (!userSession.isOfflineMode()) {
            getRedownloadedMapsCount.execute(object : InteractorCallback<MapCount>() {
                override fun onSuccess(mapCounter: MapCount) {
                    super.onSuccess(mapCounter)
                    // When the limit is reached, or when the count lookup fails, refreshProduct
                    // lets the view reset that item because no download will follow.
                    if (DeviceUtils.isMapCountReached(mapCounter)) {
                        postToView {
                            it.refreshProduct(productId)
                            it.showMapCount(mapCounter)
                        }
                    } else {
                        sendProductsMap(productId)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    postToView {
                        it.refreshProduct(productId)
                        it.showError(networkErrorHandler.getErrorMessage(e))
                    }
                }
            }, GetRedownloadedMapsCount.Params.of(downloadType))
        } else {
            sendProductsMap(productId)
        }
    }

    /**
     * On success the cache is replaced before the view is told. A list with no rows shows the
     * empty state.
     */
    private fun loadUnlockedProducts() {
        getDatabaseUnlockedProductsInteractor.execute(
            object : InteractorCallback<List<UnlockedProductDb>>() {
                override fun onSuccess(goVistaDbs: List<UnlockedProductDb>) {
                    super.onSuccess(goVistaDbs)
                    val productItems = convertUnlockedProducts(goVistaDbs)
                    products = productItems
                    postToView {
                        if (productItems.isNotEmpty()) {
                            it.showProducts(productItems)
                        } else {
                            it.showEmpty()
                        }

                    }
                    postToView { it.hideProgress() }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    postToView {
                        it.hideProgress()
                        // A missing database entry is treated as having no products, and the list
                        // is shown empty rather than as an error.
                        if (e !is NoDbEntryException) {
                            val error = networkErrorHandler.getErrorMessage(e)

                            it.showError(error)
                        } else {
                            it.showProducts(emptyList())
                        }
                    }
                }
            }, null)
    }

    /**
     * The response body is ignored; success only rereads the database.
     */
    private fun loadCategoryProducts() {
        fetchProductsByCategoryInteractor.execute(
            object : InteractorCallback<UserProductsResponse>() {
                override fun onSuccess(response: UserProductsResponse) {
                    loadUnlockedProducts()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    postToView {
                        it.hideProgress()
                    }
                    // Network errors are silent apart from hiding progress. Other errors show the
                    // raw exception message, and only when it is non-null.
                    if (!DeviceUtils.isNetworkError(e)) {
                        postToView {
                            e.message?.let { msg -> it.showError(msg) }
                        }
                    }
                }
            }, null)
    }

    /**
     * The view gets both the server response and the stored entity, but only after the save
     * succeeds. A failed save is only logged and leaves the view untouched.
     */
    private fun saveUserMap(userProductsResponse: GeneralProductMapResponse) {
        saveUserMapInteractor.execute(object : InteractorCallback<OfflineMapDb>() {
            override fun onSuccess(offlineMap: OfflineMapDb) {
                super.onSuccess(offlineMap)
                postToView { it.onMapSaved(userProductsResponse, offlineMap) }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                e.printStackTrace()
            }
        }, SaveUserMapUseCase.SaveUserMapParams.of(userProductsResponse))
    }


    /**
     * Each emitted response is persisted through saveUserMap. On failure the product item is
     * refreshed, and the view shows either the network-error state or the resolved message.
     */
    private fun sendProductsMap(productId: String) {
        sendProductsMapInteractor.execute(object : OfflineMapsObserver<GeneralProductMapResponse>() {
            override fun onNext(mapResponse: GeneralProductMapResponse) {
                saveUserMap(mapResponse)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                e.printStackTrace()
                postToView {
                    it.refreshProduct(productId)
                    if (DeviceUtils.isNetworkError(e)) {
                        it.showNetworkError()
                    } else {
                        it.showError(networkErrorHandler.getErrorMessage(e))
                    }
                }
            }

        }, SendProductMapToServerUseCase.SendProductMapToServerParams.of(productId))
    }

    /**
     * Produces one ProductItem per row, in row order. A null shopLink becomes an empty string.
     */
    private fun convertUnlockedProducts(goVistaProducts: List<UnlockedProductDb>): ArrayList<ProductItem> {
        val list: ArrayList<ProductItem> = ArrayList()
        goVistaProducts.forEach {
            val isUnlocked = it.isUnlocked
            val isDownloaded = it.isDownloaded
            val shopLink = it.shopLink ?: ""
            val item =
                ProductItem(it, isUnlocked, isDownloaded, shopLink)
            list.add(item)
        }
        return list
    }

    /**
     * Disposes the count, database, category-fetch and save use cases.
     */
    override fun disposeInteractors() {
        fetchProductsByCategoryInteractor.dispose()
        getDatabaseUnlockedProductsInteractor.dispose()
        saveUserMapInteractor.dispose()
        getRedownloadedMapsCount.dispose()
    }

    companion object {

        private fun hideLoading(view: ProductMapsView) {
            view.hideLoading()
        }

        private fun showFilteredProducts(list: List<ProductItem>, view: ProductMapsView) {
            view.showProducts(list)
        }

        private fun showAllProducts(list: ArrayList<ProductItem>, view: ProductMapsView) {
            view.showProducts(list)
        }
    }
}

/*
 * Shows a category's products on a view and starts offline map downloads for them. loadProducts
 * takes the whole category from the network. fetchProducts switches to unlocked mode: it shows the
 * unlocked products stored in the database first, then always fetches them from the network to
 * replace that list. Both paths map UnlockedProductDb records to ProductItem, store them through
 * saveTrailsProducts and keep the shown list in currentProducts, which filterProducts reads.
 * downloadMap may check a redownload count, then sends the product map to the server, saves the
 * reply as a local map and asks the view to start the download.
 */
package app.presenter

import app.base.BasePresenter
import app.usecase.GetDatabaseUnlockedProductsByCategoryIdUseCase
import offlinemap.GetRedownloadedMapsCount
import app.usecase.SaveUserMapUseCase
import app.usecase.SendProductMapToServerUseCase
import app.products.ProductItem
import app.remote.ErrorMessageResolver
import app.util.DeviceUtils
import app.logging.Logger
import app.interactor.FetchProductsByCategoryInteractor
import app.interactor.FetchUnlockedUserProductsByCategoryInteractor
import app.interactor.SaveTrailsProductsInteractor
import app.interactor.InteractorCallback
import app.interactor.OfflineMapsObserver
import app.contract.ProductsCategoriesPresenter2
import app.contract.ProductsCategoriesView as ProductsView
import eu.ixmero.kompass.exceptions.NoDbEntryException
import eu.ixmero.kompass.model.GeneralProductMapResponse
import eu.ixmero.kompass.model.GoVistaResponse
import eu.ixmero.kompass.model.MapCount
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import eu.ixmero.kompass.model.db_models.UnlockedProductDb

/**
 * The interactor fields are lateinit and are assigned from outside, so calling any method that
 * uses one before it is set throws UninitializedPropertyAccessException.
 */
class ProductsPresenter : BasePresenter<ProductsView>(), ProductsCategoriesPresenter2 {

    lateinit var fetchProductsByCategoryInteractor: FetchProductsByCategoryInteractor

    lateinit var fetchUnlockedUserProductsByCategoryInteractor: FetchUnlockedUserProductsByCategoryInteractor

    lateinit var getDatabaseUnlockedProductsByCategoryInteractor: GetDatabaseUnlockedProductsByCategoryIdUseCase

    lateinit var getRedownloadedMapsCount: GetRedownloadedMapsCount

    lateinit var networkErrorHandler: ErrorMessageResolver

    lateinit var saveTrailsProductsInteractor: SaveTrailsProductsInteractor

    lateinit var saveUserMapInteractor: SaveUserMapUseCase

    lateinit var sendProductsMapInteractor: SendProductMapToServerUseCase

    /**
     * Holds the list last shown by either loading path. It starts empty, so filtering before any
     * load shows an empty list.
     */
    private var currentProducts: MutableList<ProductItem>

    init {
        currentProducts = ArrayList()
    }

    override fun loadProducts(categoryId: String) {
        // The reset runs before the id check, so an empty categoryId clears the view and fetches
        // nothing.
        runOnView { it.onDataReset() }
        if (categoryId.isNotEmpty()) {
            fetchProductsByCategoryInteractor.execute(object : OfflineMapsObserver<GoVistaResponse>() {
                override fun onNext(response: GoVistaResponse) {
                    runOnView { view ->
                        view.hideLoading()
                        // An empty response still goes on: an empty message is shown, an empty
                        // list is passed to showProducts and currentProducts becomes empty.
                        if (response.products.isEmpty()) {
                            view.showEmptyMessage("")
                        }
                        val goVistaItems = response.products
                        // The user's unlocked ones are stored, so their screens find them unlocked.
                        saveTrailsProducts(goVistaItems)
                        val productItems = mapProducts(goVistaItems)
                        view.showProducts(productItems)
                        currentProducts = productItems
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    runOnView { it.hideLoading() }
                    // Network failures get the generic network error. Other failures show the
                    // throwable's message, and nothing is shown when that message is null.
                    if (DeviceUtils.isNetworkError(t)) {
                        runOnView { it.showNetworkError() }
                    } else {
                        runOnView { view -> t.message?.let { view.showErrorMessage(it) } }
                    }
                }
            }, FetchProductsByCategoryInteractor.Params.create(categoryId))
        }
    }

    /**
     * Set once the list is the user's unlocked products of the category (fetchProducts).
     */
    private var unlockedCategory = false

    override fun isUnlockedCategory(): Boolean = unlockedCategory

    override fun fetchProducts(categoryId: String) {
        // The flag is set before the empty-id check, so even an empty id switches the presenter to
        // unlocked mode. Nothing in this class sets it back to false.
        unlockedCategory = true
        if (categoryId.isNotEmpty()) {
            // When offline, the stored products are not read either; the view only shows an empty
            // category.
            if (!isOnline) {
                runOnView { it.showEmptyCategory() }
            } else {
                loadFromDatabase(categoryId)
            }
        }
    }

    override fun downloadMap(productId: String, downloadType: String) {
        // With offline mode enabled the count check is skipped and the map request goes straight
        // out. Otherwise the count for downloadType is fetched first. If the limit is reached, the
        // product row is refreshed, the view gets the count and no request is sent.
        if (!userRepository.isOfflineModeEnabled()) {
            getRedownloadedMapsCount.execute(
                object : InteractorCallback<MapCount>() {
                    override fun onSuccess(mapCounter: MapCount) {
                        super.onSuccess(mapCounter)
                        if (DeviceUtils.isMapCountReached(mapCounter)) {
                            runOnView { view ->
                                view.refreshProduct(productId)
                                view.onMapCount(mapCounter)
                            }
                        } else {
                            sendProductsMap(productId)
                        }
                    }

                    // If the count cannot be fetched, no download is started; the row is refreshed
                    // and the resolved error is shown.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        runOnView { view ->
                            view.refreshProduct(productId)
                            view.showError(networkErrorHandler.getErrorMessage(e))
                        }
                    }
                },
                GetRedownloadedMapsCount.Params.create(downloadType)
            )
        } else {
            sendProductsMap(productId)
        }
    }

    /**
     * Disposes every interactor used here. Because they are lateinit, calling this before all
     * seven are assigned throws.
     */
    override fun onDestroy() {
        fetchProductsByCategoryInteractor.dispose()
        fetchUnlockedUserProductsByCategoryInteractor.dispose()
        getDatabaseUnlockedProductsByCategoryInteractor.dispose()
        saveTrailsProductsInteractor.dispose()
        sendProductsMapInteractor.dispose()
        saveUserMapInteractor.dispose()
        getRedownloadedMapsCount.dispose()
    }

    override fun filterProducts(categoryId: String, title: String) {
        // An empty categoryId returns without touching the view.
        if (categoryId.isEmpty()) return

        if (title.isNotEmpty()) {
            val filtered = currentProducts.filter {
                val name = it.product.title
                // The match is on the whole title and ignores case, not on a substring. For
                // example, "alps" matches a product titled "Alps" but not one titled "Alps North".
                name.equals(title, true)
            }
            runOnView { it.showProducts(filtered) }
        } else {
            // An empty title shows every product, as a new list holding the same items rather than
            // the currentProducts list itself.
            val filtered = ArrayList<ProductItem>()
            filtered.addAll(currentProducts)
            runOnView { it.showProducts(filtered) }
        }
    }

    /**
     * The network fetch runs after both success and failure. Stored products therefore appear
     * first, and the network result replaces them when it arrives.
     */
    private fun loadFromDatabase(c: String) {
        getDatabaseUnlockedProductsByCategoryInteractor.execute(object : InteractorCallback<List<UnlockedProductDb>>() {
            override fun onSuccess(goVistaDbs: List<UnlockedProductDb>) {
                super.onSuccess(goVistaDbs)
                val productItems = mapProducts(goVistaDbs)
                currentProducts = productItems
                runOnView { view ->
                    view.showProducts(productItems)
                    view.hideLoading()
                }
                fetchUnlockedFromNetwork(c)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                runOnView { view ->
                    if (t is NoDbEntryException) {
                        runOnView { it.showProducts(emptyList()) }
                    } else {
                        view.showError(networkErrorHandler.getErrorMessage(t))
                    }
                    view.hideLoading()
                }
                fetchUnlockedFromNetwork(c)
            }
        }, GetDatabaseUnlockedProductsByCategoryIdUseCase.GetDatabaseUnlockedProductsByCategoryIdParams.create(c))
    }

    /**
     * Works like the onNext of loadProducts but shows no empty message. Its errors go to showError
     * with the throwable's raw message instead of the resolved one.
     */
    private fun fetchUnlockedFromNetwork(c: String) {
        fetchUnlockedUserProductsByCategoryInteractor.execute(object : OfflineMapsObserver<GoVistaResponse>() {
            override fun onNext(response: GoVistaResponse) {
                runOnView { view ->
                    view.hideLoading()
                    val goVistaItems = response.products
                    saveTrailsProducts(goVistaItems)
                    val mappedProducts = mapProducts(goVistaItems)
                    view.showProducts(mappedProducts)
                    currentProducts = mappedProducts
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                runOnView { it.hideLoading() }
                if (DeviceUtils.isNetworkError(t)) {
                    runOnView { it.showNetworkError() }
                } else {
                    runOnView { it.showError(t.message) }
                }
            }
        }, FetchUnlockedUserProductsByCategoryInteractor.Params.create(c))
    }

    /**
     * The save is not awaited. Its outcome is only logged by SaveTrailsObserver, and the list is
     * shown whether or not the save succeeds.
     */
    private fun saveTrailsProducts(list: List<UnlockedProductDb>) {
        saveTrailsProductsInteractor.execute(
                ProductsPresenter.SaveTrailsObserver(),
                SaveTrailsProductsInteractor.Params.create(list))
    }

    /**
     * The view starts the download only after the map is stored, and it receives both the server
     * reply and the stored OfflineMapDb. A failed save is only printed; the view is not told.
     */
    private fun saveUserMap(response: GeneralProductMapResponse) {
        saveUserMapInteractor.execute(
                object : InteractorCallback<OfflineMapDb>() {
                    override fun onSuccess(offlineMapDb: OfflineMapDb) {
                        super.onSuccess(offlineMapDb)
                        runOnView { it.startMapDownload(response, offlineMapDb) }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        t.printStackTrace()
                    }
                }, SaveUserMapUseCase.SaveUserMapParams.create(response))
    }

    /**
     * The parameter is the product id passed by downloadMap. It is used both for the request and
     * for refreshing that product's row on failure.
     */
    private fun sendProductsMap(c: String) {
        sendProductsMapInteractor.execute(object : OfflineMapsObserver<GeneralProductMapResponse>() {
            override fun onNext(mapResponse: GeneralProductMapResponse) {
                saveUserMap(mapResponse)
            }

            // Failures are printed, and the view refreshes the product and shows the error.
            override fun onError(t: Throwable) {
                super.onError(t)
                t.printStackTrace()
                runOnView { view ->
                    view.refreshProduct(c)
                    if (DeviceUtils.isNetworkError(t)) {
                        view.showNetworkError()
                    } else {
                        view.showError(networkErrorHandler.getErrorMessage(t))
                    }
                }
            }
        }, SendProductMapToServerUseCase.SendProductMapToServerParams.create(c))
    }

    /**
     * Each record becomes one item, in the same order. A null shopLink becomes an empty string.
     */
    private fun mapProducts(items: List<UnlockedProductDb>): ArrayList<ProductItem> {
        val list = ArrayList<ProductItem>()
        for (productDb in items) {
            list.add(ProductItem(productDb, productDb.isUnlocked, productDb.isDownloaded, productDb.shopLink
                    ?: ""))
        }
        return list
    }

    /**
     * Logs the result of saving the products and passes nothing back to the presenter or the view.
     */
    internal class SaveTrailsObserver : InteractorCallback<Boolean>() {
        override fun onSuccess(or: Boolean) {
            Logger.info("Trails are saved successfully in database")
        }

        override fun onError(t: Throwable) {
            super.onError(t)
            Logger.error("Error when trails are saved in database: ")
            t.printStackTrace()
        }
    }
}

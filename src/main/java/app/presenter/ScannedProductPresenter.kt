/*
 * Takes a scanned product to either its unlocked or unlock-failed screen. For a product marked
 * unlocked, it unlocks it on the server while online. For a "map" download it then loads the
 * user's maps and finds the stored offline map with the same product id. Control runs
 * onProductScanned, handleUserProduct, unlockProduct, loadUserMaps, loadOfflineMap, and each later
 * step starts only from the success callback of the step before it. Errors from the map steps hide
 * progress and show a message from networkErrorHandler. Offline, the view is simply finished.
 */
package app.presenter

import app.base.BasePresenter
import app.product.ProductDetails
import app.remote.ErrorMessageResolver
import app.usecase.GetLoggedUserUseCase
import app.usecase.GetUserMapsInteractor
import app.usecase.SaveUserMapUseCase
import app.usecase.SendProductMapToServerUseCase
import app.usecase.UnlockProductUseCase
import app.interactor.InteractorCallback
import app.interactor.OfflineMapsObserver
import app.contract.ProductActivationResultPresenter
import app.contract.ProductActivationResultView
import eu.ixmero.kompass.model.UnlockedProductResponse
import eu.ixmero.kompass.model.UserMapsData
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import javax.inject.Inject
import offlinemap.GetOfflineMapsDbInteractor
import offlinemap.GetRedownloadedMapsCount

class ScannedProductPresenter : BasePresenter<ProductActivationResultView>(), ProductActivationResultPresenter {

    /**
     * Set only when loadOfflineMap finds a stored map whose product id matches, and null until
     * then.
     */
    private var offlineMap: OfflineMapDb? = null

    @Inject
    lateinit var userMapsInteractor: GetUserMapsInteractor

    @Inject
    lateinit var offlineMapsDbInteractor: GetOfflineMapsDbInteractor

    @Inject
    lateinit var networkErrorHandler: ErrorMessageResolver

    @Inject
    lateinit var saveProductInteractor: GetLoggedUserUseCase

    @Inject
    lateinit var unlockUserProductInteractor: UnlockProductUseCase

    @Inject
    lateinit var offlineMapInteractor: SendProductMapToServerUseCase

    @Inject
    lateinit var saveUserMapInteractor: SaveUserMapUseCase

    @Inject
    lateinit var productSyncInteractor: GetRedownloadedMapsCount


    /**
     * The returned UserMapsData is not read here: success only moves on to the stored offline map
     * lookup for the same productId.
     */
    private fun loadUserMaps(productId: Int) {
        userMapsInteractor.execute(object : InteractorCallback<UserMapsData>() {
            override fun onSuccess(userMapsResponse: UserMapsData) {
                super.onSuccess(userMapsResponse)
                loadOfflineMap(productId)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dispatchToView {
                    hideProgress()
                    showErrorMessage(networkErrorHandler.getErrorMessage(e))
                }
            }
        }, null)
    }

    private fun loadOfflineMap(id: Int) {
        offlineMapsDbInteractor.execute(object : OfflineMapsObserver<List<OfflineMapDb>>() {
            override fun onNext(offlineMaps: List<OfflineMapDb>) {
                super.onNext(offlineMaps)
                // When no stored map has this product id, an error is shown and offlineMap keeps
                // its earlier value. The id is compared as an Int, so the stored value must
                // convert to it.
                val map = try {
                    // first throws NoSuchElementException when nothing matches, and toInt throws
                    // NumberFormatException on a non-numeric id. Both are RuntimeExceptions, so
                    // either one lands in the catch.
                    offlineMaps.first { it.productId?.toInt() == id }
                } catch (e: RuntimeException) {
                    dispatchToView {
                        hideProgress()
                        showErrorMessage(networkErrorHandler.getErrorMessage(e))
                    }
                    // Leaves onNext only, so a missing match never reaches the activated state
                    // below.
                    return
                }
                // The qualified this is needed because plain this here is the anonymous observer,
                // not the presenter.
                this@ScannedProductPresenter.offlineMap = map
                dispatchToView {
                    hideProgress()
                    showActivatedState()
                }


            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dispatchToView {
                    hideProgress()
                    showErrorMessage(networkErrorHandler.getErrorMessage(e))
                }
            }
        }, null)
    }

    /**
     * Progress is shown before the request. For downloadType "map" it stays up until
     * loadOfflineMap ends, and for any other type it is hidden at once after success. The params
     * carry productId as a String and a flag that is true only when publicProductKey equals that
     * exact string; null gives false.
     */
    private fun unlockProduct(productId: Int, downloadType: String, publicProductKey: String?) {
        if (isOnline()) {
            dispatchToView { showProgress() }
            unlockUserProductInteractor.execute(object : InteractorCallback<UnlockedProductResponse>() {
                override fun onSuccess(t: UnlockedProductResponse) {
                    super.onSuccess(t)
                    dispatchToView {
                        showActivatedState()
                    }
                    // showActivatedState has already been dispatched above, so on the "map" path
                    // the view shows it before the map lookup and again once a match is found.
                    if (downloadType == "map")
                        loadUserMaps(productId)
                    else {
                        dispatchToView {
                            hideProgress()
                            showActivatedState()
                        }
                    }
                }


                override fun onError(e: Throwable) {
                    super.onError(e)
                    dispatchToView {
                        showError(e)
                        hideProgress()
                    }

                    e.printStackTrace()


                }
            }, UnlockProductUseCase.Params.create(productId.toString(), publicProductKey == "999"))
        } else {
            // With no connection, no request is made and no message is shown; the screen just
            // closes.
            dispatchToView {
                finish()
            }

        }
    }

    private fun showScannedProduct(product: ProductDetails) {
        dispatchToView { showUnlockingFailed(product) }
    }

    /**
     * categoryId is passed on as the public product key. A null downloadType becomes "", so it
     * takes the non-map branch.
     */
    private fun handleUserProduct(product: ProductDetails) {
        val productId = product.id
        val publicProductKey = product.categoryId

        val downloadType = product.downloadType ?: ""
        unlockProduct(productId, downloadType, publicProductKey)
    }

    /**
     * Only the unlocked flag decides the path: true goes to the server unlock, false goes straight
     * to showUnlockingFailed.
     */
    override fun onProductScanned(scannedProduct: ProductDetails) {

        if (scannedProduct.unlocked)
            handleUserProduct(scannedProduct)
        else
            showScannedProduct(scannedProduct)

    }


    /**
     * Releases the use cases this presenter executes.
     */
    override fun disposeInteractors() {
        unlockUserProductInteractor.dispose()
        userMapsInteractor.dispose()
        offlineMapsDbInteractor.dispose()
        saveProductInteractor.dispose()
        unlockUserProductInteractor.dispose()
        saveUserMapInteractor.dispose()
    }


}

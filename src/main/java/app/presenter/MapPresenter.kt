/*
 * Drives the map product details screen: it decides whether a map may be fetched, fetches it,
 * stores it, and tells the view to start the offline download. It also checks whether a product is
 * unlocked and removes a stored map. The download path runs from requestMap to downloadProductMap.
 * Its onNext hands each response to saveMap, whose success passes both the response and the stored
 * OfflineMapDb to the view. Every result reaches the view through runOnView, and the injected use
 * cases must be set before any request method runs.
 */
package app.presenter

import app.base.BasePresenter
import app.interactor.InteractorCallback
import app.interactor.OfflineMapsObserver
import app.contract.MapProductDetailsPresenter
import app.contract.MapProductDetailsView
import app.usecase.DownloadMapUseCase
import app.usecase.GetUnlockedProductByIdUseCase
import app.usecase.SaveUserMapUseCase
import app.usecase.SendProductMapToServerUseCase
import app.util.DeviceUtils
import eu.ixmero.kompass.exceptions.NoDbEntryException
import eu.ixmero.kompass.model.GeneralProductMapResponse
import eu.ixmero.kompass.model.MapCount
import eu.ixmero.kompass.model.db_models.OfflineMapDb
import eu.ixmero.kompass.model.db_models.UnlockedProductDb
import javax.inject.Inject
import offlinemap.GetRedownloadedMapsCount

class MapPresenter : BasePresenter<MapProductDetailsView>(), MapProductDetailsPresenter {

    @Inject
    lateinit var getDatabaseUnlockedProductInteractor: GetUnlockedProductByIdUseCase

    @Inject
    lateinit var sendProductsMapInteractor: SendProductMapToServerUseCase

    @Inject
    lateinit var saveUserMapInteractor: SaveUserMapUseCase

    /**
     * Backs deleteOfflineMap; its success value is a Long that the presenter ignores.
     */
    @Inject
    lateinit var deleteOfflineMapDbInteractor: DownloadMapUseCase

    @Inject
    lateinit var getRedownloadedMapsCount: GetRedownloadedMapsCount
    
    override fun requestMap(productId: String, productType: String) {

        // Without premium access the re-download limit is checked before requesting the map
        if (!userRepository.isProUser()) {

            getRedownloadedMapsCount.execute(object : InteractorCallback<MapCount>() {
                override fun onSuccess(mapCounter: MapCount) {
                    super.onSuccess(mapCounter)
                    // When DeviceUtils.isMapCountReached reports the limit for this MapCount, the
                    // view gets the counter via onMapCount and no map request is sent; otherwise
                    // the download proceeds.
                    if (DeviceUtils.isMapCountReached(mapCounter)) {
                        runOnView {
                            it.hideProgress()
                            it.onMapCount(mapCounter)
                        }
                    } else {
                        downloadProductMap(productId)
                    }
                }

                // A failed count lookup ends the flow: progress is hidden, the error is shown, and
                // no download starts.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    runOnView {
                        it.hideProgress()
                        it.showError(e)
                    }
                }
            }, GetRedownloadedMapsCount.Params.of(productType))
        } else {
            // Users for whom isProUser is true skip the count lookup entirely.
            downloadProductMap(productId)
        }
    }

    /**
     * Reports the stored unlock record to the view. A NoDbEntryException is handled as "no
     * record", which hides the unlock button. Any other error only prints a stack trace and leaves
     * the view untouched.
     */
    override fun checkUnlockedProduct(productId: String) {
        getDatabaseUnlockedProductInteractor.execute(object : InteractorCallback<UnlockedProductDb>() {
            override fun onSuccess(product: UnlockedProductDb) {
                super.onSuccess(product)
                runOnView {
                    it.onProductLoaded(product)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                when (e) {
                    is NoDbEntryException -> runOnView {
                        it.hideUnlockButton()
                    }
                    else -> {
                        e.printStackTrace()
                    }
                }
            }
        }, GetUnlockedProductByIdUseCase.GetUnlockedProductByIdParams.of(productId))
    }

    /**
     * Persists the server response as an OfflineMapDb before the view starts the file download, so
     * the view receives the stored record together with the response.
     */
    private fun saveMap(response: GeneralProductMapResponse) {
        saveUserMapInteractor.execute(object : InteractorCallback<OfflineMapDb>() {
            override fun onSuccess(offlineMapDb: OfflineMapDb) {
                super.onSuccess(offlineMapDb)
                runOnView {
                    it.startOfflineDownload(response, offlineMapDb)
                }
            }

            // On a save failure only the stack trace is printed; the view is not called.
            override fun onError(e: Throwable) {
                super.onError(e)
                e.printStackTrace()
            }
        }, SaveUserMapUseCase.SaveUserMapParams.of(response))
    }

    /**
     * Tells the view the download started before anything is sent. This method uses
     * OfflineMapsObserver instead of InteractorCallback, so each emitted response arrives through
     * onNext and goes to saveMap.
     */
    private fun downloadProductMap(productId: String) {
        runOnView {
            it.onDownloadStarted()
        }

        sendProductsMapInteractor.execute(object : OfflineMapsObserver<GeneralProductMapResponse>() {

            override fun onNext(mapResponse: GeneralProductMapResponse) {
                saveMap(mapResponse)
            }

            // A failed request reports both onDownloadError and the error itself to the view.
            override fun onError(e: Throwable) {
                super.onError(e)
                e.printStackTrace()
                runOnView { it.onDownloadError(); it.showError(e) }
            }
        }, SendProductMapToServerUseCase.SendProductMapToServerParams.of(productId))
    }


    override fun deleteOfflineMap(productId: String) {
        deleteOfflineMapDbInteractor.execute(object : InteractorCallback<Long>() {
            override fun onSuccess(result: Long) {
                super.onSuccess(result)
                runOnView { it.onDownloadCancelled() }

            }

            // A NoDbEntryException is treated like success, because there was nothing to remove,
            // so the view still gets onDownloadCancelled. Every other failure reports
            // onDownloadError.
            override fun onError(e: Throwable) {
                super.onError(e)
                if (e is NoDbEntryException) {
                    runOnView { it.onDownloadCancelled() }
                } else {
                    runOnView { it.onDownloadError() }
                }
            }
        }, DownloadMapUseCase.Params.of(productId))
    }

    /**
     * Disposes the lookup, send, save and count use cases when the presenter is torn down.
     */
    override fun onDestroy() {
        getDatabaseUnlockedProductInteractor.dispose()
        sendProductsMapInteractor.dispose()
        saveUserMapInteractor.dispose()
        getRedownloadedMapsCount.dispose()
    }
}

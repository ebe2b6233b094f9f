/*
 * Checks an entered product code against the product's known codes and, on a match, asks the
 * server to unlock that product. onProductCodeEntered shows progress and does the lookup. A match
 * calls unlockProduct, which needs connectivity; without it, a network error is shown and no
 * request is sent. The unlock result either reinitializes the view or shows the error, and both
 * outcomes hide progress.
 */
package app.presenter

import app.base.BasePresenter
import app.dialogs.UnlockProduct
import app.interactor.InteractorCallback
import app.usecase.GetLoggedUserUseCase
import app.usecase.UnlockProductUseCase
import app.util.CollectionUtils
import app.contract.ActivateProductView as UnlockProductView
import eu.ixmero.kompass.model.UnlockedProductResponse
import java.util.ArrayList
import javax.inject.Inject

class UnlockProductPresenter : BasePresenter<UnlockProductView>(), app.contract.UnlockProductContract {

    @Inject
    lateinit var productUnlockHelper : GetLoggedUserUseCase

    @Inject
    lateinit var unlockUserProductInteractor: UnlockProductUseCase

    /**
     * Delegates the membership test to CollectionUtils, passing the list first and the value
     * second.
     */
    private fun listContains(s: String, list: ArrayList<String>): Boolean {
        return CollectionUtils.contains(list, s)
    }

    private fun unlockProduct( s: String, s1: String) {

        // When offline, no request is sent and only the network error is shown.
        if (isOnline ) {

            callView({ view ->
                view as UnlockProductView

                view.showProgress()
            })


            unlockUserProductInteractor.execute(object : InteractorCallback<UnlockedProductResponse>() {
                override fun onSuccess(t: UnlockedProductResponse) {
                    super.onSuccess(t)
                    callView({ view ->
                        view as UnlockProductView

                        // After a successful unlock, the view reinitializes itself and then the
                        // progress indicator is hidden.
                        view.initialize()
                        view.hideProgress()
                    })
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callView({ view ->
                        view as UnlockProductView
                        view.showError(e)
                        view.hideProgress()
                    })
                    e.printStackTrace()
                }
            }, UnlockProductUseCase.Params.create(s, s1 == "999"))
        } else {
            callView({ view ->
                view as UnlockProductView

                view.showNetworkError()
            })
        }
    }

    override fun onDestroy() {
        // Cancels the pending unlock subscription so its callbacks do not reach a destroyed view.
        unlockUserProductInteractor.unsubscribe()
    }


    override fun onProductCodeEntered(inputValue: String, product: UnlockProduct) {
        callView({ view ->
            view as UnlockProductView
            view.showProgress()
            // With a null code list, no code is checked and no unlock starts.
            if (product.codes != null) {
                if (listContains(inputValue, product.codes)) {
                    unlockProduct(product.productId, product.isMapDownload)
                } else {
                    // A code that is not in the list shows the no-argument error and ends the
                    // progress started above.
                    view.showError()
                    view.hideProgress()
                }
            }
        })
    }
}

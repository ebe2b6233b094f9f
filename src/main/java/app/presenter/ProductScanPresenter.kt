/*
 * Handles an ISBN scan-or-entry screen. Scanned ISBNs are echoed to the view as they are, typed
 * ones are hyphenated by formatIsbn, and in both cases a main-looper Handler resets the view five
 * seconds later. searchProduct checks connectivity first, then runs the ISBN lookup use case and
 * shows the product, a cleared result or an error. checkConnection asks publicRepository and
 * requests login when it reports no connection, and onDestroy disposes the lookup after the base
 * cleanup.
 */
package app.presenter

import android.os.Handler
import android.os.Looper
import app.base.BasePresenter
import app.contract.ProductScanContract
import app.contract.ScanProductView
import app.interactor.InteractorCallback
import app.product.ProductDetails
import app.repository.PublicRepository
import app.usecase.ProductByIsbnUseCase
import eu.ixmero.kompass.model.ScannedProductResponse
import javax.inject.Inject

class ProductScanPresenter : BasePresenter<ScanProductView>(), ProductScanContract {
    /**
     * Bound to the main looper, so the delayed reset runs on the UI thread whichever thread posts
     * it.
     */
    private val handler = Handler(Looper.getMainLooper())

    @Inject
    lateinit var findProductInteractor: ProductByIsbnUseCase

    @Inject
    lateinit var publicRepository: PublicRepository

    /**
     * shouldFormat is true for typed input and false for scanned input.
     */
    private fun searchIsbn(isbn: String, shouldFormat: Boolean) {
        dispatchView { view ->
            if (shouldFormat) {
                view.showIsbn(formatIsbn(isbn))
            } else {
                view.showIsbn(isbn)
            }
        }

        // reset the view after 5 seconds
        handler.postDelayed({
           dispatchView { view ->
               view.resetView()
           }
        }, 5000)
    }

    /**
     * Add '-' separator after:
     * - 3rd number
     * - 4th number
     * - 9th number
     * - 12th number
     */
    private fun formatIsbn(isbn: String): String {
        val formatedIsbn = StringBuilder()
        isbn.mapIndexed { _, _ -> formatedIsbn }

        // Example: "9783161484100" becomes "978-3-16148-410-0"; input of exactly length 4, 9 or 12
        // ends with a hyphen, for example "1234" becomes "123-4-".
        for (i in isbn.indices) {
            val isbnChar = isbn.get(i)
            if (i == 2 || i == 3 || i == 8 || i == 11) {
                formatedIsbn.append("$isbnChar-")
            } else {
                formatedIsbn.append(isbnChar)
            }
        }
        return formatedIsbn.toString()
    }

    override fun onIsbnScanned(isbnNumber: String) {
        searchIsbn(isbnNumber, false)
    }

    override fun onIsbnEntered(isbnNumber: String) {
        searchIsbn(isbnNumber, true)
    }

    override fun searchProduct(isbnNumber: String) {
        // When offline the view gets showNetworkError and loading is never shown.
        if (!isOnline()) {
            dispatchView { view -> view.showNetworkError() }
        } else {
            dispatchView { view -> view.showLoading() }
            findProductInteractor.execute( object : InteractorCallback<ScannedProductResponse>() {
                override fun onSuccess(response: ScannedProductResponse) {
                    super.onSuccess(response)
                    // A response without a product clears the result instead of showing details.
                    if (response.product == null) {
                        dispatchView { view -> view.clearResult() }
                    } else {
                        // Null errorMessage and errorLink become empty strings before building
                        // ProductDetails.
                        dispatchView { view -> view.showProduct(ProductDetails(response.product, response.isUnlocked, response.errorMessage ?: "", response.errorLink ?: "")) }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On failure the loading is hidden, the old result cleared and the raw
                    // Throwable passed to the view.
                    dispatchView { view ->
                        view.hideLoading()
                        view.clearResult()
                        view.showError(e)
                    }
                }
            }, ProductByIsbnUseCase.ProductByIsbnParams.create(isbnNumber))
        }
    }

    override fun checkConnection() {
        // A connected repository leads to no view call; only a disconnected one triggers
        // onLoginRequired.
        if (!publicRepository.isConnected()) {
            dispatchView { view -> view.onLoginRequired() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findProductInteractor.dispose()
    }

}

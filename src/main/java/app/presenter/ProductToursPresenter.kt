/*
 * Drives a product's tour list. loadProductDetails hides loading and then either shows tours
 * stored in the database before fetching them through productToursInteractor, or fetches them
 * directly. Every result passes through storeTours, which replaces the tours cache and shows it;
 * filterTours searches that cache by title. checkProductUnlocked reads a product's unlocked flag
 * from the database and maps a missing entry to locked. shareTour builds the share dialog from the
 * session's share URL and the login state.
 */
package app.presenter

import app.interactor.InteractorCallback
import app.contract.UnlockedProductDetailsPresenter as ToursPresenter
import app.usecase.CollectionItemsUseCase
import app.usecase.GetUnlockedProductByIdUseCase
import app.usecase.TourDetailsUseCase
import app.contract.UnlockedProductDetailsView as ProductToursView
import eu.ixmero.kompass.exceptions.NoDbEntryException
import eu.ixmero.kompass.model.FetchProductDetailsModel
import eu.ixmero.kompass.model.FetchingToursDetailsModel
import eu.ixmero.kompass.model.MainTourDetailsModel
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import eu.ixmero.kompass.model.db_models.UnlockedProductDb

class ProductToursPresenter : TourDetailsPresenter2<ProductToursView>(), ToursPresenter {
    /**
     * Replaced only by storeTours and read by filterTours.
     */
    private var tours = ArrayList<MainTourDetailsModel>()

    override fun shareTour(tourId: String, tourTitle: String) {
        postToView { shareTourDetails(tourId, tourTitle, this@ProductToursPresenter, it) }
    }

    lateinit var productToursInteractor: TourDetailsUseCase

    lateinit var databaseProductToursInteractor: CollectionItemsUseCase

    lateinit var databaseUnlockedProductInteractor: GetUnlockedProductByIdUseCase

    override fun loadProductDetails(productDetails: FetchProductDetailsModel, source: Boolean) {
        postToView { hideProgress(it) }
        // Tours stored in the database are shown first, then fetched again
        if (source) {
            loadToursByPublishNumber(productDetails)
        } else {
            // With source false the database is skipped entirely.
            loadTours(productDetails)
        }

    }

    /**
     * A case-insensitive title match, so "lake" matches "Lake Trail". An empty query shows a copy
     * of the full cache.
     */
    override fun filterTours(newSearchText: String) {
        if (newSearchText.isNotEmpty()) {
            val filtered = tours.filter { it.title.contains(newSearchText, true) }
            postToView { showSearchResults(filtered, it) }
        } else {
            // This local shadows the field, which is why the copy reads this.tours.
            val tours: MutableList<MainTourDetailsModel> = mutableListOf()
            tours.addAll(this.tours)
            postToView { showAllTours(tours as ArrayList<MainTourDetailsModel>, it) }
        }

    }

    override fun reloadTours(productDetails: FetchProductDetailsModel) {
        loadTours(productDetails)
    }

    /**
     * A missing row is shown as locked. Any other error is only logged, and the view keeps its
     * current state.
     */
    override fun checkProductUnlocked(productId: String) {
        databaseUnlockedProductInteractor
            .execute(object : InteractorCallback<UnlockedProductDb>() {
                override fun onSuccess(product: UnlockedProductDb) {
                    super.onSuccess(product)
                    runOnView {
                        it.showUnlockedState(product.isUnlocked)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (e is NoDbEntryException) {
                        runOnView {
                            it.showUnlockedState(false)
                        }
                    } else {
                        e.printStackTrace()
                    }
                }
            }, GetUnlockedProductByIdUseCase.GetUnlockedProductByIdParams.of(productId))
    }

    /**
     * Public and shared by reloadTours and the database path. On success its result replaces any
     * database tours already shown, and only then is progress hidden. On error the exception is
     * passed to the view as it is.
     */
    fun loadTours(productDetails: FetchProductDetailsModel) {
        productToursInteractor
            .execute(object : InteractorCallback<FetchingToursDetailsModel>() {
                override fun onSuccess(tourCollecton: FetchingToursDetailsModel) {
                    super.onSuccess(tourCollecton)
                    val toursModel = tourCollecton.toFetchingToursModel()
                    storeTours(toursModel.tours)
                    runOnView {
                        it.hideProgress()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    runOnView {
                        it.onError(e)
                    }
                }
            }, TourDetailsUseCase.ProductDetailsParams.of(productDetails))
    }

    /**
     * Both branches end in loadTours, so a failed or empty database read still leads to a fetch.
     * On success progress stays visible until loadTours finishes.
     */
    private fun loadToursByPublishNumber(productDetails: FetchProductDetailsModel) {
        databaseProductToursInteractor
            .execute(
                object : InteractorCallback<List<CollectionItemDb>>() {
                    override fun onSuccess(collectionItemDbs: List<CollectionItemDb>) {
                        super.onSuccess(collectionItemDbs)
                        val tours = ArrayList<MainTourDetailsModel>()
                        collectionItemDbs.forEach {
                            // Null entries in the database list are skipped.
                            it?.let { tours.add(it.toMainTourDetailsModel()) }
                        }
                        storeTours(tours)
                        loadTours(productDetails)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        runOnView {
                            it.hideProgress()
                        }
                        loadTours(productDetails)
                    }
                }, CollectionItemsUseCase.Params.of(productDetails.publishNumber))
    }

    /**
     * The field is assigned before posting so that a filter run after this call searches the new
     * list.
     */
    private fun storeTours(toursData: ArrayList<MainTourDetailsModel>) {
        this.tours = toursData
        postToView { showStoredTours(toursData, it) }
    }

    /**
     * Disposes the fetch and unlocked-product use cases after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        productToursInteractor.dispose()
        databaseUnlockedProductInteractor.dispose()
    }

    companion object {

        private fun hideProgress(view: ProductToursView) {
            view.hideLoading()
        }

        private fun shareTourDetails(
            tourId: String,
            tourTitle: String,
            presenter: ProductToursPresenter,
            view: ProductToursView
        ) {
            // A missing share URL becomes an empty string, and the dialog still opens.
            val shareUrl = presenter.userSession.getShareUrl() ?: ""
            view.showShareDialog(tourId, tourTitle, shareUrl, presenter.isLoggedIn())
        }

        private fun showSearchResults(list: List<MainTourDetailsModel>, view: ProductToursView) {
            view.showTours(list)
        }

        private fun showAllTours(list: ArrayList<MainTourDetailsModel>, view: ProductToursView) {
            view.showTours(list)
        }
        private fun showStoredTours(list: ArrayList<MainTourDetailsModel>, view: ProductToursView) {
            view.showTours(list)
        }

        /**
         * crossinline is required because callback is invoked inside the postToView lambda, where
         * non-local returns are not allowed.
         */
        private inline fun ProductToursPresenter.runOnView(
            crossinline callback: (ProductToursView) -> Unit
        ) {
            postToView { callback(it) }
        }
    }
}

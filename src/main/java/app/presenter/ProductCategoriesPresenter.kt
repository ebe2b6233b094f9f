/*
 * Drives a product-categories screen from three injected use cases and shows their results on the
 * attached view. onStart loads the full category list. onResume checks connectivity and, when
 * online, loads the user's categories from the database and converts each row to a
 * ProductsCategory for display. It then requests the unlocked categories, whether the database
 * load succeeded or failed. Every result reaches the view only through callView, each success or
 * failure path hides the progress indicator, and onDestroy unsubscribes all three use cases.
 */
package app.presenter

import app.base.BasePresenter
import app.interactor.InteractorCallback
import app.usecase.GetDatabaseUserCategoriesUseCase
import app.usecase.ProductCategoriesUseCase
import app.usecase.SaveProductCategoriesUseCase
import app.util.AppUtils
import app.util.DeviceUtils
import app.logging.Logger
import app.contract.CategoriesView as ProductCategoriesView
import eu.ixmero.kompass.exceptions.UserNotLoggedInException
import eu.ixmero.kompass.model.ProductCategoriesDb
import eu.ixmero.kompass.model.ProductsCategories
import eu.ixmero.kompass.model.ProductsCategory
import javax.inject.Inject

/**
 * Implements the categories presenter contract; the generic argument fixes the view type, yet each
 * callback below still casts the view to ProductCategoriesView before using it.
 */
class ProductCategoriesPresenter : BasePresenter<ProductCategoriesView>(), app.contract.ProductsCategoriesPresenter {

    /*
     * An interactor that fetches all categories
     * */
    @Inject
    lateinit var fetchProductCategoriesInteractor: SaveProductCategoriesUseCase

    /*
     * An interactor that fetches unlocked categories
     * */
    @Inject
    lateinit var fetchUnlockedProductCategoriesInteractor: ProductCategoriesUseCase

    /*
    * A use case that fetches only user categories from database.
    * */
    @Inject
    lateinit var databaseUserCategoriesInteractor: GetDatabaseUserCategoriesUseCase

    override fun onStart() {
        // Runs on each start, and the request carries no parameters because execute is passed
        // null.
        fetchAllCategories()
    }

    /*
     * Fetch all categories
     * */
    private fun fetchAllCategories() {
        // Switches the view to its content state before the request is sent, so results arrive
        // into a visible layout.
        callView { view ->
            view as ProductCategoriesView
            view.showContent()
        }

        fetchProductCategoriesInteractor.execute(object : InteractorCallback<ProductsCategories>() {
            override fun onSuccess(productsCategories: ProductsCategories) {
                super.onSuccess(productsCategories)
                callView({ view ->
                    view as ProductCategoriesView

                    view.hideProgress()
                    // An empty list skips showCategories, so whatever the view already shows stays
                    // in place after progress is hidden.
                    if (!AppUtils.isListEmpty(productsCategories.categories)) {
                        view.showCategories(productsCategories.categories)
                    }
                })
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                Logger.log(e)
                callView({ view ->
                    view as ProductCategoriesView
                    view.hideProgress()
                })

                // Network failures get their own message; any other failure passes its message
                // text to onLoadFailed, or an empty string when the throwable has none.
                if (DeviceUtils.isNetworkError(e)) {
                    callView({ view ->
                        view as ProductCategoriesView
                        view.showNetworkError()
                    })
                } else {
                    callView({ view ->
                        view as ProductCategoriesView
                        view.onLoadFailed(e.message.orEmpty())
                    })
                }
            }
        }, null)
    }

    /*
     * Fetch only the unlocked categories
     * */
    private fun fetchUnlockedCategories() {
        fetchUnlockedProductCategoriesInteractor.execute(object : InteractorCallback<ProductsCategories>() {
            override fun onSuccess(productsCategories: ProductsCategories) {
                super.onSuccess(productsCategories)
                callView({ view ->
                    view as ProductCategoriesView

                    view.hideProgress()
                    if (!AppUtils.isListEmpty(productsCategories.categories)) {
                        view.showCategories(productsCategories.categories)
                    }
                })
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                Logger.log(e)
                callView({ view ->
                    view as ProductCategoriesView
                    view.hideProgress()
                })

                // Unlike the full fetch, a network error here only hides progress; only other
                // failures reach onLoadFailed.
                if (!DeviceUtils.isNetworkError(e)) {
                    callView({ view ->
                        view as ProductCategoriesView
                        view.onLoadFailed(e.message.orEmpty())
                    })
                }
            }
        }, null)
    }

    override fun onDestroy() {
        // Cancels all three subscriptions so that no late callback calls into a view that is gone.
        fetchProductCategoriesInteractor.unsubscribe()
        fetchUnlockedProductCategoriesInteractor.unsubscribe()
        databaseUserCategoriesInteractor.unsubscribe()
    }

    override fun onResume() {
        // Runs on every resume, so the user categories and the unlocked list are requested again
        // each time the screen comes back.
        loadUserCategories()
    }

    private fun loadUserCategories() {
        // When offline, the login prompt is shown instead and no request is made.
        if (isOnline) {
            loadCategories()
        } else {
            callView({ view ->
                view as ProductCategoriesView
                view.showLoginRequired()
            })
        }
    }

    private fun loadCategories() {
        databaseUserCategoriesInteractor.execute(
                object : InteractorCallback<List<*>>() {
                    override fun onSuccess(productCategoriesDbList : List<*>) {
                        super.onSuccess(productCategoriesDbList)
                        callView( {view ->
                            view as ProductCategoriesView
                            // The callback receives an untyped List, so each element is cast to
                            // ProductCategoriesDb, and any other element type throws
                            // ClassCastException here. The fields are copied in constructor order:
                            // id, imageUrl, name, description, mapStyle, productCount.
                            view.showCategories(productCategoriesDbList.map { (it as ProductCategoriesDb).run { ProductsCategory(id, imageUrl, name, description, mapStyle, productCount) } })
                            view.hideProgress()
                        })

                        // Chains the unlocked-categories request after the database result, so its
                        // own showCategories call comes after the one just made.
                        fetchUnlockedCategories()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callView( {view ->
                            view as ProductCategoriesView

                            view.hideProgress()
                            // A user who is not logged in sees the login prompt rather than a
                            // failure message.
                            if (e is UserNotLoggedInException){
                                view.showLoginRequired()
                            }else{
                                view.onLoadFailed(e.message.orEmpty())
                            }
                        })
                        // Also called on the error path, so the unlocked list is requested even
                        // when the database load fails.
                        fetchUnlockedCategories()
                    }
                }, null)

    }
}

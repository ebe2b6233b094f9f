/*
 * Drives a start screen that shows notifications, news, trails, tour collections and products,
 * along with a pro banner, a profile image and the current user. Most sections are loaded
 * cache-first: whatever the database holds is shown, and then the matching network interactor
 * refreshes it. A NoDbEntryException skips straight to the network, while any other database error
 * only shows a message. Trails work the other way round: the network goes first and the database
 * is the fallback. Every view update goes through dispatchToView, and cancelRequests disposes the
 * interactors so that callbacks stop once the screen goes away.
 */
package app.presenter

import app.base.BasePresenter
import app.remote.ErrorMessageResolver
import app.usecase.CachedStartScreenTrailsUseCase
import app.usecase.FetchStartScreenProductsUseCase
import app.usecase.FetchStartScreenTourCollectionsUseCase
import app.usecase.FetchSystemNotificationsUseCase
import app.usecase.GetSystemNotificationsUseCase
import app.usecase.LocationSearchInteractor
import app.usecase.PurchaseSyncTask
import app.usecase.StartScreenNewsUseCase
import app.usecase.StartScreenProductsUseCase
import app.usecase.StartScreenToursUseCase
import app.usecase.StartScreenTrailsUseCase
import app.usecase.StartScreenUseCase
import app.usecase.UploadProfileImageTask
import eu.ixmero.kompass.exceptions.NoDbEntryException
import eu.ixmero.kompass.model.SearchLocationResult
import eu.ixmero.kompass.model.StartScreenNewsResponse
import eu.ixmero.kompass.model.StartScreenProductsResponse
import eu.ixmero.kompass.model.StartScreenToursCollectionsResponse
import eu.ixmero.kompass.model.StartScreenTrailsResponse
import eu.ixmero.kompass.model.SystemNotificationsResponse
import app.contract.StartScreenContract
import app.contract.StartScreenView
import app.repository.UserRepository
import eu.ixmero.kompass.model.db_models.UserDb
import app.config.FeatureFlags
import app.interactor.InteractorCallback
import app.interactor.OfflineMapsObserver
import javax.inject.Inject

class StartScreenPresenter : BasePresenter<StartScreenView>(), StartScreenContract {

    /**
     * All interactors below are field-injected lateinit properties, so injection must run before
     * loadStartScreen, searchLocation or cancelRequests; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var newsInteractor: StartScreenUseCase

    @Inject
    lateinit var newsDatabaseInteractor: StartScreenNewsUseCase

    @Inject
    lateinit var notificationsInteractor: FetchSystemNotificationsUseCase

    @Inject
    lateinit var notificationsDatabaseInteractor: GetSystemNotificationsUseCase

    @Inject
    lateinit var getLocationsBySearchTermInteractor: LocationSearchInteractor

    @Inject
    lateinit var trailsInteractor: StartScreenTrailsUseCase

    @Inject
    lateinit var trailsDatabaseInteractor: CachedStartScreenTrailsUseCase

    @Inject
    lateinit var tourCollectionInteractor: StartScreenToursUseCase

    @Inject
    lateinit var tourCollectionDatabaseInteractor: FetchStartScreenTourCollectionsUseCase

    @Inject
    lateinit var productsInteractor: FetchStartScreenProductsUseCase

    @Inject
    lateinit var productsDatabaseInteractor: StartScreenProductsUseCase

    @Inject
    lateinit var downloadProfileImageInteractor: UploadProfileImageTask

    @Inject
    lateinit var sendPurchaseToServerInteractor: PurchaseSyncTask

    @Inject
    lateinit var networkErrorHandler: ErrorMessageResolver

    /**
     * Alias for the base presenter's userRepository; it is read again on every access, so it
     * always reflects the current repository instance.
     */
    private val userSession: UserRepository
        get() = userRepository

    override fun isSessionValid(): Boolean = userSession.isSessionValid()

    /**
     * Each call starts its own section load with its own callback, so the call order only sets the
     * order in which requests begin, not the order in which results reach the view.
     */
    override fun loadStartScreen() {
        updateProFlag()

        loadNotificationsFromDatabase()

        // News is gated here, while products check the same flag inside loadProductsFromDatabase;
        // notifications, trails and tour collections load regardless of the flag.
        if (FeatureFlags.isContentEnabled()) {
            loadNewsFromDatabase()
        }

        // Unlike the other sections, trails start from the network and fall back to the cache only
        // on failure.
        loadTrails()

        loadTourCollectionsFromDatabase()

        loadProductsFromDatabase()

        loadProfileImage()

        showUser()
    }

    /**
     * Does nothing unless the session records a purchase, so a user who never bought skips the
     * server call entirely.
     */
    override fun retryPendingPurchase() {
        if (userSession.hasPurchase()) {
            sendPurchaseToServerInteractor.retryPurchase(false)
        }
    }

    /**
     * Network refresh of products, reached after cached products have been shown or when the cache
     * has no entry; the call passes no params.
     */
    fun loadProducts() {

            productsInteractor.execute(object : InteractorCallback<StartScreenProductsResponse>() {

                // Despite its name, the parameter holds a products response; only its products
                // list is forwarded.
                override fun onSuccess(newsResponse: StartScreenProductsResponse) {
                    super.onSuccess(newsResponse)

                    dispatchToView { it.showProducts(newsResponse.products) }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dispatchToView { it.showError(networkErrorHandler.getErrorMessage(e)) }
                }

            }, null)


    }

    /**
     * Network refresh of news, started by loadNewsFromDatabase after the cached news is shown or
     * when the cache is empty.
     */
    private fun loadNews() {
        newsInteractor.execute(object : InteractorCallback<StartScreenNewsResponse>() {

            override fun onSuccess(newsResponse: StartScreenNewsResponse) {
                super.onSuccess(newsResponse)

                dispatchToView { it.showNews(newsResponse.news) }

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dispatchToView { it.showError(networkErrorHandler.getErrorMessage(e)) }
            }

        }, null)
    }

    /**
     * Network refresh of notifications; it runs after loadNotificationsFromDatabase as the second
     * stage of the cache-first load.
     */
    private fun loadNotifications() {
        notificationsInteractor.execute(object : InteractorCallback<SystemNotificationsResponse>() {

            override fun onSuccess(notificationsResponse: SystemNotificationsResponse) {
                super.onSuccess(notificationsResponse)

                dispatchToView {
                    // A null list is swapped for an empty one, so the view always gets a list; a
                    // response with no systemNotificationList clears the section instead of
                    // leaving the cached entries.
                    if (notificationsResponse.systemNotificationList != null) {
                        it.showNotifications(notificationsResponse.systemNotificationList)
                    } else {
                        it.showNotifications(ArrayList<Any>())
                    }
                }

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dispatchToView { it.showError(networkErrorHandler.getErrorMessage(e)) }
            }

        }, null)
    }

    private fun loadTourCollections() {
        tourCollectionInteractor.execute(object : InteractorCallback<StartScreenToursCollectionsResponse>() {

            override fun onSuccess(tourCollectionsResponse: StartScreenToursCollectionsResponse) {
                super.onSuccess(tourCollectionsResponse)

                dispatchToView { it.showTourCollections(tourCollectionsResponse.data) }

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dispatchToView { it.showError(networkErrorHandler.getErrorMessage(e)) }
            }

        }, null)
    }

    /**
     * Only the network result decides between showTrails and showNoTrails on success; the cache is
     * consulted only when this request fails.
     */
    private fun loadTrails() {

            trailsInteractor.execute(object : InteractorCallback<StartScreenTrailsResponse>() {

                override fun onSuccess(trailsResponse: StartScreenTrailsResponse) {
                    super.onSuccess(trailsResponse)

                    dispatchToView {
                        // For example, a response with zero trails shows the empty state instead
                        // of an empty list.
                        if (trailsResponse.data.isEmpty()) {
                            it.showNoTrails()
                        } else {
                            it.showTrails(trailsResponse.data)
                        }
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)

                    dispatchToView {
                        // The error is shown first and the database fallback follows; because the
                        // fallback starts inside the dispatched block, it runs only when
                        // dispatchToView executes that block.
                        it.showError(networkErrorHandler.getErrorMessage(e))
                        // fall back to the cached trails
                        loadTrailsFromDatabase()
                    }
                }

            }, null)

    }

    /**
     * Shows cached news and then chains loadNews. An empty cache (NoDbEntryException) goes to the
     * network directly, but any other database error shows a message and makes no network request.
     */
    private fun loadNewsFromDatabase() {
        newsDatabaseInteractor.execute(object : InteractorCallback<ArrayList<*>>() {

            override fun onSuccess(newsDb: ArrayList<*>) {
                super.onSuccess(newsDb)

                dispatchToView {
                    it.showNews(newsDb)
                    // The refresh starts inside the dispatched block, so the cached list is handed
                    // to the view before the network request begins.
                    loadNews()
                }

            }

            override fun onError(e: Throwable) {
                super.onError(e)

                if (e is NoDbEntryException) {
                    loadNews()
                } else {
                    dispatchToView {
                        it.showError(networkErrorHandler.getErrorMessage(e))
                    }
                }

            }

        }, null)
    }

    /**
     * Products are loaded only when content is enabled; with the flag off, neither the cache nor
     * the network is queried.
     */
    private fun loadProductsFromDatabase() {

        if (FeatureFlags.isContentEnabled()) {

            productsDatabaseInteractor.execute(object : InteractorCallback<ArrayList<*>>() {

                override fun onSuccess(productDb: ArrayList<*>) {
                    super.onSuccess(productDb)

                    dispatchToView {
                        it.showProducts(productDb)
                        loadProducts()
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)

                    if (e is NoDbEntryException) {
                        loadProducts()
                    } else {
                        dispatchToView {
                            it.showError(networkErrorHandler.getErrorMessage(e))
                        }
                    }

                }

            }, null)
        }



    }

    /**
     * Same cache-then-network chain as news: cached collections first, then loadTourCollections;
     * NoDbEntryException skips to the network, and other errors stop after the message.
     */
    private fun loadTourCollectionsFromDatabase() {
        tourCollectionDatabaseInteractor.execute(object : InteractorCallback<ArrayList<*>>() {

            override fun onSuccess(tourCollectionsDb: ArrayList<*>) {
                super.onSuccess(tourCollectionsDb)

                dispatchToView {
                    it.showTourCollections(tourCollectionsDb)
                    loadTourCollections()
                }

            }

            override fun onError(e: Throwable) {
                super.onError(e)

                if (e is NoDbEntryException) {
                    loadTourCollections()
                } else {
                    dispatchToView {
                        it.showError(networkErrorHandler.getErrorMessage(e))
                    }
                }

            }

        }, null)
    }

    /**
     * Last step of the trails fallback; it never calls the network again, so a failing network and
     * cache cannot loop.
     */
    private fun loadTrailsFromDatabase() {
        trailsDatabaseInteractor.execute(object : InteractorCallback<ArrayList<*>>() {

            override fun onSuccess(trailsDb: ArrayList<*>) {
                super.onSuccess(trailsDb)

                dispatchToView {
                    // An empty cached list shows the no-trails state, the same way an empty
                    // network result does.
                    if (trailsDb.isEmpty()) {
                        it.showNoTrails()
                    } else {
                        it.showTrails(trailsDb)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)

                // When both network and cache fail, an error is shown followed by the empty state,
                // so the section never stays blank.
                dispatchToView {
                    it.showError(networkErrorHandler.getErrorMessage(e))
                    it.showNoTrails()
                }
            }

        }, null)
    }

    /**
     * The signed-in user; none for a guest.
     */
    private fun getUserInfo(): UserDb? = if (isLoggedIn()) userRepository.currentUser else null

    private fun showUser() {
        // Passes null for a guest, so the view has to handle a missing user.
        dispatchToView { view -> view.showUserInfo(getUserInfo()) }
    }

    /**
     * The banner shows only for a logged-in user who does not have a confirmed purchase.
     */
    private fun updateProFlag() {
        val loggedIn = userSession.isLoggedIn()
        // Examples: logged in with a purchase that is not yet confirmed gives true; logged in with
        // a confirmed purchase gives false; a guest always gives false.
        val showPro = !(userSession.hasPurchase() && userSession.isPurchaseConfirmed()) && loggedIn
        dispatchToView { view -> view.showProBanner(showPro) }
    }

    /**
     * Cache-first notification load; the cached list is shown and loadNotifications then refreshes
     * it, while NoDbEntryException goes straight to the network.
     */
    private fun loadNotificationsFromDatabase() {
        notificationsDatabaseInteractor.execute(object : InteractorCallback<ArrayList<*>>() {

            override fun onSuccess(notificationsDb: ArrayList<*>) {
                super.onSuccess(notificationsDb)

                dispatchToView {
                    it.showNotifications(notificationsDb)
                    loadNotifications()
                }

            }

            override fun onError(e: Throwable) {
                super.onError(e)

                if (e is NoDbEntryException) {
                    loadNotifications()
                } else {
                    dispatchToView {
                        it.showError(networkErrorHandler.getErrorMessage(e))
                    }
                }

            }

        }, null)
    }

    /**
     * Disposes both the network and the database interactor of every section, along with location
     * search and purchase sync.
     */
    override fun cancelRequests() {
        notificationsInteractor.dispose()
        notificationsDatabaseInteractor.dispose()

        trailsInteractor.dispose()
        trailsDatabaseInteractor.dispose()

        newsInteractor.dispose()
        newsDatabaseInteractor.dispose()

        productsInteractor.dispose()
        productsDatabaseInteractor.dispose()

        tourCollectionInteractor.dispose()
        tourCollectionDatabaseInteractor.dispose()

        getLocationsBySearchTermInteractor.dispose()

        sendPurchaseToServerInteractor.dispose()
    }

    /**
     * The query text is passed back with the results, so the view receives both together.
     */
    override fun searchLocation(destination: String) {
        getLocationsBySearchTermInteractor.execute(object : InteractorCallback<SearchLocationResult>() {

            override fun onSuccess(result: SearchLocationResult) {
                super.onSuccess(result)
                dispatchToView {
                    // A null or empty feature list counts as no results and is shown the same way
                    // as an empty search.
                    if (result.features != null && !result.features.isEmpty()) {
                        it.showLocationResults(result, destination)
                    } else {
                        it.showNoLocationResults()
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                dispatchToView {
                    // On failure the result list is cleared first and the error is shown after it.
                    it.showNoLocationResults()
                    it.showLocationError(e)
                }
            }
        }, LocationSearchInteractor.createParams(destination, 5))
    }

    /**
     * Guests skip the profile image request; the task is passed no params.
     */
    private fun loadProfileImage() {
        if (isUserLoggedIn()) {
            downloadProfileImageInteractor.execute(ProfileImageTask(), null)
        }
    }

    /**
     * Observer with no overrides, so every callback uses the OfflineMapsObserver defaults and
     * nothing is sent to the view.
     */
    class ProfileImageTask : OfflineMapsObserver<Any>()


}

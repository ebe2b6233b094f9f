/*
 * Filters tours for the filter screen and loads the tag list the view offers as choices. A filter
 * query is turned into a search using the stored location from mapRepository and run through
 * tourCollectionInteractor, and its results or errors are pushed to the view through
 * dispatchToView. The radius search goes first, and when it finds nothing it falls back to
 * applyFilter with the same query and no radius. Tags are loaded only when onFilterWithRadius is
 * called.
 */
package app.presenter

import app.base.BasePresenter
import app.interactor.InteractorCallback
import app.interactor.OfflineMapsObserver as ObservableCallback
import app.contract.FilterToursPresenterContract
import app.contract.FilterToursView
import app.remote.ErrorMessageResolver
import app.repository.MapRepository
import app.usecase.SearchToursUseCase
import app.util.AppUtils
import eu.ixmero.kompass.model.FetchingToursModel
import eu.ixmero.kompass.model.FilterToursQueryModel
import eu.ixmero.kompass.model.FilterToursResultNavigationObject
import eu.ixmero.kompass.model.db_models.TagDb
import javax.inject.Inject
import evlarix.TagsInteractor

class FilterToursPresenter : BasePresenter<FilterToursView>(), FilterToursPresenterContract {
    @Inject
    internal lateinit var getTagsFragmentInteractor: TagsInteractor
    @Inject
    internal lateinit var filterToursInteractor: SearchToursUseCase
    @Inject
    internal lateinit var networkErrorHandler: ErrorMessageResolver
    @Inject
    internal lateinit var tourCollectionInteractor: SearchToursUseCase
    @Inject
    internal lateinit var mapRepository: MapRepository

    private fun loadTags() {
        // Each emitted tag list goes straight to the view. On failure the raw exception is shown
        // and its stack trace is printed, with no message lookup.
        getTagsFragmentInteractor.execute(object : ObservableCallback<List<TagDb>>() {
            override fun onNext(tags: List<TagDb>) {
                super.onNext(tags)
                dispatchToView { view -> view.showTags(tags) }
            }

            override fun onError(exception: Throwable) {
                super.onError(exception)
                dispatchToView { view -> view.showError(exception) }
                exception.printStackTrace()
            }
        }, null)
    }

    override fun getDurationHoursMinutes(userSelectedDurationInHours: Int): String {
        // 1800000 ms = 30 minutes
        return AppUtils.formatDuration((userSelectedDurationInHours * 1800000).toLong())
    }

    /**
     * Shows loading, then runs the search built from the query and the location that mapRepository
     * supplies. On success the query and the result are wrapped together, so the results screen
     * gets both what was asked and what came back.
     */
    override fun applyFilter(c: FilterToursQueryModel) {
        dispatchToView { it.showLoading() }
        tourCollectionInteractor.execute(object : InteractorCallback<FetchingToursModel>() {
            override fun onSuccess(toursFilterList: FetchingToursModel) {
                super.onSuccess(toursFilterList)

                dispatchToView { view -> view.showFilteredTours(FilterToursResultNavigationObject(c, toursFilterList)) }
                dispatchToView { view -> view.hideLoading() }
            }

            // On failure the view receives the resolved error message and also the raw exception,
            // in that order, and loading is hidden.
            override fun onError(exception: Throwable) {
                super.onError(exception)
                dispatchToView { view -> view.hideLoading() }
                dispatchToView { view ->
                    view.showError(networkErrorHandler.getErrorMessage(exception))
                    view.hideLoading()
                }
                dispatchToView { view -> view.showError(exception) }
            }
        }, SearchToursUseCase.SearchToursParams.create(c.toSearchQuery(mapRepository.getLocationOrDefault())))
    }

    override fun onDestroy() {
        super.onDestroy()
        filterToursInteractor.clear()
        getTagsFragmentInteractor.clear()
    }

    override fun onFilterWithRadius() {
        loadTags()
    }

    /**
     * Searches within a radius of 2000.0f around the stored location. Only a result with more than
     * zero tours is shown here.
     */
    override fun applyFilterWithRadius(c: FilterToursQueryModel) {

        dispatchToView { view -> view.showLoading() }
        tourCollectionInteractor.execute(object : InteractorCallback<FetchingToursModel>() {
            override fun onSuccess(toursFilterList: FetchingToursModel) {
                super.onSuccess(toursFilterList)
                dispatchToView { view -> view.setLoading(true) }
                if (toursFilterList.numberOfTours > 0) {
                    dispatchToView { view -> view.showFilteredTours(FilterToursResultNavigationObject(c, toursFilterList)) }
                    dispatchToView { view -> view.hideLoading() }
                } else {
                    // nothing within the radius: search without it
                    applyFilter(c)
                }
            }

            override fun onError(exception: Throwable) {
                super.onError(exception)
                dispatchToView { view -> view.hideLoading() }

                dispatchToView { view ->
                    view.showError(networkErrorHandler.getErrorMessage(exception))
                    view.hideLoading()
                }
                dispatchToView { view -> view.showError(exception) }
            }
        }, SearchToursUseCase.SearchToursParams.create(c.toSearchQueryWithRadius(mapRepository.getLocationOrDefault(), 2000.0f)))
    }
}

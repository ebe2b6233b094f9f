/*
 * Adds to presenters of a TourView2 an ErrorMessageResolver set by field injection; being
 * lateinit, it throws if read before injection.
 */
package app.presenter

import app.base.BasePresenter
import app.remote.ErrorMessageResolver
import app.ui.extensions.TourView2
import javax.inject.Inject

/**
 * A presenter of a tour list that words the network's errors for its view (the favourites).
 */
abstract class NetworkAwarePresenter : BasePresenter<TourView2>() {
    @Inject
    lateinit var networkErrorHandler: ErrorMessageResolver
}

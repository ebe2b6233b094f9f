/*
 * isActive reads the feature flag on each call, but execute does not consult it, so callers check
 * isActive before running the refresh. The Boolean Single comes straight from the repository.
 */
package velvovo

import app.config.FeatureFlags
import app.repository.PublicRepository
import app.usecase.UseCase
import io.reactivex.Single

/**
 * The daily refresh of the points of interest shown on the map: gives true when fresh ones were
 * stored, so the cached list is dropped and read again.
 */
class TourSession(private val publicRepository: PublicRepository) : UseCase() {

    /**
     * False when the edition has the check turned off.
     */
    fun isActive(): Boolean = !FeatureFlags.isPoiCheckDisabled()

    override fun execute(params: Any?): Single<Boolean> = publicRepository.checkPoiUpdate()
}

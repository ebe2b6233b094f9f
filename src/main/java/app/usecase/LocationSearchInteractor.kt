/*
 * Unwraps term and limit from Params and hands on the repository's search Single; Params.of and
 * createParams build the same object.
 */
package app.usecase

import app.repository.PublicRepository
import eu.ixmero.kompass.model.SearchLocationResult
import io.reactivex.Single

/**
 * Places whose names match a search term, from the geocoder, at most limit of them.
 */
class LocationSearchInteractor(private val publicRepository: PublicRepository) : UseCase() {

    /**
     * The limit is passed on unchecked, so zero or negative values are left to the repository.
     */
    class Params private constructor(val term: String, val limit: Int) {
        companion object Factory {
            @JvmStatic
            fun of(term: String, limit: Int): Params = Params(term, limit)
        }
    }

    /**
     * Same as Params.of, reachable from Java as LocationSearchInteractor.createParams.
     */
    companion object {
        @JvmStatic
        fun createParams(term: String, limit: Int): Params = Params.of(term, limit)
    }

    /**
     * The search is by text alone; the coordinates are not read.
     */
    override fun execute(params: Any?): Single<SearchLocationResult> =
            (params as Params).let { publicRepository.searchLocation(it.term, it.limit, 0.0, 0.0) }
}

/*
 * Takes no parameters: execute ignores its argument and returns the repository's Observable of
 * tags as it is.
 */
package evlarix

import app.repository.PublicRepository
import app.usecase.CompletableUseCase
import eu.ixmero.kompass.model.db_models.TagDb
import io.reactivex.Observable

/**
 * The tour tags: the stored ones, or fetched from the server and stored when none are stored.
 */
class TagsInteractor(private val publicRepository: PublicRepository) : CompletableUseCase() {

    override fun execute(params: Any?): Observable<List<TagDb>> = publicRepository.observeTags()
}

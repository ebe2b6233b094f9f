/*
 * Loads the start-screen news rows from the public repository and converts each row to a
 * StartScreenNews, keeping their order in the emitted list.
 */
package app.usecase

import io.reactivex.Single
import eu.ixmero.kompass.model.StartScreenNews
import eu.ixmero.kompass.model.db_models.StartScreenNewsDb
import app.repository.PublicRepository

import java.util.ArrayList

class StartScreenNewsUseCase(private val publicRepository: PublicRepository) : SingleUseCase<List<StartScreenNews>, Void?>() {

    override fun run(params: Void?): Single<List<StartScreenNews>> {
        return publicRepository.getStartScreenNews().flatMap { newsDbList: List<StartScreenNewsDb> ->
            val newsList = ArrayList<StartScreenNews>()
            // An empty row list yields an empty news list, not an error.
            for (newsDb in newsDbList) {
                newsList.add(newsDb.toStartScreenNews())
            }
            return@flatMap Single.just(newsList)
        }
    }
}

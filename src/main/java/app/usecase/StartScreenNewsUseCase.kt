package app.usecase

import E5.w_2
import eu.ixmero.kompass.model.StartScreenNews
import eu.ixmero.kompass.model.db_models.StartScreenNewsDb
import repository.PublicRepository

import java.util.ArrayList

class StartScreenNewsUseCase(private val publicRepository: PublicRepository) : UseCase<List<StartScreenNews>, Void?>() {

    override fun run(params: Void?): w_2<List<StartScreenNews>> {
        // Converts stored news one to one in the same order; unlike StartScreenUseCase, it applies
        // no visibility filter.
        return publicRepository.getStartScreenNews().n { newsDbList: List<StartScreenNewsDb> ->
            val newsList = ArrayList<StartScreenNews>()
            for (newsDb in newsDbList) {
                newsList.add(newsDb.toStartScreenNews())
            }
            return@n w_2.o(newsList)
        }
    }
}

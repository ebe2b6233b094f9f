/*
 * Builds the start-screen news for the current user. It reads the last known location, fetches
 * news for those coordinates, keeps only the items whose visibility fits the user's pro status,
 * saves the kept list and emits it wrapped in a new response.
 */
package app.usecase

import android.location.Location

import io.reactivex.Single
import eu.ixmero.kompass.model.CoordinatesModel
import eu.ixmero.kompass.model.StartScreenNews
import eu.ixmero.kompass.model.StartScreenNewsResponse
import app.repository.MapRepository
import app.repository.PublicRepository
import app.repository.UserRepository

import java.util.ArrayList

class StartScreenUseCase(private val publicRepository: PublicRepository, private val userRepository: UserRepository,
                         private val mapRepository: MapRepository) :
    SingleUseCase<StartScreenNewsResponse?, Void?>() {

    /**
     * These are the visibility values matched against each news item; any other non-empty value
     * hides the item from every user.
     */
    companion object {
        const val VISIBILITY_NON_PRO = "non_pro_user"
        const val VISIBILITY_PRO = "pro_user"
    }

    override fun run(params: Void?): Single<StartScreenNewsResponse?> {
        val currentLocation: Location? = mapRepository.getLastLocation()
        // With no last location, the default CoordinatesModel is sent instead.
        var locationModel = CoordinatesModel()
        if (currentLocation != null) {
            // Longitude is passed before latitude in this constructor call.
            locationModel = CoordinatesModel(
                currentLocation.longitude, currentLocation.latitude
            )
        }

        return publicRepository.fetchStartScreenNews(locationModel).flatMap { newsResponse: StartScreenNewsResponse ->
            val newsList = ArrayList<StartScreenNews>()
            // This is read once per response, after the fetch succeeds, so every item is filtered
            // against the same status.
            val isProUser = userRepository.isProUser()

            for (news in newsResponse.news) {
                when {
                    news.visibility == null || news.visibility.isEmpty() -> { //default value (show to all users)
                        newsList.add(news)
                    }
                    news.visibility == VISIBILITY_PRO -> { //PRO user only
                        if (isProUser) {
                            newsList.add(news)
                        }
                    }
                    news.visibility == VISIBILITY_NON_PRO -> {
                        if (!isProUser) {
                            newsList.add(news)
                        }
                    }
                    else -> {
                    } //unknown visibility values are left out
                }

            }
            // Only the filtered list is saved, so items hidden from this user are not stored.
            publicRepository.saveStartScreenNews(newsList)
            return@flatMap Single.just(StartScreenNewsResponse(newsList))
        }
    }
}

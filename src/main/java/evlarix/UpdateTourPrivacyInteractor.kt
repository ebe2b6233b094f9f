/*
 * execute turns the privacy word into the number the server model takes and sends it with the tour
 * id; the repository's Single comes back unchanged.
 */
package evlarix

import app.repository.UserRepository
import app.usecase.UseCase
import eu.ixmero.kompass.model.PrivacyTourChangedModel
import eu.ixmero.kompass.model.UpdateTourPrivacyModel
import io.reactivex.Single

/**
 * Makes one of the user's tours public or private on the server.
 */
class UpdateTourPrivacyInteractor(private val userRepository: UserRepository) : UseCase() {

    /**
     * privacy is the one asked for, "public" or "private"; the position is the tour's row in the
     * caller's list.
     */
    class Params private constructor(val tourId: String, val privacy: String, val tourPosition: Int) {
        companion object Factory {
            @JvmStatic
            fun create(tourId: String, privacy: String, tourPosition: Int): Params = Params(tourId, privacy, tourPosition)
        }
    }

    override fun execute(params: Any?): Single<PrivacyTourChangedModel> = (params as Params).let {
        // Only the exact, lower-case "public" maps to 1; "private", "Public" or any other text
        // maps to 0.
        userRepository.updateTourPrivacy(it.tourId, UpdateTourPrivacyModel(if (it.privacy == "public") 1 else 0))
    }
}

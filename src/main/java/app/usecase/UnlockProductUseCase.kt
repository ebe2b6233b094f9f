/*
 * Unlocks a product through the user repository and, when the unlocked product is a map product,
 * saves the returned map area in the map repository before the response reaches the subscriber.
 */
package app.usecase

import io.reactivex.Single
import eu.ixmero.kompass.model.UnlockedProductResponse
import app.repository.MapRepository
import app.repository.UserRepository

class UnlockProductUseCase(private val userRepository: UserRepository, private val mapRepository: MapRepository) : SingleUseCase<UnlockedProductResponse, UnlockProductUseCase.Params>() {
    class Params private constructor(val productId: String, val isMapDownload: Boolean) {
        /**
         * Factory for [Params]
         */
        companion object Factory {
            fun of(productId: String, mapDownload: Boolean) = Params(productId, mapDownload)

            fun create(productId: String, mapDownload: Boolean) = Params(productId, mapDownload)
        }
    }

    override fun run(params: Params): Single<UnlockedProductResponse> {
        // doOnSuccess runs the save as a side effect; if saveMapArea throws, the subscriber gets
        // an error instead of the response.
        return userRepository.unlockProduct(params.productId, params.isMapDownload).doOnSuccess { unlockedProductResponse ->
            if (unlockedProductResponse.unlockedProduct.isMapProduct) {
                mapRepository.saveMapArea(unlockedProductResponse.mapArea)
            }
        }
    }
}

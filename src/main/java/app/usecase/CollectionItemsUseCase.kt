/*
 * Loads the user's collection items for one publish number, stamps each item with its order number
 * within that publish number, and emits the list sorted ascending by that number.
 */
package app.usecase

import io.reactivex.Single
import eu.ixmero.kompass.model.db_models.CollectionItemDb
import app.repository.UserRepository

class CollectionItemsUseCase(private val userRepository: UserRepository) : SingleUseCase<List<CollectionItemDb>, CollectionItemsUseCase.Params>() {

    class Params(val publishNumber: String) {
        /**
         * Factory for [Params]
         */
        companion object Factory {
            fun of(productId: String) = Params(productId)
        }
    }

    override fun run(params: Params): Single<List<CollectionItemDb>> {
        return userRepository.getCollectionItems(params.publishNumber).flatMap { list ->
            for (item in list) {
                // This is set before sorting because the comparator orders by this field.
                item.number = item.getTourOrderNumber(params.publishNumber)
            }
            if (list.size > 1) {
                list.sortWith(ItemNumberComparator())
            }
            Single.just(list)
        }
    }

    class ItemNumberComparator : Comparator<CollectionItemDb> {
        override fun compare(a: CollectionItemDb, b: CollectionItemDb): Int {

            // Values are compared as Float, so numbers 2 and 10 order as 2 then 10, and equal
            // values return 0.
            return compareValues(a.number.toFloat(), b.number.toFloat())
        }
    }
}

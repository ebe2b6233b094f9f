/*
 * Turns a detailed tour list into the parcelable page model, keeping the count and converting each
 * tour in order.
 */
package eu.ixmero.kompass.model

/**
 * The user's tours or a product's tours with their details; numberOfTours counts all of them.
 */
data class FetchingToursDetailsModel(
    val numberOfTours: Int,
    val tours: List<TourDetailsModel>
) {

    fun toFetchingToursModel(): FetchingToursModel =
        FetchingToursModel(numberOfTours, tours.mapTo(ArrayList()) { it.toMainTourDetailModel() })
}

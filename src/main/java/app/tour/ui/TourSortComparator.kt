/*
 * Sorts tours newest first by comparing the second tour's creation date with the first's, which
 * reverses the natural order.
 */
package app.tour.ui

import eu.ixmero.kompass.model.MainTourDetailsModel

/**
 * Newest tours first, as the server lists a user's tours (creationdate_DESC).
 */
class TourSortComparator : Comparator<MainTourDetailsModel> {
    override fun compare(first: MainTourDetailsModel, second: MainTourDetailsModel): Int =
        second.creationDate.compareTo(first.creationDate)
}

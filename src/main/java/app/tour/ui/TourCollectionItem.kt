/*
 * Holds one tour with a download state that can change after creation; the property setter and
 * setDownloadUiState write the same field. The typealias gives the class a second name.
 */
package app.tour.ui

import eu.ixmero.kompass.model.DownloadState
import eu.ixmero.kompass.model.MainTourDetailsModel

/**
 * A row of a user's tour list: the tour and the state of its map download. In the favourites
 * (TourCollectionAdapter) it is the row type 3, the user's own tour.
 */
class TourCollectionItem(val tour: MainTourDetailsModel, var downloadState: DownloadState) :
    GeneralTourAdapter.DataModel(3) {

    /** The tour collection adapter sets the download state under this name. */
    fun setDownloadUiState(downloadState: DownloadState) {
        this.downloadState = downloadState
    }
}

/**
 * The user-tour row of the tour collection adapter.
 */
typealias UserToursModel = TourCollectionItem

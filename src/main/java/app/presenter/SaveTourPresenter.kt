/*
 * Runs the save screen for a SaveTourView, sending each request to an interactor, the user
 * repository or file storage, and passing the results to the view through withView. The calls
 * share three pieces of state: the loaded tour, a start time and the kept photo paths. Tags are
 * preselected only if loadTour ran before start. A new start time is written only if setStartTime
 * ran before updateTourTimes.
 */
package app.presenter

import android.content.Context
import android.net.Uri
import app.base.BasePresenter
import app.contract.SaveTourView
import app.contract.SearchCoordinatesNavigation
import app.interactor.InteractorCallback
import app.interactor.OfflineMapsObserver
import app.repository.UserRepository
import app.storage.FileStorage
import app.usecase.ReverseGeoCodingInteractor
import app.util.IntentLauncher
import com.mapbox.mapboxsdk.geometry.LatLng
import eu.ixmero.kompass.model.ReverseGeoCodingModel
import eu.ixmero.kompass.model.TourPhoto
import eu.ixmero.kompass.model.db_models.TagDb
import eu.ixmero.kompass.model.db_models.TourDb
import evlarix.TagsInteractor
import evlarix.TourSaver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The save screen's presenter: it loads the tour, names it after the place at its end, offers the
 * facilities, copies the picked photos (at most MAX_PHOTOS), and stores the tour through TourSaver;
 * a tour saved for the upload now is handed to the upload service (EvlaRixService), which sends it
 * and its photos.
 */
class SaveTourPresenter(
    private val context: Context,
    userRepository: UserRepository,
    private val tourSaver: TourSaver,
    private val tagsInteractor: TagsInteractor,
    private val reverseGeoCodingInteractor: ReverseGeoCodingInteractor,
    private val fileStorage: FileStorage
) : BasePresenter<SaveTourView>(), SearchCoordinatesNavigation {

    private var tour: TourDb? = null
    /**
     * Zero means not set; updateTourTimes then sends the tour's own start time instead.
     */
    private var startTime = 0L
    private val photoPaths = ArrayList<String>()

    init {
        this.userRepository = userRepository
    }

    override fun loadTour(tourKey: String?) {
        // A null key, or a key with no stored tour, returns early and keeps any tour loaded
        // before.
        val loaded = tourKey?.let { userRepository.getTourByKey(it) } ?: return
        tour = loaded
        withView { it.showTour(loaded) }
    }

    /**
     * The tour's stored tags (keys joined by commas) come up selected.
     */
    override fun start() {
        tagsInteractor.execute(object : OfflineMapsObserver<List<TagDb>>() {
            override fun onNext(tags: List<TagDb>) {
                super.onNext(tags)
                // For a stored string "a,b" the keys a and b come up selected; with no loaded tour
                // or no tags string the list is empty and none is selected.
                val selected = tour?.tags?.split(",").orEmpty()
                // Every flag is overwritten, so a tag selected before but missing from the string
                // ends unselected.
                tags.forEach { it.isSelected = it.key in selected }
                withView { it.showBadges(tags) }
            }
        }, null)
    }

    override fun showRouteOnMap(end: LatLng, tour: TourDb) {
        // The end point is looked up with longitude first, then latitude, and the tour passed in,
        // not the loaded one, goes to the view.
        reverseGeoCodingInteractor.execute(object : InteractorCallback<ReverseGeoCodingModel>() {
            override fun onSuccess(model: ReverseGeoCodingModel) {
                super.onSuccess(model)
                withView { it.showTourDetails(model.features?.firstOrNull()?.properties, tour) }
            }
        }, ReverseGeoCodingInteractor.Params.create(end.longitude, end.latitude))
    }

    override fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    /**
     * Photos beyond the limit are not kept: their copies are deleted.
     */
    override fun addImages(uris: List<Uri>) {
        // Copies are made on the io scheduler and handled on the main thread, so photoPaths and
        // the view are touched only there.
        fileStorage.getPhotosFromUris(uris)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ photos ->
                val kept = photos.take(MAX_PHOTOS - photoPaths.size)
                // With 4 paths stored and 5 photos picked, take(2) keeps two and drop(2) deletes
                // the other three copies; with 6 stored, all are deleted.
                photos.drop(kept.size).forEach { fileStorage.deleteImage(it.savedImagePath) }
                kept.forEach { photoPaths.add(it.savedImagePath) }
                withView {
                    it.onPhotosSelected(kept)
                    it.updatePhotoCount(photoPaths.size)
                }
            }, { error -> withView { it.showError(error) } })
    }

    override fun removePhoto(savedImagePath: String?) {
        // Only a path in the list is deleted, so a null or unknown path leaves storage alone,
        // while the count is still sent.
        if (photoPaths.remove(savedImagePath)) {
            fileStorage.deleteImage(savedImagePath)
        }
        withView { it.updatePhotoCount(photoPaths.size) }
    }

    /**
     * A signed-in user may upload at once; anyone else saves the tour for later.
     */
    override fun onSaveRequested(view: SaveTourView) {
        view.onSavePressed(isLoggedIn)
    }

    override fun updateTourTimes(tour: TourDb?, duration: Long, endTime: Long) {
        tour ?: return
        tour.duration = duration
        // A zero startTime sends the tour's stored one instead; both handlers are empty, so the
        // result never reaches the view.
        userRepository.updateTourTimes(tour, if (startTime > 0) startTime else tour.startTime, endTime)
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    override fun saveTourData(uploadLater: Boolean, tour: TourDb?, photos: List<TourPhoto>, rating: Float, tags: List<TagDb>?) {
        tour ?: return
        tourSaver.execute(object : InteractorCallback<Boolean>() {
            override fun onSuccess(saved: Boolean) {
                super.onSuccess(saved)
                // The Boolean result is not checked: any success with uploadLater false calls
                // IntentLauncher.startNewEvlaRix, and with uploadLater true nothing follows the
                // save.
                if (!uploadLater) {
                    IntentLauncher.startNewEvlaRix(context, true)
                }
            }
        }, TourSaver.SaveParams.of(tour, photos, rating, tags))
    }

    override fun deleteTour(tourKey: String?) {
        // Copies go before the key check, so they are deleted even when tourKey is null.
        photoPaths.forEach { fileStorage.deleteImage(it) }
        photoPaths.clear()
        tourKey ?: return
        userRepository.deleteTourByKey(tourKey)
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    companion object {
        /**
         * The number of photos a tour can keep (the screen's limit).
         */
        const val MAX_PHOTOS = 6
    }
}

/*
 * Drives the screen where a finished tour is named, described, typed, tagged, given photos and a
 * privacy setting before saving. onViewReady reads the intent extras, closes at once when no tour
 * key is given, and asks the presenter to load the tour. The view callbacks (showTour, showBadges,
 * showTourDetails, onPhotosSelected, updatePhotoCount) then fill the widgets. onSaveClick goes
 * through the presenter's onSaveRequested, and onSavePressed then chooses between uploading now
 * and later. saveTour copies the widget values into the shared tour object, passes it to
 * saveTourData and finishes. Back and the cancel label both lead to showDiscardDialog.
 */
package eu.ixmero.kompass.view.activity.tours

import android.Manifest
import android.content.ActivityNotFoundException
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cards.TourBadgesAdapter
import app.base.BaseActivity
import app.binding.MainScreenBinding2
import app.cards.AddPhotoAdapter
import app.cards.PhotoCardListener
import app.cards.PhotosAdapter
import com.mapbox.mapboxsdk.geometry.LatLng
import app.contract.SaveTourView
import app.di.ActivityHelper
import app.dialog.InputDialog
import app.dialog.PlanningActionsListener
import app.dialogs.ActivityTypeDialog
import app.dialogs.FacilitiesDialogFragment
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.Properties
import eu.ixmero.kompass.model.TourPhoto
import eu.ixmero.kompass.model.db_models.TagDb
import eu.ixmero.kompass.model.db_models.TagDbParcelableList
import eu.ixmero.kompass.model.db_models.TourDb
import eu.ixmero.kompass.view.views.ClearFocusEditText
import eu.ixmero.kompass.view.views.FiraTextView
import app.events.TourSavedEvent
import app.events.TourStateEvent
import app.ui.extensions.RecyclerViewUtils
import app.ui.extensions.applyDarkStatusBar
import app.ui.extensions.checkOrRequestPermission
import app.ui.extensions.getThemeColor
import app.ui.extensions.getThemeDrawable
import androidx.core.view.isVisible
import app.ui.extensions.setGone
import app.ui.extensions.setStartDrawable
import app.ui.extensions.setVisible
import app.ui.extensions.showToast
import app.ui.extensions.showToastResource
import app.base.PresenterView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.contract.SearchCoordinatesNavigation
import app.util.StringUtils
import app.util.DeviceUtils
import app.util.IntentLauncher
import app.util.formatDistanceKm
import app.util.formatDurationWithSeconds
import app.util.getActivityBackgroundRes
import app.util.getActivityTypeName
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject

/**
 * Serves as the save-tour view, the listener for dialogs and the listener for photo and badge
 * cards, so one onItemViewClick handles clicks from every card adapter.
 */
class SaveTourActivity : BaseActivity<SearchCoordinatesNavigation>(), SaveTourView, PlanningActionsListener, PresenterView,
    PhotoCardListener {

    @Inject
    lateinit var saveTourPresenter: SearchCoordinatesNavigation

    /**
     * Holds the time of the last picker launch that went ahead and is used only by the debounce in
     * launchImagePicker.
     */
    private var lastLaunchTime = 0L
    private lateinit var binding: MainScreenBinding2

    /**
     * Every getter in this block reads the binding again on each call, so none may be used before
     * setupViews has assigned binding.
     */
    private val cancelTextView:
            FiraTextView
        get() = binding.descriptionText

    private val distanceTextView:
            TextView
        get() = binding.firstLabel

    private val durationTextView:
            TextView
        get() = binding.secondLabel

    private val maxPhotosLimitTextView:
            TextView
        get() = binding.hintText

    private val badgesRecyclerView:
            RecyclerView
        get() = binding.primaryList

    private val photosRecyclerView:
            RecyclerView
        get() = binding.secondaryList

    private val privacySwitch:
            SwitchCompat
        get() = binding.toggleSwitch

    private val privateImageButton:
            ImageButton
        get() = binding.refreshButton

    private val privateLayout:
            LinearLayout
        get() = binding.bottomLayout

    private val progressBar:
            ProgressBar
        get() = binding.loadingBar

    private val publicImageButton:
            ImageButton
        get() = binding.menuButton

    private val publicLayout:
            LinearLayout
        get() = binding.resultsLayout

    private val scrollContainer:
            ScrollView
        get() = binding.scrollView

    private val descriptionEditText:
            ClearFocusEditText
        get() = binding.searchInput

    private val tourNameEditText:
            EditText
        get() = binding.noteInput

    private val descriptionLayout:
            LinearLayout
        get() = binding.searchLayout

    private val facilitiesTitleLayout:
            ConstraintLayout
        get() = binding.contentLayout

    private val tourTypeTextView:
            TextView
        get() = binding.badgeLabel

    private val uploadImagesTextView:
            TextView
        get() = binding.statusText

    @Inject
    lateinit var photosAdapter: PhotosAdapter

    @Inject
    lateinit var tourBadgesAdapter: TourBadgesAdapter

    /**
     * Stays null until showTour runs; saveTour returns without doing anything while it is null,
     * and the other users reach it through safe calls.
     */
    private var tour: TourDb? = null
    /**
     * Comes from an intent extra. When true, discarding only sets RESULT_CANCELED instead of
     * deleting the tour, and saveTour also passes tourDuration and tourEndTime to updateTourTimes.
     */
    private var isForResult: Boolean = false
    private var tourKey: String? = null
    private var tourDuration: Long = 0
    private var tourEndTime: Long = 0
    /**
     * Stays non-null only while the mobile-data question from onSavePressed is open; both of its
     * buttons set it back to null.
     */
    private var saveDialog: InputDialog? = null
    private var discardDialog: InputDialog? = null

    /**
     * Holds the single add-photo tile shown in front of the photos; it is removed when the limit
     * is reached and added again after a delete.
     */
    private val photoLimitHelper: AddPhotoAdapter = AddPhotoAdapter()
    private val addPhotoItem: TourPhoto =
        TourPhoto(null, "AddPhotoItem")

    /**
     * The contract lets the user pick at most 5 images in one go, and the result list goes to
     * onImagesPicked.
     */
    private val imagePickerLauncher =
        registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia(5)
        ) { uris -> this.onImagesPicked(uris) }

    /**
     * Stays empty unless the intent supplies it; saveTour copies it into the tour only when it is
     * not empty.
     */
    private var navigatedTourId = ""

    /**
     * Set by setActivityTypeEnabled; while false, tapping the header does not open the activity
     * type dialog.
     */
    private var activityTypeEnabled = true

    override fun initDependencies() {
        ActivityHelper.inject(this)
    }

    override fun createPresenter(): SearchCoordinatesNavigation = saveTourPresenter

    /**
     * Passes the badge adapter's current list, including any selections the user toggled, to the
     * facilities dialog.
     */
    fun onHelpClick(view: View) {
        val facilitiesDialogFragment = FacilitiesDialogFragment.newInstance(
            TagDbParcelableList(
                tourBadgesAdapter.getDataSet()
            ), ""
        )
        facilitiesDialogFragment.show(
            supportFragmentManager, "Fragment.Tag"
        )
    }

    /**
     * Runs on each showTour, so clear() drops photos from an earlier call before the add tile is
     * registered again.
     */
    private fun setupPhotosRecycler() {
        photosAdapter.clear()
        photosAdapter.setOnItemClickListener(this)
        photosRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        photoLimitHelper.setOnItemClickListener(this)
        photosAdapter.setOnDeleteListener(this)
        photoLimitHelper.addItem(addPhotoItem)

        // Putting photoLimitHelper first in the ConcatAdapter keeps the add tile at the far left,
        // ahead of every photo.
        photosRecyclerView.adapter = ConcatAdapter(photoLimitHelper, photosAdapter)

        photosRecyclerView.visibility = View.VISIBLE
    }

    private fun setupBadges() {
        // Six columns with vertical scrolling turned off, so the grid grows to full height and the
        // outer ScrollView does all the scrolling.
        badgesRecyclerView.layoutManager = object : GridLayoutManager(this, 6) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        badgesRecyclerView.adapter = tourBadgesAdapter
        tourBadgesAdapter.setOnItemClickListener(this)
    }

    fun showDiscardDialog() {
        // A planned tour is deleted and the screen closed right away, with no confirmation.
        if (tour?.isFromPlanning == true) {
            saveTourPresenter.deleteTour(tourKey)
            finish()
            return
        }

        // Keeps a second tap from stacking a new dialog on top of one that is still showing.
        if (discardDialog != null && discardDialog!!.isShowing) {
            return
        }

        discardDialog = object : InputDialog(this, R.string.dialog_title_attention,
            R.string.discard_tour_message, R.string.dialog_button_yes, R.string.dialog_button_no, false) {
            override fun onCancel() {
                super.onCancel()
                discardDialog = null
            }

            override fun onInputConfirm(inputValue: String) {
                super.onInputConfirm(inputValue)
                // A caller waiting for a result gets RESULT_CANCELED and the tour is kept;
                // otherwise the tour under tourKey is deleted before closing.
                if (isForResult) {
                    this@SaveTourActivity.setResult(RESULT_CANCELED)
                } else {
                    saveTourPresenter.deleteTour(tourKey)
                }
                this@SaveTourActivity.finish()
            }
        }.apply {
            show()
        }
    }

    fun onTourDescriptionClick(view: View) {
        if (descriptionLayout.isVisible) {
            descriptionLayout.setGone()
            setCollapseIcon(binding.searchIcon)
        } else {
            setExpandIcon(binding.searchIcon)
            descriptionLayout.setVisible()
        }
    }

    fun onSaveClick(view: View) {
        // Sends the save request when no upload dialog exists or when the existing one reports
        // that it is showing.
        if (saveDialog == null || saveDialog!!.isShowing == true) {
            saveTourPresenter.onSaveRequested(this@SaveTourActivity)
        }
    }

    private fun setTourName(tour: TourDb) {
        if (tour.isFromPlanning) {
            // A planned tour is named after its last waypoint. The waypoint may be null, and then
            // null is what gets passed into the format string.
            val waypointDb = tour.wayPoints[tour.wayPoints.size - 1]
            tourNameEditText.setText(getString(R.string.tour_name_to, waypointDb?.name))
        } else {
            showTourOnMap(tour)
        }
    }

    private fun showTourOnMap(tour: TourDb) {
        // Sends the last recorded point, together with the tour, to the presenter's
        // showRouteOnMap; a null last point skips the call.
        val locationDb = tour.points[tour.points.size - 1]
        locationDb?.let {
            presenter.showRouteOnMap(LatLng(locationDb.latitude, locationDb.longitude), tour)
        }
    }

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    override fun showTour(tour: TourDb) {
        this.tour = tour

        setupPhotosRecycler()

        val currentTour = this.tour
        if (currentTour != null) {
            // Only recorded tours with a positive start time pass that time to the presenter;
            // planned tours and a zero start are skipped.
            if (!currentTour.isFromPlanning && currentTour.startTime > 0) {
                saveTourPresenter.setStartTime(currentTour.startTime)
            }
            setTourName(currentTour)
            applyPrivacy(currentTour.privacy)
            // With no activity type, the label keeps whatever text it already had.
            if (currentTour.activityType != null) {
                setActivityTypeText(currentTour.activityType)
            }
            distanceTextView.text = formatDistanceKm(currentTour.distance, baseContext)
            durationTextView.text = formatDurationWithSeconds(currentTour.duration, baseContext)
            // Planned and imported tours lock the activity type and show the inactive icon; only
            // recorded tours can change it.
            setActivityTypeEnabled(
                !(currentTour.isFromPlanning || currentTour.isImported)
            )
        }
    }

    override fun showToast(messageId: Int) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
    }

    private fun setActivityTypeText(text: String) {
        tourTypeTextView.text = getActivityTypeName(this, text)
        tourTypeTextView.setStartDrawable(getActivityBackgroundRes(text))
    }

    private fun setActivityTypeEnabled(enabled: Boolean) {
        activityTypeEnabled = enabled
        if (enabled) {
            binding.badgeIcon.setImageDrawable(
                this.getThemeDrawable(R.drawable.ic_activity_type)
            )
        } else {
            binding.badgeIcon.setImageDrawable(
                this.getThemeDrawable(R.drawable.ic_inactive)
            )
        }
    }

    override fun showBadges(badges: List<TagDb>) {
        tourBadgesAdapter.setBadges(badges)
    }

    // Bring the main buttons back when touching while an EditText has focus
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val focusedView = this.currentFocus
        if (focusedView is EditText) {
            binding.filterLayout.setVisible()
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun setupToolbar() {
        applyDarkStatusBar(this)

        val toolbarBinding = binding.toolbarBinding
        toolbarBinding.titleText.text = getString(R.string.save_tour_title)
        toolbarBinding.backButton.setOnClickListener { onBackPressed() }
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    /**
     * Takes the sticky TourStateEvent off the bus on delivery, so later subscribers do not receive
     * it again.
     */
    @Subscribe(sticky = true)
    fun onEvent(tourStateEvent: TourStateEvent?) {
        EventBus.getDefault().removeStickyEvent(tourStateEvent)
    }

    override fun onDestroy() {
        badgesRecyclerView.removeCallbacks(null)
        photosRecyclerView.removeCallbacks(null)
        scrollContainer.removeCallbacks(null)
        super.onDestroy()
    }

    private fun setupClickListeners() {
        cancelTextView.setOnClickListener({ v: View? -> this.showDiscardDialog() })
        facilitiesTitleLayout.setOnClickListener({ v: View? -> this.toggleFacilities() })
        privateLayout.setOnClickListener({ v: View? -> this.applyPrivate() })
        privateImageButton.setOnClickListener({ v: View? -> this.applyPrivate() })
        publicImageButton.setOnClickListener({ v: View? -> this.applyPublic() })
        publicLayout.setOnClickListener({ v: View? -> this.applyPublic() })
        descriptionEditText.setOnClickListener({ v: View? -> binding.filterLayout.setGone() })
        // Returning false after clearing focus on Done lets the default editor action still run.
        descriptionEditText.setOnEditorActionListener(
            (TextView.OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    descriptionEditText.clearFocus()
                }
                false
            }))
        // The filter layout is hidden while the description has focus and comes back 300 ms after
        // focus is lost, posted on the edit text.
        descriptionEditText.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                binding.filterLayout.setGone()
            } else {
                descriptionEditText.postDelayed(
                    { binding.filterLayout.setVisible() }, 300
                )
            }
        }
        binding.headerLayout.setOnClickListener { v: View? ->
            if (this.activityTypeEnabled) {
                this.showActivityTypeDialog()
            }
        }
    }

    /**
     * binding is assigned only here, so this must run before getRootLayout or any of the view
     * getters.
     */
    override fun setupViews() {
        binding = MainScreenBinding2.inflate(
            layoutInflater
        )
    }

    override fun getRootLayout(): View {
        return binding.root
    }

    override fun applyEdgeToEdge() {
        IntentLauncher.setupSystemBars(
            this,
            true
        )
    }

    override fun onViewReady(state: Bundle?) {
        // The counter label starts at 0 of MAX_PHOTOS before any tour data arrives.
        resetPhotoCount()

        isForResult = intent.getBooleanExtra("save_tour_activity_is_for_result", false)
        tourKey = intent.getStringExtra("tour_key")
        navigatedTourId = intent.getStringExtra("isRecordingWithNavigation_key") ?: ""
        tourDuration = intent.getLongExtra("tour_duration", 0)
        tourEndTime = intent.getLongExtra("tour_end_time", 0)

        // Without a tour key there is nothing to load or save, so the screen closes before the
        // presenter is called.
        if (TextUtils.isEmpty(tourKey)) {
            finish()
            return
        }

        saveTourPresenter.loadTour(tourKey)

        setupBadges()

        saveTourPresenter.start()

        // A touch on the scroll area takes focus off the name field and hides the keyboard;
        // returning false lets the ScrollView still handle the scroll.
        scrollContainer.setOnTouchListener { view: View?, event: MotionEvent? ->
            if (tourNameEditText.hasFocus()) {
                tourNameEditText.clearFocus()
                DeviceUtils.hideKeyboard(tourNameEditText)
            }
            false
        }

        // Toolbar status bar handled by setupToolbar()
        setupToolbar()

        // Setup click listeners after binding is ready
        setupClickListeners()
        RecyclerViewUtils.setupDefaults(photosRecyclerView)
    }

    private fun setExpandIcon(imageView: ImageView) {
        imageView.setImageResource(R.drawable.ic_expand)
    }

    private fun setCollapseIcon(imageView: ImageView) {
        imageView.setImageResource(R.drawable.ic_collapse)
    }

    private fun deselectPrivate() {
        styleTypeButton(privateImageButton, false)
        binding.bottomLabel.setTypeface(null, Typeface.NORMAL)
        binding.bottomLabel.setTextColor(this.getThemeColor(R.color.toggle_label_unselected))
    }

    private fun deselectPublic() {
        binding.resultsLabel.setTextColor(this.getThemeColor(R.color.toggle_label_unselected))
        binding.resultsLabel.setTypeface(null, Typeface.NORMAL)
        styleSelectionButton(publicImageButton, false)
    }

    /**
     * Looks up the dialog by the same tag string that showActivityTypeDialog uses, so the two tags
     * must stay the same.
     */
    private fun dismissActivityTypeDialog() {
        val fragment = supportFragmentManager
            .findFragmentByTag("TourPlanningStyleTypeDialogFragment.Fragment.Tag")
        if (fragment != null) {
            (fragment as DialogFragment).dismiss()
        }
    }

    /**
     * Writes the choice straight into the in-memory tour; it is stored only when saveTour later
     * hands the tour to the presenter.
     */
    override fun onActivityTypeSelected(selectedStyle: String) {
        tour?.activityType = selectedStyle
        setActivityTypeText(selectedStyle)
        dismissActivityTypeDialog()
    }

    private fun showActivityTypeDialog() {
        // The dialog opens only when the tour already has an activity type, and that type is
        // passed as the current selection.
        tour?.activityType?.let {
            ActivityTypeDialog.newInstance(it).show(this.supportFragmentManager, "TourPlanningStyleTypeDialogFragment.Fragment.Tag")
        }
    }

    private fun selectPrivate() {
        styleTypeButton(privateImageButton, true)
        binding.bottomLabel.setTypeface(null, Typeface.BOLD)
        binding.bottomLabel.setTextColor(this.getThemeColor(R.color.toggle_label_selected))
    }

    private fun selectPublic() {
        binding.resultsLabel.setTextColor(this.getThemeColor(R.color.toggle_label_selected))
        binding.resultsLabel.setTypeface(null, Typeface.BOLD)
        styleSelectionButton(publicImageButton, true)
    }

    private fun styleTypeButton(button: ImageButton, selected: Boolean) {
        if (selected) {
            button.setImageResource(R.drawable.ic_private_selected)
            button.setBackgroundResource(R.drawable.bg_toggle_selected)
        } else {
            button.setImageResource(R.drawable.ic_inactive)
            button.setBackgroundResource(R.drawable.bg_toggle_unselected)
        }
    }

    private fun styleSelectionButton(button: ImageButton, selected: Boolean) {
        if (selected) {
            button.setImageResource(R.drawable.ic_public_selected)
            button.setBackgroundResource(R.drawable.bg_toggle_selected)
        } else {
            button.setImageResource(R.drawable.ic_public_unselected)
            button.setBackgroundResource(R.drawable.bg_toggle_unselected)
        }
    }

    private fun launchImagePicker() {
        val currentTime = System.currentTimeMillis()
        // Debounces the picker: a launch within LAUNCH_INTERVAL ms of the last one is ignored.
        // Taps at 0, 400 and 1200 ms launch at 0 and 1200. lastLaunchTime changes only when a
        // launch goes ahead, and its initial 0 lets the first tap through.
        if (currentTime - lastLaunchTime < LAUNCH_INTERVAL) {
            return
        }
        lastLaunchTime = currentTime
        // The loading dialog shown here is hidden in onImagesPicked once the picker returns.
        showLoadingDialog()
        try {
            imagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.not_available), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * An empty list, such as when the user backs out of the picker, closes the loading dialog and
     * adds nothing.
     */
    private fun onImagesPicked(uris: List<Uri>) {
        hideLoadingDialog()
        if (uris.isNotEmpty()) {
            saveTourPresenter.addImages(uris)
        }
    }

    private fun toggleFacilities() {
        facilitiesTitleLayout
        if (binding.listLayout.isVisible) {
            binding.listLayout.setGone()
            setCollapseIcon(binding.arrowIcon)
        } else {
            setExpandIcon(binding.arrowIcon)
            binding.listLayout.setVisible()
        }
    }

    /**
     * Privacy codes used across this class: 0 is private and 1 is public, matching applyPrivacy
     * and privacyValue.
     */
    private fun applyPrivate() {
        applyPrivacy(0)
    }

    private fun applyPublic() {
        applyPrivacy(1)
    }

    override fun onItemViewClick(view: View, position: Int) {
        when (view.id) {
            // From Android 13 the picker is launched with no permission check; older versions need
            // READ_EXTERNAL_STORAGE and show a toast when it is not granted.
            R.id.upload_images_layout -> if (DeviceUtils.isAndroidTiramisuOrLater()) {
                launchImagePicker()
            } else {
                if (checkOrRequestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    launchImagePicker()
                } else {
                    showToastResource(this, R.string.storage_permission_required)
                }
            }

            R.id.badge_view -> {
                // Flips the tapped badge in the adapter's own list, so the new selection reaches
                // saveTourData through getDataSet and is then redrawn.
                var tagDbs = tourBadgesAdapter.getDataSet()
                val tagDb: TagDb? = tagDbs?.get(position) as TagDb?
                tagDb?.apply {
                    isSelected = !isSelected
                }
                tourBadgesAdapter.notifyDataSetChanged()
            }

            R.id.image_view -> {
                val tourPhoto = photosAdapter.getItem(position)
                // Removes the stored file path through the presenter and the card from the
                // adapter; when the count drops below MAX_PHOTOS, the add tile comes back and the
                // list scrolls to show it.
                presenter.removePhoto(tourPhoto!!.getSavedImagePath())
                photosAdapter.remove(tourPhoto)
                if (photosAdapter.getDataSet().size < MAX_PHOTOS) {
                    photoLimitHelper.addItem(addPhotoItem)
                    photosRecyclerView.scrollToPosition(0)
                }
            }

            else -> {}
        }
    }

    /**
     * Takes images until the adapter count plus the new ones reaches MAX_PHOTOS. For example, with
     * 4 stored and 3 offered, the second image brings the total to 6, the loop stops, 2 are added
     * and the add tile is removed. The toast appears only when the count goes past 6, which can
     * happen only if the adapter already held 6 or more before this call.
     */
    override fun onPhotosSelected(inputImages: List<TourPhoto>) {
        val tourPhotos = mutableListOf<TourPhoto>()
        for (image in inputImages) {
            tourPhotos.add(image)
            if (photosAdapter.getCount() + tourPhotos.size >= MAX_PHOTOS) {
                break
            }
        }

        val counter = photosAdapter.getCount() + tourPhotos.size
        if (counter >= MAX_PHOTOS) {
            photoLimitHelper.removeItem()
        }
        if (counter > MAX_PHOTOS) {
            showToast(this, getString(R.string.max_photos_reached))
        }
        photosAdapter.addAll(tourPhotos)
    }

    /**
     * Sets the switch as well as both toggle styles, because privacyValue reads the switch when
     * saving; any value other than 0 counts as public.
     */
    private fun applyPrivacy(privacyType: Int) {
        if (privacyType == 0) {
            privacySwitch.isChecked = false
            // when private, switch to public deselected
            selectPrivate()
            deselectPublic()
        } else {
            privacySwitch.isChecked = true
            // when public, switch to private deselected
            deselectPrivate()
            selectPublic()
        }
    }

    private val privacyValue: Int
        get() {
            return if (privacySwitch.isChecked) 1 else 0
        }

    /**
     * With cancel true on Wi‑Fi, saveTour(false) runs at once. Off Wi‑Fi, a Yes/No dialog runs
     * saveTour(false) on Yes; on No it shows the upload_later_on_wifi toast and runs
     * saveTour(true). With cancel false, saveTour(true) runs directly and shows the same toast.
     */
    override fun onSavePressed(cancel: Boolean) {
        if (cancel) {
            if (DeviceUtils.isWifiConnected(this@SaveTourActivity)) {
                saveTour(false)
            } else {
                saveDialog = object : InputDialog(this@SaveTourActivity, R.string.dialog_title_attention,
                    R.string.upload_on_mobile_data_message, R.string.dialog_button_yes, R.string.dialog_button_no, false) {
                    override fun onCancel() {
                        super.onCancel()
                        saveDialog = null
                        Toast.makeText(
                            this@SaveTourActivity.applicationContext,
                            this@SaveTourActivity.getString(R.string.upload_later_on_wifi), Toast.LENGTH_LONG
                        ).show()
                        saveTour(true)
                    }

                    override fun onInputConfirm(inputValue: String) {
                        super.onInputConfirm(inputValue)
                        saveTour(false)
                        saveDialog = null
                    }
                }.apply {
                    show()
                }
            }
        } else {
            saveTour(true)
            Toast.makeText(this@SaveTourActivity.applicationContext,
                getString(R.string.upload_later_on_wifi), Toast.LENGTH_LONG).show()
        }
    }

    private fun saveTour(cancel: Boolean) {
        if (tour == null) {
            return
        }
        // A missing or empty activity type is stored as "HikingTrail".
        if (tour?.activityType.isNullOrEmpty()) {
            tour?.activityType = "HikingTrail"
        }
        if (isForResult) {
            presenter?.updateTourTimes(tour, tourDuration, tourEndTime)
        }
        tour?.privacy = privacyValue
        // When the name field is empty, the tour's start time formatted as dd-MM-yyyy becomes the
        // name. A start of 0 is replaced by the current time, and a null tour start leaves the
        // name empty.
        val tourName = if (TextUtils.isEmpty(tourNameEditText.text)) {
            var startTime: Long? = tour?.startTime
            if (startTime != null && startTime == 0L) {
                startTime = System.currentTimeMillis()
            }
            val date = if (startTime != null) {
                Date(startTime)
            } else {
                null
            }
            val format: DateFormat = SimpleDateFormat("dd-MM-yyyy")
            if (date != null) format.format(date) else ""
        } else {
            tourNameEditText.text.toString()
        }

        if (descriptionEditText.text != null) {
            tour?.description = descriptionEditText.text.toString()
        }
        if (!StringUtils.isEmpty(navigatedTourId)) {
            tour?.navigatedTourId = navigatedTourId
        }
        tour?.name = tourName

        // Passes the photos, a fixed 0.0f and the badge list with its current selections to the
        // presenter, along with the flag chosen in onSavePressed.
        presenter?.saveTourData(cancel, tour, selectedPhotos(), 0.0f,
            tourBadgesAdapter.getDataSet()
        )

        // Only planned or imported tours announce the save with a TourSavedEvent carrying the tour
        // key.
        if (tour?.isFromPlanning == true || tour?.isImported == true) {
            EventBus.getDefault()
                .post(TourSavedEvent(tour?.key))
        }
        // The result is RESULT_OK and the screen closes whether or not a caller is waiting for a
        // result.
        setResult(RESULT_OK)
        finish()
    }

    private fun selectedPhotos(): List<TourPhoto> {
        // A null data set from the adapter is turned into an empty list, so saveTourData always
        // gets a list.
        return if (photosAdapter.getDataSet() == null) {
            ArrayList()
        } else {
            photosAdapter.getDataSet()
        }
    }

    private fun resetPhotoCount() {
        updatePhotoCount(0)
    }

    override fun updatePhotoCount(photoCount: Int) {
        uploadImagesTextView.text = getString(R.string.photo_count, photoCount, MAX_PHOTOS)
        // The limit hint shows only when the count is exactly MAX_PHOTOS and is hidden for every
        // other value.
        if (photoCount == MAX_PHOTOS) {
            maxPhotosLimitTextView.setVisible()
        } else {
            maxPhotosLimitTextView.setGone()
        }
    }

    /**
     * Back never closes the screen directly; it always goes through showDiscardDialog, after first
     * restoring the filter layout if a text field has focus.
     */
    override fun onBackPressed() {
        val focusedView = this.currentFocus
        if (focusedView is EditText) {
            binding.filterLayout.setVisible()
        }
        showDiscardDialog()
    }

    override fun showTourDetails(properties: Properties?, tourDb: TourDb) {
        // A place name is preferred over the city when filling the name field; without either, the
        // tour's own non-empty name is used, and otherwise the field is left as it was.
        if (properties != null && (properties.name != null || properties.city != null)) {
            val keyOrCity = properties.name ?: properties.city
            tourNameEditText.setText(getString(R.string.tour_name_to, keyOrCity))
        } else if (!TextUtils.isEmpty(tourDb.name)) {
            tourNameEditText.setText(tourDb.name)
        }
    }

    companion object {
        /**
         * Minimum gap in milliseconds between two picker launches, used by the debounce in
         * launchImagePicker.
         */
        private const val LAUNCH_INTERVAL: Long = 1000
        /**
         * Upper limit on photos per tour, shared by the counter label, the limit hint and the
         * add-tile logic.
         */
        private const val MAX_PHOTOS = 6
    }
}

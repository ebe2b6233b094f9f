/*
 * Runs the tour filter screen: it copies an incoming FilterToursQueryModel onto the activity
 * buttons, difficulty checkboxes, three range sliders, facility badges and sort menu, and later
 * reads those widgets back into the same model for the presenter. Most user changes go through
 * requestSearch, which shows the progress bar at once and pushes an event into a PublishSubject
 * debounced by one second. The debounced event rebuilds filterModel from the widgets and sends it
 * to the presenter, which answers through showResults and the loading callbacks. A tap on
 * contentLayout returns the latest results to the calling screen once the progress bar is hidden.
 * Slider values and model values use different units (kilometres against metres, half-hour steps
 * against seconds), and -1 in the model marks an open bound.
 */
package eu.ixmero.kompass.view.activity.tours

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.cards.BadgesAdapter
import app.base.BaseActivity
import app.binding.CheckableRowsBinding
import app.binding.DetailScreenBinding
import app.binding.ProgressPageBinding
import app.binding.RangeSliderBinding
import app.dialogs.FacilitiesDialogFragment
import app.dialogs.InfoBottomSheet
import app.dialogs.ScrollDialogFragment
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.FilterToursQueryModel
import eu.ixmero.kompass.model.FilterToursResultNavigationObject
import eu.ixmero.kompass.model.db_models.TagDb
import eu.ixmero.kompass.model.db_models.TagDbParcelableList
import app.ui.extensions.applyDarkStatusBar
import app.ui.extensions.getThemeColor
import app.ui.extensions.getThemeDrawable
import app.ui.extensions.hasCallingActivity
import androidx.core.view.isVisible
import app.ui.extensions.resetCheckBoxStyle
import app.ui.extensions.setGone
import app.ui.extensions.setInvisible
import app.ui.extensions.setSliderRange
import app.ui.extensions.setSliderValues
import app.ui.extensions.setVisible
import app.ui.extensions.setVisibleOrGone
import app.ui.extensions.setupToolbar
import app.ui.extensions.styleCheckBoxChecked
import app.ui.extensions.styleCheckBoxDisabled
import app.ui.extensions.styleCheckBoxNormal
import app.di.ActivityHelper
import app.base.PresenterView
import app.logging.Logger
import app.interactor.OfflineMapsObserver
import app.contract.FilterToursPresenterContract
import app.util.FileSizeUtils
import app.util.FilterTextUtils
import app.util.highlightMatchColor
import app.contract.FilterToursView
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * The widgets are the only source of filter state while the screen is open; filterModel is
 * rewritten from them on each debounced change, so any new filter must be both applied in
 * applyQueryModel and read back in updateFilterModel.
 */
class FilterToursActivity : BaseActivity<FilterToursPresenterContract>(), FilterToursView, PresenterView {

    @Inject
    lateinit var searchToursPresenter: FilterToursPresenterContract

    private lateinit var binding: ProgressPageBinding

    private var badgesAdapter: BadgesAdapter? = null
    /**
     * Stays null until setupDebouncedSearch runs, and requestSearch drops events while it is null
     * or unsubscribed, so onViewReady creates it first.
     */
    private var searchSubject: PublishSubject<Boolean>? = null
    /**
     * Set only by showResults; onSearchButtonClick checks isInitialized because a tap can arrive
     * before the first result.
     */
    private lateinit var toursResults: FilterToursResultNavigationObject
    private lateinit var filterModel: FilterToursQueryModel
    /**
     * Starts empty, is set to "nearby" by resetAllFilters, then replaced by the incoming model's
     * ordering in applyQueryModel.
     */
    private var ordering = ""
    /**
     * Set by the presenter through setZoomToLastUserLocation and forwarded as an extra in
     * finishWithResult only when true.
     */
    private var zoomToLastLocation = false
    /**
     * Receives the debounced events on the main thread and turns each one into a rebuild of
     * filterModel and a new presenter search; errors are only logged.
     */
    private val filterObserver: OfflineMapsObserver<Boolean> = object : OfflineMapsObserver<Boolean>() {
        override fun onNext(value: Boolean) {
            onQueryChanged()
        }

        override fun onError(e: Throwable) {
            Logger.logError(e)
        }
    }
    /**
     * Read from the intent on first access; updateToolbarTitle falls back to R.string.filters_tag
     * when it is null or empty.
     */
    private val filtersTitle by lazy { getFiltersTitleText() }

    private val activitiesLayout: CheckableRowsBinding
        get() = searchToursLayout.activitiesLayout

    private val altitudeFilterBar: RangeSliderBinding
        get() = searchToursLayout.altitudeFilterBar

    private val searchToursLayout: DetailScreenBinding
        get() = binding.searchToursLayout

    private val durationFilterBar: RangeSliderBinding
        get() = searchToursLayout.durationFilterBar

    private val isBikeTrailSelected: Boolean
        get() = activitiesLayout.firstCheckBox.isChecked

    /**
     * && binds tighter than ||, so this is true when all three or none are checked; for example
     * easy and hard checked with medium unchecked gives false, and a difficulty string is sent.
     */
    private val isDefaultDifficulty: Boolean
        get() = isHardChecked && isEasyChecked && isMediumChecked || !isHardChecked && !isEasyChecked && !isMediumChecked

    private val isEasyChecked: Boolean
        get() = searchToursLayout.easyCheckBox.isChecked

    private val isHardChecked: Boolean
        get() = searchToursLayout.hardCheckBox.isChecked

    private val isHikingTrailSelected: Boolean
        get() = activitiesLayout.secondCheckBox.isChecked

    private val isMediumChecked: Boolean
        get() = searchToursLayout.mediumCheckBox.isChecked

    // Results can be shown once the progress indicator is no longer visible
    private val areResultsReady: Boolean
        get() = !binding.resultsProgressBar.isVisible

    private val lengthFilterBar: RangeSliderBinding
        get() = searchToursLayout.lengthFilterBar

    /**
     * Returns the adapter's whole dataSet, or an empty list before setBadgesRecycler has created
     * the adapter.
     */
    private val selectedTags: List<TagDb>
        get() {
            if (badgesAdapter != null) {
                return badgesAdapter!!.dataSet
            }
            return emptyList()
        }

    /**
     * The model holds seconds; the value is scaled to milliseconds and then cut down to whole
     * half-hour steps, so 5400 gives 5,400,000 ms and thumb value 3, while 5000 also truncates to
     * 2. -1 leaves the thumb untouched. The multiplication is Int, so the input must stay below
     * 2,147,484 to fit.
     */
    fun applyDurationMin(durationMin: Int) {
        if (durationMin != -1) {
            durationFilterBar.multiSlider.getThumb(0).value = millisToHalfHours(durationMin * 1000)
        }
    }

    private fun applyAscentMax(ascentMax: Int) {
        if (ascentMax != -1) {
            altitudeFilterBar.multiSlider.getThumb(1).value = ascentMax
        }
    }

    private fun applyAscentMin(ascentMin: Int) {
        if (ascentMin != -1) {
            altitudeFilterBar.multiSlider.getThumb(0).value = ascentMin
        }
    }

    /**
     * Tokens are matched exactly against the companion codes, so an unknown token or one with
     * surrounding spaces is ignored; all three checkboxes are always assigned, so a previous state
     * does not survive.
     */
    private fun applyDifficulty(difficulty: String) {
        var easy = false
        var mid = false
        var hard = false
        val items = difficulty.split(",").toMutableList()
        if (items.isEmpty()) {
            items.add(difficulty)
        }
        for (i in items) {
            when (i) {
                EASY -> easy = true
                MID -> mid = true
                HARD -> hard = true
            }
        }
        searchToursLayout.easyCheckBox.isChecked = easy
        searchToursLayout.mediumCheckBox.isChecked = mid
        searchToursLayout.hardCheckBox.isChecked = hard
    }

    /**
     * The model holds metres and the slider kilometres; integer division truncates, so 12,500 puts
     * the thumb on 12.
     */
    private fun applyDistanceMax(distanceMax: Int) {
        if (distanceMax != -1) {
            lengthFilterBar.multiSlider.getThumb(1).value = distanceMax / 1000
        }
    }

    private fun applyDistanceMin(distanceMin: Int) {
        if (distanceMin != -1) {
            lengthFilterBar.multiSlider.getThumb(0).value = distanceMin / 1000
        }
    }

    private fun applyDurationMax(durationMax: Int) {
        if (durationMax != -1) {
            durationFilterBar.multiSlider.getThumb(1).value = millisToHalfHours(durationMax * 1000)
        }
    }

    /**
     * Runs after resetAllFilters, so any bound given as -1 keeps the slider's default position
     * from that reset.
     */
    private fun applyQueryModel(queryModel: FilterToursQueryModel) {
        applyDifficulty(queryModel.difficulty)
        parseActivityType(queryModel.activityType)
        applyDistanceMax(queryModel.distanceMax)
        applyDistanceMin(queryModel.distanceMin)
        applyDurationMax(queryModel.durationMax)
        applyDurationMin(queryModel.durationMin)
        applyAscentMin(queryModel.ascentMin)
        applyAscentMax(queryModel.ascentMax)
        setOrdering(queryModel.ordering)
    }

    private fun buildActivityType(): String {
        return FilterTextUtils.activityType(isHikingTrailSelected, isBikeTrailSelected)
    }

    /**
     * The slider's top value of 1000 means no upper limit and is sent as -1; any lower value is
     * passed through as is.
     */
    private fun computeAscentMax(): Int {
        val ascentMaxValue = altitudeFilterBar.multiSlider.getThumb(1).value
        return when {
            ascentMaxValue >= 1000 -> -1
            else -> ascentMaxValue
        }
    }

    private fun computeAscentMin(): Int {
        return altitudeFilterBar.multiSlider.getThumb(0).value
    }

    /**
     * An empty string means no difficulty filter, used both when nothing and when everything is
     * checked.
     */
    private fun buildDifficulty(): String {
        if (isDefaultDifficulty) {
            return ""
        }
        return FilterTextUtils.difficulty(isEasyChecked, isMediumChecked, isHardChecked)
    }

    /**
     * Thumb at 25, the slider's top, becomes -1 (no upper limit); otherwise kilometres are turned
     * into metres, for example 12 gives 12,000.
     */
    private fun computeDistanceMax(): Int {
        val distanceMaxValue = lengthFilterBar.multiSlider.getThumb(1).value
        return when {
            distanceMaxValue >= 25 -> -1
            else -> distanceMaxValue * 1000
        }
    }

    /**
     * Never returns -1; the slider's lowest value of 1 is sent as 1000 metres.
     */
    private fun computeDistanceMin(): Int {
        return lengthFilterBar.multiSlider.getThumb(0).value * 1000
    }

    /**
     * Thumb at 10, the slider's top, becomes -1; otherwise half-hour steps become seconds, for
     * example 4 gives 7,200,000 ms and then 7200.
     */
    private fun computeDurationMax(): Int {
        val durationMaxValue = durationFilterBar.multiSlider.getThumb(1).value
        return when {
            durationMaxValue >= 10 -> -1
            else -> halfHoursToMillis(durationMaxValue) / 1000
        }
    }

    /**
     * Unlike the other minimums, the bottom position (0) is sent as -1 so that no lower duration
     * bound is applied.
     */
    fun computeDurationMin(): Int {
        val durationMinValue = durationFilterBar.multiSlider.getThumb(0).value
        return when {
            durationMinValue <= 0 -> -1
            else -> halfHoursToMillis(durationMinValue) / 1000
        }
    }

    /**
     * The checkbox is the stored state that isBikeTrailSelected reads; the background and label
     * colour only mirror it.
     */
    private fun deselectBikeTrail() {
        activitiesLayout.firstButton.background = getThemeDrawable(R.drawable.selector_rounded_edge_24)
        activitiesLayout.firstLabel.setTextColor(getThemeColor(R.color.colorOnSurface))
        activitiesLayout.firstCheckBox.isChecked = false
    }

    private fun deselectHikingTrail() {
        activitiesLayout.secondButton.background = getThemeDrawable(R.drawable.selector_rounded_edge_24)
        activitiesLayout.secondLabel.setTextColor(getThemeColor(R.color.colorOnSurface))
        activitiesLayout.secondCheckBox.isChecked = false
    }

    /**
     * Does nothing unless hasCallingActivity() is true, so the screen then stays open after the
     * tap.
     */
    private fun finishWithResult() {
        if (hasCallingActivity()) {
            val intent = Intent()
            intent.putExtra("Request.Locations.Result.Key", toursResults)
            if (zoomToLastLocation) {
                intent.putExtra("Zoom.To.Last.User.Location.Key", true)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun getFiltersTitleText(): String? {
        return intent?.getStringExtra("Filters.Title.Key")
    }

    private fun getOrdering(): String {
        return ordering
    }

    /**
     * One step is 30 minutes, so 3 gives 3 × 1,800,000 = 5,400,000 ms.
     */
    private fun halfHoursToMillis(halfHour: Int): Int {
        return halfHour * 30 * 60 * 1000
    }

    /**
     * Builds the starting model; an incoming model has its page forced back to 1 before being
     * shown. When the extra exists but deserialises to null, the default model's tags are shown
     * instead of loading default tours. A search is always sent at the end, whichever branch ran.
     */
    private fun initFilters() {
        filterModel = FilterToursQueryModel()
        if (intent.hasExtra("Filter.Key")) {
            val filters: FilterToursQueryModel? = intent?.getParcelableExtra("Filter.Key")
            if (filters != null) {
                filterModel = filters
            }
            filterModel.page = 1
            applyQueryModel(filterModel)
            // An empty tag list loads default tours from the presenter; a non-empty one is shown
            // as badges.
            if (filters?.tagKeys?.isEmpty() == true) {
                presenter.loadDefaultTours()
            } else {
                showSelectedTags(filterModel.tagKeys)
            }
        } else {
            presenter.loadDefaultTours()
        }
        sendFilterToPresenter()
    }

    private fun onActivitiesInfoClick() {
        val popupWindow = InfoBottomSheet()
        popupWindow.show(supportFragmentManager, "Fragment.Tag")
    }

    /**
     * Toggles based on the checkbox state, then updates the reset icon before a search is
     * requested.
     */
    private fun onBikeTrailClick() {
        if (isBikeTrailSelected) {
            deselectBikeTrail()
        } else {
            selectBikeTrail()
        }
        updateActivitiesResetButton()
        requestSearch()
    }

    /**
     * The checkbox styling differs per difficulty; each handler also refreshes the shared reset
     * icon and requests a search.
     */
    private fun onEasyChecked(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            searchToursLayout.easyCheckBox.styleCheckBoxNormal()
        } else {
            searchToursLayout.easyCheckBox.resetCheckBoxStyle()
        }
        updateDifficultyResetButton()
        requestSearch()
    }

    private fun onHardChecked(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            searchToursLayout.hardCheckBox.styleCheckBoxChecked()
        } else {
            searchToursLayout.hardCheckBox.resetCheckBoxStyle()
        }
        updateDifficultyResetButton()
        requestSearch()
    }

    private fun onHikingTrailClick() {
        if (isHikingTrailSelected) {
            deselectHikingTrail()
        } else {
            selectHikingTrail()
        }
        updateActivitiesResetButton()
        requestSearch()
    }

    private fun onMediumChecked(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            searchToursLayout.mediumCheckBox.styleCheckBoxDisabled()
        } else {
            searchToursLayout.mediumCheckBox.resetCheckBoxStyle()
        }
        updateDifficultyResetButton()
        requestSearch()
    }

    /**
     * Runs once per debounced burst of changes, on the main thread through filterObserver.
     */
    private fun onQueryChanged() {
        updateFilterModel()
        sendFilterToPresenter()
    }

    private fun onResetActivitiesClick() {
        resetActivitiesFilter()
        searchToursLayout.resetActivitiesButton.setInvisible()
        requestSearch()
    }

    /**
     * resetAllFilters alone does not search, so the search is requested here after all widgets
     * return to defaults.
     */
    private fun onResetAllClick() {
        resetAllFilters()
        requestSearch()
    }

    /**
     * Calls no requestSearch itself; a new search happens only if resetting the slider range fires
     * its value listener.
     */
    private fun onResetAltitudeClick() {
        resetAltitudeFilter()
    }

    private fun onResetDifficultyClick() {
        resetDifficultyFilter()
        requestSearch()
    }

    private fun onResetDurationClick() {
        resetDurationFilter()
    }

    private fun onResetFacilitiesClick() {
        resetFacilitiesFilter()
        requestSearch()
    }

    private fun onResetLengthClick() {
        resetLengthFilter()
    }

    /**
     * Both checks are needed: the progress bar must be hidden and at least one result must have
     * arrived. Disabling contentLayout stops it delivering further clicks while finishing.
     */
    private fun onSearchButtonClick() {
        if (areResultsReady && this::toursResults.isInitialized) {
            binding.contentLayout.setEnabled(false)
            finishWithResult()
        }
    }

    private fun onSortClick(view: View) {
        PopupMenu(view.context, view).apply {
            menuInflater.inflate(R.menu.search_list_sorting_menu, menu)
            setOnMenuItemClickListener { onSortItemClick(it) }
        }.show()
    }

    /**
     * Returns true only for the four sort items, each of which stores its ordering key, refreshes
     * the label and searches; other items return false.
     */
    private fun onSortItemClick(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.search_list_recommended_item -> {
                setOrdering("nearby")
                requestSearch()
                return true
            }
            item.itemId == R.id.search_list_relevance_item -> {
                ordering = "distance"
                updateOrderingLabel()
                requestSearch()
                return true
            }
            item.itemId == R.id.search_list_duration_item -> {
                ordering = "duration"
                updateOrderingLabel()
                requestSearch()
                return true
            }
            item.itemId == R.id.search_list_difficulty_item -> {
                ordering = "difficulty"
                updateOrderingLabel()
                requestSearch()
                return true
            }
        }
        return false
    }

    private fun onTagsClick() {
        showTagsDialog()
    }

    private fun onTagsFilterClick() {
        showTagPicker(badgesAdapter?.dataSet)
    }

    /**
     * Tokens other than "HikingTrail" and "BikeTrail" are ignored; each trail is explicitly
     * selected or deselected, so the result does not depend on the earlier state.
     */
    private fun parseActivityType(type: String) {
        var isBiking = false
        var isHiking = false
        val activities = type.split(",").toMutableList()
        if (activities.isEmpty()) {
            activities.add(type)
        }
        for (activity in activities) {
            when (activity) {
                "HikingTrail" -> {
                    isHiking = true
                }
                "BikeTrail" -> {
                    isBiking = true
                }
            }
        }

        if (isHiking) {
            selectHikingTrail()
        } else {
            deselectHikingTrail()
        }

        if (isBiking) {
            selectBikeTrail()
        } else {
            deselectBikeTrail()
        }
    }

    /**
     * Calling this repeatedly within a second results in one presenter search, sent one second
     * after the last call.
     */
    private fun requestSearch() {
        showLoadingDialog()
        // Every change shows the progress bar at once. The event reaches the debounced pipeline
        // only when the subject exists and hasObservers() returns true.
        if (searchSubject != null && searchSubject!!.hasObservers()) {
            searchSubject?.onNext(true)
        }
    }

    private fun resetActivitiesFilter() {
        deselectHikingTrail()
        deselectBikeTrail()
        searchToursLayout.resetActivitiesButton.setInvisible()
    }

    /**
     * Reset ranges and the nearby ordering here must match the ranges in setupSliders and the
     * open-bound thresholds in the compute methods, or a default slider would send a real bound.
     */
    private fun resetAllFilters() {
        resetActivitiesFilter()
        resetDifficultyFilter()
        resetAltitudeFilter()
        resetDurationFilter()
        resetLengthFilter()
        resetFacilitiesFilter()
        setNearbyOrdering()
    }

    private fun resetAltitudeFilter() {
        altitudeFilterBar.multiSlider.setSliderRange(0, 1000)
        searchToursLayout.resetAltitudeButton.setInvisible()
    }

    private fun resetDurationFilter() {
        durationFilterBar.multiSlider.setSliderRange(0, 10)
        searchToursLayout.resetDurationButton.setInvisible()
    }

    private fun resetFacilitiesFilter() {
        badgesAdapter?.clearSelection()
        searchToursLayout.resetFacilitiesButton.setInvisible()
    }

    private fun resetLengthFilter() {
        lengthFilterBar.multiSlider.setSliderRange(1, 25)
        searchToursLayout.resetLengthButton.setInvisible()
    }

    private fun setNearbyOrdering() {
        ordering = "nearby"
        updateOrderingLabel()
    }

    private fun selectBikeTrail() {
        activitiesLayout.firstButton.background = getThemeDrawable(R.drawable.selector_rounded_edge_24_active)
        activitiesLayout.firstLabel.setTextColor(getThemeColor(R.color.colorOnSurfaceActivates))
        activitiesLayout.firstCheckBox.isChecked = true
    }

    private fun selectHikingTrail() {
        activitiesLayout.secondButton.background = getThemeDrawable(R.drawable.selector_rounded_edge_24_fill)
        activitiesLayout.secondLabel.setTextColor(getThemeColor(R.color.colorTravelActivates))
        activitiesLayout.secondCheckBox.isChecked = true
    }

    /**
     * The zoom extra is removed after its first use, so only the first search runs near the last
     * location and later ones use searchWithFilters.
     */
    private fun sendFilterToPresenter() {
        if (intent.hasExtra("Zoom.To.Last.User.Location.Key")) {
            presenter.searchNearLastLocation(filterModel)
            intent.removeExtra("Zoom.To.Last.User.Location.Key")
        } else {
            presenter.searchWithFilters(filterModel)
        }
    }

    private fun setOrdering(value: String) {
        ordering = value
        updateOrderingLabel()
    }

    /**
     * Must run before initFilters, because showSelectedTags and selectedTags do nothing useful
     * while the adapter is null.
     */
    private fun setBadgesRecycler() {
        badgesAdapter = BadgesAdapter()
        searchToursLayout.itemList.apply {
            layoutManager = object : LinearLayoutManager(context) {}
            adapter = badgesAdapter
            badgesAdapter?.setItemClickListener(this@FilterToursActivity)
        }
    }

    /**
     * Returns early when a subscription already exists, so a second call does not add another
     * pipeline. debounce emits on RxJava's computation scheduler by default, so observeOn brings
     * the event back to the main thread before filterObserver touches views.
     */
    private fun setupDebouncedSearch() {
        if (searchSubject?.hasObservers() == true) {
            return
        }
        searchSubject = PublishSubject.create()
        searchSubject
            ?.debounce(1000L, TimeUnit.MILLISECONDS)
            ?.subscribeOn(AndroidSchedulers.mainThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(filterObserver)
    }

    /**
     * Must run after setupDebouncedSearch and setBadgesRecycler, because slider setup and the
     * listeners read the subject and adapter.
     */
    private fun setupListeners() {
        binding.contentLayout.setOnClickListener {
            onSearchButtonClick()
        }
        setupSliders()
        bindActivitiesListeners()
        bindFilterListeners()
        searchToursLayout.titleText.setOnClickListener {
            onTagsClick()
        }
        searchToursLayout.valueThree.setOnClickListener {
            onSortClick(it)
        }
        binding.footerText.setOnClickListener {
            onResetAllClick()
        }
        searchToursLayout.subtitleText.setOnClickListener {
            onTagsFilterClick()
        }
        searchToursLayout.resetFacilitiesButton.setOnClickListener {
            onResetFacilitiesClick()
        }
    }

    /**
     * The listener reads both thumbs whichever one moved, then refreshes labels, the reset icon
     * and the search.
     */
    private fun setupSlider(
        sliderIndex: Int,
        sliderBinding: RangeSliderBinding,
        rangeMin: Int,
        rangeMax: Int,
        unit: String,
        step: Int
    ) {
        initSlider(sliderIndex, sliderBinding, rangeMin, rangeMax, unit, step)
        sliderBinding.multiSlider.setOnThumbValueChangeListener { multiSlider, _, _, _ ->
            val minValue = multiSlider.getThumb(0).value
            val maxValue = multiSlider.getThumb(1).value
            updateSliderLabels(sliderBinding, minValue, maxValue, unit, sliderIndex)
            updateSliderResetButton(sliderIndex, minValue, maxValue, rangeMin, rangeMax)
            requestSearch()
        }
    }

    /**
     * The index selects the reset icon and, for 1, the duration label format; ranges are 1–25 km,
     * 0–10 duration steps and 0–1000 m in steps of 100.
     */
    private fun setupSliders() {
        setupSlider(0, lengthFilterBar, 1, 25, "km", 1)
        setupSlider(1, durationFilterBar, 0, 10, "h", 1)
        setupSlider(2, altitudeFilterBar, 0, 1000, "m", 100)
    }

    private fun setupToolbar() {
        app.ui.extensions.setupToolbar(this, binding.toolbar, "", R.drawable.ic_arrow_back_24dp)
        binding.toolbarTitleText.setTextColor(getThemeColor(R.color.colorThemeAccent))
        updateToolbarTitle()
    }

    /**
     * Both null and empty titles fall back to the default string.
     */
    private fun updateToolbarTitle() {
        var title: CharSequence = filtersTitle ?: getString(R.string.filters_tag)
        if (title.isEmpty()) {
            title = getString(R.string.filters_tag)
        }
        binding.toolbarTitleText.text = title
    }

    override fun showSelectedTags(tags: List<TagDb>) {
        badgesAdapter?.setTags(tags)
    }

    private fun showTagPicker(tags: List<TagDb>?) {
        val parcelableTags = TagDbParcelableList(tags)
        val facilities = getString(R.string.facilities_title)
        FacilitiesDialogFragment.newInstance(parcelableTags, facilities)
            .show(supportFragmentManager, "Fragment.Tag")
    }

    override fun createPresenter(): FilterToursPresenterContract {
        return searchToursPresenter
    }

    override fun hideLoadingDialog() {
        binding.resultsNumberTextView.setVisible()
        binding.resultsProgressBar.hide()
    }

    protected override fun initDependencies() {
        ActivityHelper.inject(this)
    }

    override fun showLoadingDialog() {
        binding.resultsNumberTextView.setGone()
        binding.resultsProgressBar.show()
    }

    /**
     * Called by the presenter; the value is used only when returning results.
     */
    override fun setZoomToLastUserLocation(zoom: Boolean) {
        zoomToLastLocation = zoom
    }

    /**
     * Does not hide the progress bar, so the search button stays blocked until hideLoadingDialog
     * runs.
     */
    override fun showResults(tours: FilterToursResultNavigationObject) {
        this.toursResults = tours
        binding.resultsNumberTextView.text =
            getString(R.string.results_count, tours.fetchingToursModel.numberOfTours)
    }

    override fun getScreenName(): String {
        return "filter_kompass"
    }

    /**
     * filterObserver is disposed here so that a debounced event arriving later does not reach this
     * destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        badgesAdapter?.release()
        filterObserver.dispose()
    }

    /**
     * A null tag leaves nothing to toggle; otherwise isSelected flips. notifyDataSetChanged
     * redraws every badge, not only the tapped one.
     */
    override fun onTagClick(view: View, position: Int) {
        val tag = badgesAdapter?.getItem(position) as TagDb?
        tag?.isSelected = tag?.isSelected?.not() ?: false
        badgesAdapter?.notifyDataSetChanged()
        updateFacilitiesResetButton()
        requestSearch()
    }

    private fun updateActivitiesResetButton() {
        if (isBikeTrailSelected || isHikingTrailSelected) {
            searchToursLayout.resetActivitiesButton.setVisible()
        } else {
            searchToursLayout.resetActivitiesButton.setInvisible()
        }
    }

    private fun resetDifficultyFilter() {
        searchToursLayout.easyCheckBox.isChecked = false
        searchToursLayout.mediumCheckBox.isChecked = false
        searchToursLayout.hardCheckBox.isChecked = false
        searchToursLayout.resetDifficultyButton.setInvisible()
    }

    /**
     * binding is lateinit, so any read of it before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun setupViews() {
        binding = ProgressPageBinding.inflate(layoutInflater)
    }

    override fun getRootLayout(): View {
        return binding.root
    }

    override fun onConnectivityStateChanged(isConnected: Boolean) {
        binding.infoPanel.internetConnectionLayout.setVisibleOrGone(!isConnected)
    }

    /**
     * Order matters: the subject must exist before listeners can emit, the adapter before tags are
     * shown, and resetAllFilters must set defaults before initFilters overlays the incoming model.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        setupDebouncedSearch()
        applyDarkStatusBar()
        setBadgesRecycler()
        setupToolbar()
        setupListeners()
        resetAllFilters()
        initFilters()
    }

    private fun showTagsDialog() {
        ScrollDialogFragment().show(supportFragmentManager, "Fragment.Tag")
    }

    private fun updateDifficultyResetButton() {
        if (isHardChecked || isMediumChecked || isEasyChecked) {
            searchToursLayout.resetDifficultyButton.setVisible()
        } else {
            searchToursLayout.resetDifficultyButton.setInvisible()
        }
    }

    /**
     * A null adapter gives a null comparison, so the icon is then shown.
     */
    private fun updateFacilitiesResetButton() {
        if (badgesAdapter?.isNothingSelected == true) {
            searchToursLayout.resetFacilitiesButton.setInvisible()
        } else {
            searchToursLayout.resetFacilitiesButton.setVisible()
        }
    }

    /**
     * Mutates the same object taken from the intent, so fields not written here, such as page,
     * keep their earlier values.
     */
    private fun updateFilterModel() {
        filterModel.difficulty = buildDifficulty()
        filterModel.distanceMax = computeDistanceMax()
        filterModel.distanceMin = computeDistanceMin()
        filterModel.durationMax = computeDurationMax()
        filterModel.durationMin = computeDurationMin()
        filterModel.ascentMax = computeAscentMax()
        filterModel.ascentMin = computeAscentMin()
        filterModel.activityType = buildActivityType()
        filterModel.ordering = getOrdering()
        filterModel.tagKeys = selectedTags
    }

    /**
     * An ordering key outside the four known ones gives an empty label.
     */
    private fun updateOrderingLabel() {
        val label = when (getOrdering()) {
            "nearby" -> getString(R.string.search_list_recommended)
            "distance" -> getString(R.string.search_list_relevace)
            "difficulty" -> getString(R.string.search_list_by_difficulty)
            "duration" -> getString(R.string.search_list_by_duration)
            else -> ""
        }
        searchToursLayout.valueThree.highlightMatchColor(label, label, R.color.colorOnSurfaceVariant)
        searchToursLayout.valueThree.text = label
    }

    /**
     * The value returned by toFraction is shifted by 0.15 outward and used as the horizontal bias
     * of each label; for example a result of 0.1 gives -0.05, which is raised to 0, and a result
     * of 0.9 for the maximum gives 1.05, which is lowered to 1.
     */
    private fun updateSliderGuidelines(sliderBinding: RangeSliderBinding, minValue: Int, maxValue: Int) {
        val sliderMin = sliderBinding.multiSlider.min
        val sliderMax = sliderBinding.multiSlider.max
        val minRatio =
            FileSizeUtils.toFraction(sliderMin, sliderMax, minValue).toFloat() - 0.15f
        val maxRatio = FileSizeUtils.toFraction(sliderMin, sliderMax, maxValue).toFloat() + 0.15f
        val set = ConstraintSet()
        set.clone(sliderBinding.containerLayout)
        when {
            minRatio > 0 -> set.setHorizontalBias(sliderBinding.minValue.id, minRatio)
            else -> set.setHorizontalBias(sliderBinding.minValue.id, 0f)
        }
        when {
            maxRatio < 1 -> set.setHorizontalBias(sliderBinding.maxValue.id, maxRatio)
            else -> set.setHorizontalBias(sliderBinding.maxValue.id, 1f)
        }
        set.applyTo(sliderBinding.containerLayout)
    }

    /**
     * Only the duration slider (index 1) formats its values through the presenter; the others show
     * the raw number. The max label uses a different string when the thumb sits at the slider's
     * maximum, the position the compute methods send as -1.
     */
    private fun updateSliderLabels(
        sliderBinding: RangeSliderBinding,
        minValue: Int,
        maxValue: Int,
        unit: String,
        sliderIndex: Int
    ) {
        var minLabelValue = minValue.toString()
        var maxLabelValue = maxValue.toString()
        if (sliderIndex == 1) {
            minLabelValue = presenter.formatDuration(minValue)
            maxLabelValue = presenter.formatDuration(maxValue)
        }
        sliderBinding.minValue.text = getString(R.string.slider_min_value, minLabelValue, unit)
        if (maxValue == sliderBinding.multiSlider.max) {
            sliderBinding.maxValue.text =
                getString(R.string.slider_max_value, maxLabelValue, unit)
        } else {
            sliderBinding.maxValue.text =
                getString(R.string.slider_min_value, maxLabelValue, unit)
        }
        updateSliderGuidelines(sliderBinding, minValue, maxValue)
    }

    private fun bindResetButton(sliderIndex: Int) {
        when (sliderIndex) {
            0 -> searchToursLayout.resetLengthButton.setOnClickListener { onResetLengthClick() }
            1 -> searchToursLayout.resetDurationButton.setOnClickListener { onResetDurationClick() }
            2 -> searchToursLayout.resetAltitudeButton.setOnClickListener { onResetAltitudeClick() }
        }
    }

    private fun bindActivitiesListeners() {
        searchToursLayout.topContainer.setOnClickListener { onActivitiesInfoClick() }
        searchToursLayout.resetActivitiesButton.setOnClickListener { onResetActivitiesClick() }
        activitiesLayout.secondButton.setOnClickListener { onHikingTrailClick() }
        activitiesLayout.firstButton.setOnClickListener { onBikeTrailClick() }
    }

    private fun bindFilterListeners() {
        searchToursLayout.resetDifficultyButton.setOnClickListener { onResetDifficultyClick() }
        searchToursLayout.easyCheckBox.setOnCheckedChangeListener { button, isChecked ->
            onEasyChecked(button, isChecked)
        }
        searchToursLayout.mediumCheckBox.setOnCheckedChangeListener { button, isChecked ->
            onMediumChecked(button, isChecked)
        }
        searchToursLayout.hardCheckBox.setOnCheckedChangeListener { button, isChecked ->
            onHardChecked(button, isChecked)
        }
    }

    private fun initSlider(
        sliderIndex: Int,
        sliderBinding: RangeSliderBinding,
        rangeMin: Int,
        rangeMax: Int,
        unit: String,
        step: Int
    ) {
        // Runs before any listener exists, so setting the start values and labels here does not
        // request a search.
        sliderBinding.multiSlider.setStepsThumbsApart(step)
        bindResetButton(sliderIndex)
        sliderBinding.multiSlider.setSliderValues(rangeMin, rangeMax)
        updateSliderLabels(sliderBinding, rangeMin, rangeMax, unit, sliderIndex)
    }

    /**
     * The icon for a slider is shown whenever either thumb is away from its default, and hidden
     * only when both match it.
     */
    private fun updateSliderResetButton(
        sliderIndex: Int,
        minValue: Int,
        maxValue: Int,
        defaultMin: Int,
        defaultMax: Int
    ) {
        when {
            minValue != defaultMin || maxValue != defaultMax -> when (sliderIndex) {
                0 -> searchToursLayout.resetLengthButton.setVisible()
                1 -> searchToursLayout.resetDurationButton.setVisible()
                2 -> searchToursLayout.resetAltitudeButton.setVisible()
            }
            else -> when (sliderIndex) {
                0 -> searchToursLayout.resetLengthButton.setInvisible()
                1 -> searchToursLayout.resetDurationButton.setInvisible()
                2 -> searchToursLayout.resetAltitudeButton.setInvisible()
            }
        }
    }

    /**
     * Integer division drops any remainder, so 2,700,000 ms gives 1.
     */
    private fun millisToHalfHours(millis: Int): Int {
        val halfHour = 30 * 60 * 1000
        return millis / halfHour
    }

    /**
     * Difficulty codes are compared as exact strings against the comma-separated tokens of the
     * model's difficulty.
     */
    companion object {
        private const val EASY = "40"
        private const val HARD = "80"
        private const val MID = "60"
    }

}

// The screen's names for the views of its bindings.
private val ProgressPageBinding.searchToursLayout get() = progressPanel
private val ProgressPageBinding.resultsProgressBar get() = progressIndicator
private val ProgressPageBinding.resultsNumberTextView get() = messageText
private val ProgressPageBinding.toolbarTitleText get() = titleText
private val DetailScreenBinding.activitiesLayout get() = header
private val DetailScreenBinding.lengthFilterBar get() = rowFirst
private val DetailScreenBinding.durationFilterBar get() = rowSecond
private val DetailScreenBinding.altitudeFilterBar get() = rowThird
private val DetailScreenBinding.easyCheckBox get() = firstCheck
private val DetailScreenBinding.mediumCheckBox get() = secondCheck
private val DetailScreenBinding.hardCheckBox get() = thirdCheck
/**
 * Reset icons for activities, length, duration, altitude, difficulty and facilities are iconOne to
 * iconSix, in that order.
 */
private val DetailScreenBinding.resetActivitiesButton get() = iconOne
private val DetailScreenBinding.resetLengthButton get() = iconTwo
private val DetailScreenBinding.resetDurationButton get() = iconThree
private val DetailScreenBinding.resetAltitudeButton get() = iconFour
private val DetailScreenBinding.resetDifficultyButton get() = iconFive
private val DetailScreenBinding.resetFacilitiesButton get() = iconSix
private val RangeSliderBinding.multiSlider get() = rangeSlider
private val RangeSliderBinding.minValue get() = minValueText
private val RangeSliderBinding.maxValue get() = maxValueText

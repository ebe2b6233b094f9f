/*
 * Builds a profile and settings screen: construction inflates ProfileSettingsBinding into this
 * FrameLayout, registers one click handler per row, and fills the list of collapsible sections.
 * Most clicks forward to the optional Listener, which is read when the click happens, so it can be
 * set, swapped or cleared at any time. Terms, imprint, privacy and FAQ rows skip the Listener and
 * open content through IntentLauncher or the title helpers, with FeatureFlags choosing the path. A
 * presenter pushes state back through the setters for the user, the two switches and the upload
 * size. The extension properties at the end give the binding's generic rows the names used here.
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import app.binding.ProfileSettingsBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.config.FeatureFlags
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.db_models.UserDb
import app.ui.extensions.gone
import app.ui.extensions.visible
import app.base.PresenterView
import app.util.IntentLauncher
import app.util.getDefaultTitle
import app.util.showDefaultTitle
import app.util.ViewUtils

class ProfileItemsLayout(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs),
    PresenterView {

    /**
     * Callbacks the host implements; each click handler calls at most one of them, and none is
     * called while listener is null.
     */
    interface Listener {
        fun onEditProfileRequested()

        fun onDetailsRequested()

        fun onShareRequested()

        fun onPurchasementsRequested()

        fun onDeleteAccountRequested()

        fun onTutorialRequested()

        fun onSaveRequested()

        fun onCloseRequested()

        fun onLoginRequested()

        fun onLogoutRequested()

        fun onSupportRequested(view: View?)

        fun onPoiPopUpChanged(isChecked: Boolean)

        fun onTrackPausingChanged(isEnabled: Boolean)
    }

    /**
     * Assigned in initViews during init, so it is ready before any public method can run.
     */
    lateinit var binding: ProfileSettingsBinding

    /**
     * A null listener turns every forwarded click into a no-op; detachListener and
     * onDetachedFromWindow both set it to null.
     */
    var listener: Listener? = null

    /**
     * Filled by initViews and iterated by showOnlyGroup; emptied on detach, after which the
     * section toggles no longer change any heights.
     */
    private val viewGroups = ArrayList<ViewGroup>(6)

    private var tutorialPopup: PopupWindow? = null

    /**
     * Runs after the FrameLayout constructor, so the context is available for inflation.
     */
    init {
        initViews()
    }

    /**
     * Called last from bindListeners; the terms and imprint rows pass the same link string to both
     * branches, so the flag only chooses between an external open and an in-app web view.
     */
    private fun initButtonListeners() {
        binding.supportItem.setOnClickListener { listener?.onSupportRequested(null) }
        binding.loginItem.setOnClickListener { listener?.onLoginRequested() }
        binding.termsItem.setOnClickListener {
            if (FeatureFlags.isEnabled()) {
                IntentLauncher.openUrl(
                        context,
                        context.getString(R.string.link_im_fu_aa)
                )
            } else {
                IntentLauncher.openWebViewWithScreen(context, context.getString(R.string.link_im_fu_aa))
            }
        }
        binding.imprintItem.setOnClickListener {
            if (FeatureFlags.isEnabled()) {
                IntentLauncher.openUrl(
                        context,
                        context.getString(R.string.link_impressum)
                )
            } else {
                IntentLauncher.openWebViewWithScreen(context, context.getString(R.string.link_impressum))
            }
        }
        binding.privacyItem.setOnClickListener {
            if (FeatureFlags.isEnabled()) {
                context.showDefaultTitle()
            } else {
                IntentLauncher.openWebViewWithScreen(context, context.getDefaultTitle())
            }
        }
    }

    // Expands the given group and collapses all other groups
    private fun showOnlyGroup(viewGroup: ViewGroup) {
        // A group that is not in viewGroups collapses every listed group and expands none.
        for (iteratedViewGroup in viewGroups) {
            if (iteratedViewGroup == viewGroup) {
                ViewUtils.setWrapContentHeight(viewGroup)
            } else {
                ViewUtils.collapseHeight(iteratedViewGroup)
            }
        }
    }

    private fun initViews() {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToParent is true, so the inflated root becomes a child of this view.
        binding = ProfileSettingsBinding.inflate(layoutInflater, this, true)

        ViewUtils.enableLayoutTransitions(binding.configuredLayout)

        // The order of insertion is the order showOnlyGroup walks; profileSection and
        // settingsSection have no toggle and collapse whenever another group is shown.
        viewGroups.add(binding.profileSection)
        viewGroups.add(binding.settingsSection)
        viewGroups.add(binding.collapsibleSection)
        viewGroups.add(binding.extraSection)
        // Must follow the inflation above, because every handler reads binding.
        bindListeners()
    }

    /**
     * Treats a non-zero measured height as open, so before the first layout pass (height 0) the
     * first toggle click counts as opening.
     */
    private val isLayoutMeasured: Boolean
        get() {
            val height = binding.collapsibleSection.measuredHeight
            return height > 0
        }

    fun detachListener() {
        listener = null
    }

    fun clearUser() {
        setLoggedInUser(null)
    }

    /**
     * Never throws: with no popup it records a non-fatal exception carrying the anchor view's id
     * and position, so the failure shows up in crash reports.
     */
    fun dismissTutorial(anchorView: View, position: Int) {
        if (tutorialPopup != null) {
            tutorialPopup!!.dismiss()
        } else {
            val message = "TutorialPopUp is null. View Id: ${anchorView.id}, position: $position"
            FirebaseCrashlytics.getInstance().log(message)
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException(message))
        }
    }

    override fun onDetachedFromWindow() {
        // Removed before super so that no checked-change callback reaches the Listener during
        // detach.
        binding.poiPopUpSwitch.setOnCheckedChangeListener(null)

        super.onDetachedFromWindow()
        listener = null

        viewGroups.clear()
    }

    fun setIsPoiPopUpEnabled(isEnabled: Boolean) {
        // Detaching first keeps this programmatic change from reaching onPoiPopUpChanged; the
        // listener is attached again afterwards.
        binding.poiPopUpSwitch.setOnCheckedChangeListener(null)
        binding.poiPopUpSwitch.isChecked = isEnabled
        binding.poiPopUpSwitch.setOnCheckedChangeListener { _, isChecked -> listener?.onPoiPopUpChanged(isChecked) }
    }

    /**
     * Unlike setIsPoiPopUpEnabled, a listener attached by an earlier call stays in place while
     * isChecked is set, so the new value can reach onTrackPausingChanged.
     */
    fun setIsTrackPausingEnabled(isEnabled: Boolean) {
        binding.trackPausingSwitch.isChecked = isEnabled
        binding.trackPausingSwitch.setOnCheckedChangeListener { _, isChecked ->
            listener?.onTrackPausingChanged(isChecked)
        }
    }

    /**
     * clearUser passes null here; null hides the purchase and delete rows, a non-null user shows
     * them, and shareItem's text changes in both cases.
     */
    fun setLoggedInUser(userDb: UserDb?) {
        if (userDb == null) {
            binding.tvPurchasements.gone()
            binding.tvDeleteAccount.gone()
            binding.tvPurchasements.gone()
            binding.shareItem.setText(R.string.settings_not_logged_in)
        } else {
            binding.tvDeleteAccount.visible()
            binding.tvPurchasements.visible()
            binding.shareItem.setText(R.string.settings_log_out)
        }
    }

    /**
     * Only 640, 1024 and 1920 match; any other value leaves the label's previous text as it was.
     */
    fun setUploadSize(newSize: Int) {
        when (newSize) {
            640 -> binding.uploadSizeValue.text =
                context.getString(R.string.prefs_upload_size_small)

            1024 -> binding.uploadSizeValue.text = context.getString(R.string.prefs_upload_size_medium)

            1920 -> binding.uploadSizeValue.text = context.getString(R.string.prefs_upload_size_large)
        }
    }

    private fun bindListeners() {
        binding.profileSection.setOnClickListener {
            listener?.onEditProfileRequested()
        }
        binding.logoutItem.setOnClickListener {
            listener?.onLogoutRequested()
        }
        binding.saveItem.setOnClickListener {
            listener?.onSaveRequested()
        }
        binding.tutorialItem.setOnClickListener {
            listener?.onTutorialRequested()
        }
        binding.closeItem.setOnClickListener {
            listener?.onCloseRequested()
        }
        // Expects collapsibleSection to have at least three children. If the section is measured
        // (for example 120 px) they are hidden; otherwise they are shown. showOnlyGroup then sizes
        // this section to its content and collapses the others.
        binding.collapsibleSectionToggle.setOnClickListener {
            val isOpen = isLayoutMeasured

            if (isOpen) {
                binding.collapsibleSection.getChildAt(0).visibility = GONE
                binding.collapsibleSection.getChildAt(1).visibility = GONE
                binding.collapsibleSection.getChildAt(2).visibility = GONE
            } else {
                binding.collapsibleSection.getChildAt(0).visibility = VISIBLE
                binding.collapsibleSection.getChildAt(1).visibility = VISIBLE
                binding.collapsibleSection.getChildAt(2).visibility = VISIBLE
            }

            showOnlyGroup(binding.collapsibleSection)
        }
        binding.faqItem.setOnClickListener {
            // The same flag as in initButtonListeners chooses between the external link and the
            // in-app web view.
            if (FeatureFlags.isEnabled()) {
                IntentLauncher.openUrl(
                        context,
                        "https://link.trailmaps.example/jbh6g"
                )
            } else {
                IntentLauncher.openWebView(context)
            }
        }
        binding.extraSectionToggle.setOnClickListener {
            showOnlyGroup(binding.extraSection)
        }
        binding.detailsItem.setOnClickListener {
            listener?.onDetailsRequested()
        }
        binding.shareItem.setOnClickListener {
            listener?.onShareRequested()
        }
        binding.tvPurchasements.setOnClickListener {
            listener?.onPurchasementsRequested()
        }
        binding.tvDeleteAccount.setOnClickListener {
            listener?.onDeleteAccountRequested()
        }
        initButtonListeners()
    }

    companion object
}

// The rows of profile_settings under the names this view gives them.
private val ProfileSettingsBinding.configuredLayout get() = rowTwo
private val ProfileSettingsBinding.profileSection get() = rowFour
private val ProfileSettingsBinding.settingsSection get() = rowSix
private val ProfileSettingsBinding.collapsibleSectionToggle get() = titleText
/**
 * Its first three children are the ones the collapsibleSectionToggle handler shows and hides.
 */
private val ProfileSettingsBinding.collapsibleSection get() = rowOne
private val ProfileSettingsBinding.trackPausingSwitch get() = notificationSwitch
private val ProfileSettingsBinding.poiPopUpSwitch get() = darkModeSwitch
private val ProfileSettingsBinding.loginItem get() = labelOne
private val ProfileSettingsBinding.uploadSizeValue get() = labelTwo
private val ProfileSettingsBinding.extraSectionToggle get() = subtitleText
private val ProfileSettingsBinding.extraSection get() = rowFive
private val ProfileSettingsBinding.logoutItem get() = valueOne
private val ProfileSettingsBinding.saveItem get() = valueTwo
private val ProfileSettingsBinding.tutorialItem get() = valueThree
private val ProfileSettingsBinding.closeItem get() = valueFour
private val ProfileSettingsBinding.detailsItem get() = valueTen
private val ProfileSettingsBinding.tvPurchasements get() = captionOne
private val ProfileSettingsBinding.shareItem get() = valueEleven
private val ProfileSettingsBinding.tvDeleteAccount get() = captionTwo
private val ProfileSettingsBinding.supportItem get() = valueFive
private val ProfileSettingsBinding.faqItem get() = valueSix
private val ProfileSettingsBinding.termsItem get() = valueSeven
private val ProfileSettingsBinding.imprintItem get() = valueEight
private val ProfileSettingsBinding.privacyItem get() = valueNine

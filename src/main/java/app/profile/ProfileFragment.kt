/*
 * Shows the account tab: the signed-in or signed-out user, their tracking statistics, the setting
 * switches, and the entry points to account screens and dialogs. The fragment is the view of the
 * injected AccountActions presenter. onViewReady starts the presenter and asks it for settings,
 * the user and the statistics, and the presenter answers through the AccountView methods, which
 * write into the ProfileItemsBinding views. Taps in ProfileItemsLayout arrive as Listener
 * callbacks; most of them check isLoggedIn and then either open a screen through IntentLauncher or
 * call showLoginRequired. A purchase restore goes out through the billing service and comes back
 * as an EventBus PurchasesUpdatedEvent, gated by awaitingDataUpload, while sticky pro-status and
 * login events trigger reloads. fromDate and toDate are shared between showStatistics and the
 * statistics range dialog.
 */
package app.profile

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.insets.ColorProtection
import androidx.fragment.app.FragmentActivity
import app.base.BaseFragment
import app.billing.BillingService as BillingClientManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.contract.AccountView
import app.binding.CardImageBinding
import app.binding.ProfileItemsBinding
import app.binding.SearchBarBinding
import app.di.Injector
import app.dialog.InputDialog
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.DeleteAccountModel
import eu.ixmero.kompass.model.UserStatistics
import eu.ixmero.kompass.model.db_models.UserDb
import eu.ixmero.kompass.view.activity.StartScreenActivity
import eu.ixmero.kompass.view.views.FiraTextView
import eu.ixmero.kompass.view.views.ProfileItemsLayout
import app.events.LoginSuccessEvent
import app.events.ProStatusChangedEvent
import app.events.PurchasesUpdatedEvent
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import app.location.LiveLocationService
import app.location.TourRecorder
import app.logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.contract.AccountActions
import app.ui.extensions.copyToClipboard
import app.ui.extensions.setGone
import app.ui.extensions.setMargins
import app.ui.extensions.setVisible
import app.ui.extensions.showToast
import app.ui.extensions.showToastResource
import app.util.AppUtils
import app.util.DeviceUtils
import app.util.TempFileUtils
import app.util.IntentLauncher
import app.usecase.UpgradeCheckTask as UpgradeCheckInteractor
import app.util.ViewUtils

class ProfileFragment : BaseFragment<AccountView, AccountActions>(), AccountView,
    ProfileItemsLayout.Listener {

    // Set while a purchase restore started from this screen is pending
    private var awaitingDataUpload = false

    companion object {
        /**
         * Compared with UserDb.signInProvider in showUser; a match sets passwordSignIn, which
         * makes the delete-account flow ask for the password in a second dialog.
         */
        private const val SIGN_IN_PROVIDER_PASSWORD = "password"
        /**
         * Threshold used by updateAltitude on the raw value and by updateDistance on kilometres;
         * at or above it the value is divided by 1000 and shown through
         * stats_skiing_above_altitude, so 12 500 becomes 12.
         */
        private const val MAX_TIME_LABEL = 10_000
    }

    /**
     * Filled by Injector.inject in initDependencies and also returned by createPresenter, so the
     * base class and this fragment share one presenter instance.
     */
    @Inject
    lateinit var profileActivityPresenter: AccountActions
    @Inject lateinit var locationHelper: TourRecorder
    /**
     * Read only in onLoggedOut, where an active live tracking session is ended before the account
     * data is cleared.
     */
    @Inject lateinit var liveLocationService: LiveLocationService
    /**
     * queryPurchases starts a restore in onPurchasementsRequested, and endConnection is called
     * once the matching PurchasesUpdatedEvent has been handled.
     */
    @Inject lateinit var billingClientManager: BillingClientManager
    @Inject lateinit var navigator: UpgradeCheckInteractor

    /**
     * Bounds of the statistics range. showStatistics seeds them only from non-zero times, and the
     * date pickers overwrite them. Each one stays null until one of those sets it, and
     * setStatisticsRange then receives null for it.
     */
    private var fromDate: Date? = null
    private var toDate: Date? = null
    /**
     * Assigned only in showVoucherDialog; onVoucherApplied dismisses it, so that callback needs
     * showVoucherDialog to have run first or the lateinit read throws.
     */
    private lateinit var voucherAlertDialog: InputDialog
    /**
     * Passed back into ViewUtils toast helpers, which return the Toast to keep; cleared in
     * onDestroyView.
     */
    private var toast: Toast? = null
    /**
     * Set to true by showUser and reset only by showLoggedOutUser; showRenameDialog reads it to
     * choose between the password dialog and deletion without a password.
     */
    private var passwordSignIn = false
    /**
     * Inflated in initLayout; every view access in this class goes through it, so nothing may read
     * it before initLayout has run.
     */
    lateinit var binding: ProfileItemsBinding
    /**
     * A getter rather than a stored value, so it always resolves against the current binding.
     */
    private val editProfileView: CardImageBinding
	get() = binding.editProfileView

    /**
     * The main screen when it hosts this tab. Dialogs and screens open from any host activity, so
     * the tab also works on its own (as its tests host it); only the connection banner and the tab
     * switch belong to the main screen.
     */
    private val mainScreen: StartScreenActivity?
        get() = activity as? StartScreenActivity

    /**
     * Base-class callback; when the host is not the main screen the safe call makes this do
     * nothing.
     */
    override fun onConnectivityChanged(isConnected: Boolean) {
        mainScreen?.setInternetConnectionVisible(isConnected)
    }

    override fun createPresenter() =
        profileActivityPresenter

    /**
     * Called by the base class to reset the tab: it scrolls back and reloads pro status, plus the
     * user when logged in.
     */
    override fun resetContent() = resetScrollAndRefresh()

	override fun initDependencies() {
        Injector.inject(this)
    }

    override fun initLayout(inflater: LayoutInflater, parent: ViewGroup?) {
        // Not attached to the parent here; getLayoutRoot hands binding.root to the base class.
        binding = ProfileItemsBinding.inflate(inflater, parent, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // The listener is wired first so ProfileItemsLayout callbacks reach this fragment. The
        // presenter is then started before the refresh and load calls, whose results come back
        // through the AccountView methods.
        binding.itemsLayout.listener = this
        profileActivityPresenter.start()
        setupToolbarInsets()
        profileActivityPresenter.refreshSettings()
        profileActivityPresenter.loadUser()
        profileActivityPresenter.loadStatistics()
        binding.titleText.text = getString(R.string.account_name, "6.7.0", 3451)
        setupClickListeners()
        binding.extrasLayout.setOnClickListener {
            // Copies the text that showLoggedInUser wrote, so the account_login_uuid wording is
            // copied along with the id; the string argument is only the clip label.
            copyToClipboard(requireActivity(), "SEARCH_LOCATION_LABEL", binding.userId.text.toString())
            showToastResource(requireActivity(), R.string.account_login_uuid_copied)
        }
    }

    private fun updateStatistics(timeInMotion: Long, length: Float, heightUp: Float) {
        // Presenter results can arrive after the view is torn down; returning here keeps them from
        // writing into a destroyed layout.
        if (viewDestroyed) return

        updateDistance(length)
        updateAltitude(heightUp)
        updateTime(timeInMotion)
    }

    // Keeps the toolbar below the system bars
    private fun setupToolbarInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.itemsRoot) { _, insets ->
            val topInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            binding.profileToolbar.setMargins(0, topInsets, 0, 0)
            insets
        }

		// Draws a colour protection in price_summary_background behind the system bar area.
		binding.protectionLayout.setProtections(listOf(
			ColorProtection(2, ContextCompat.getColor(requireContext(), R.color.price_summary_background))
		))
    }

    /**
     * Examples: 0 or any negative value shows "0"; 850.7 is truncated to "850"; 12 000 reaches the
     * first branch and shows the formatted string with 12.
     */
    private fun updateAltitude(altitude: Float) {
        if (altitude <= 0) {
            showZeroValue(binding.tvAltitudeUp)
            return
        }

        when {
            altitude >= MAX_TIME_LABEL -> {
                binding.tvAltitudeUp.text = getString(R.string.stats_skiing_above_altitude, (altitude / 1000).toInt())
            }
            else -> {
                binding.tvAltitudeUp.text = altitude.toInt().toString()
            }
        }
    }

    /**
     * Takes metres. The branches are checked in order: 0 or negative shows "0"; 500 m is 0.5 km
     * and shows "0.5" with one decimal in the default locale; 1 500 m shows "1" with the singular
     * unit; 2 300 m shows "2" with the plural unit; 12 000 000 m is 12 000 km, which reaches the
     * threshold branch and shows 12.
     */
    private fun updateDistance(distance: Float) {
        val distanceInKm = distance / 1000f

        when {
            distanceInKm <= 0 -> showZeroValue(binding.tvDistance)
            // This checks metres, so every positive distance under one kilometre takes this
            // one-decimal branch before the threshold branch is tested.
            distance < 1_000 -> {
                binding.tvDistance.text = String.format("%.1f", distanceInKm)
            }
            distanceInKm >= MAX_TIME_LABEL -> {
                binding.tvDistance.text = requireActivity().getString(R.string.stats_skiing_above_altitude, (distanceInKm / 1000).toInt())
            }
            else -> {

                // toInt truncates, so 1.9 km counts as 1 and gets the singular label.
                val distanceToDisplay = distanceInKm.toInt()
                if (distanceToDisplay == 1) {
                    binding.subtitleText.text = getString(R.string.stats_turn_km_one)
                } else {
                    binding.subtitleText.text = getString(R.string.stats_turn_km_other)
                }
                binding.tvDistance.text = distanceToDisplay.toString()
            }
        }
    }

    /**
     * Takes milliseconds. A negative value shows "0". Zero up to 59 minutes shows whole minutes,
     * for example 2 700 000 shows 45. From 3 600 000 upward it shows whole hours, truncated, so 5
     * 400 000 shows 1 with the singular label and 9 000 000 shows 2.
     */
    private fun updateTime(timeInMotion: Long) {
        when {
            timeInMotion < 0 -> {
                showZeroValue(binding.tvTimeFirst)
            }
            timeInMotion < 3_600_000 -> {
                // Converting to Int is safe here because this branch only sees values below 3 600
                // 000.
                val minutes = (timeInMotion.toInt() / 60_000)
                binding.tvTimeFirst.text = minutes.toString()
                binding.detailText.text = getString(R.string.stats_minute)
            }
            else -> {
                val hours = (timeInMotion / 3_600_000).toInt()
                if (hours == 1) {
                    binding.detailText.text = getString(R.string.stats_hour)
                } else {
                    binding.detailText.text = getString(R.string.stats_hours)
                }
                binding.tvTimeFirst.text = hours.toString()
            }
        }
    }

    /**
     * Exactly one of the two views is visible: the upgrade block for non-pro users, the spacer for
     * pro users.
     */
    private fun setProSectionVisible(isPro: Boolean) {
        if (isPro.not()) {
            binding.becomeProLayout.setVisible()
            binding.missingProAdvertisementSpace.setGone()
        } else {
            binding.becomeProLayout.setGone()
            binding.missingProAdvertisementSpace.setVisible()
        }
    }

    private fun showZeroValue(textView: TextView) {
        textView.text = "0"
    }

    private fun showLoggedInUser(user: UserDb) {
        // The pro decision here comes from the presenter, while setProSectionVisible uses the
        // isUserPro field of the UserDb passed in.
        if (profileActivityPresenter.isUserPro()) {
            binding.proMemberButton.setVisible()
            binding.hintText.text = getString(R.string.account_subscription_end_date, AppUtils.formatDate(user.premiumTill))
        } else {
            binding.proMemberButton.setGone()
            binding.hintText.text = getString(R.string.message_need_login)
        }

		binding.itemsLayout.setLoggedInUser(user)
		binding.unloggedUsersLayout.setGone()
		binding.loggedUserLayout.setVisible()
		binding.editProfileButton.setVisible()

        // This text is what the extrasLayout click copies to the clipboard.
        binding.userId.text = String.format(getString(R.string.account_login_uuid), user.id)
		binding.userId.setVisible()
    }

    private fun resetScrollAndRefresh() {
        // Scrolls to the y value of the scroll view's own top edge within its parent.
        binding.scrollView.scrollTo(0, binding.scrollView.top)
        // Pro status is reloaded on every reset; the user is refreshed only when logged in, since
        // a logged-out state has no account to refresh.
        profileActivityPresenter.loadProStatus()
        if (profileActivityPresenter.isLoggedIn()) {
            profileActivityPresenter.refreshUser()
        }
    }

    /**
     * Of the eight click targets, four open the payment screen, two open profile editing behind
     * the login check, and two open the login-required screen.
     */
    private fun setupClickListeners() {
        binding.becomeProLayout.setOnClickListener { openImagePicker() }
        binding.actionButton.setOnClickListener { openImagePicker() }
        editProfileView.cardView.setOnClickListener { checkPremiumAndPickImage() }
        binding.editProfileButton.setOnClickListener { checkPremiumAndPickImage() }
        binding.proMemberButton.setOnClickListener { openImagePicker() }
        binding.statusLayout.setOnClickListener { showLogin() }
        binding.retryButton.setOnClickListener { showLogin() }
        binding.hintText.setOnClickListener { openImagePicker() }
    }

    /**
     * Only login is checked, not pro status: logged-in users get the edit profile screen and
     * others get the login prompt.
     */
    private fun checkPremiumAndPickImage() {
        when {
            profileActivityPresenter.isLoggedIn() -> IntentLauncher.openEditProfile(requireContext())
            else -> showLoginRequired()
        }
    }

    private fun openImagePicker() {
        // Opens the payment screen; every upgrade entry point on this tab goes through here.
        IntentLauncher.openPayment(requireContext())
    }

    /**
     * The same LayoutParams object is assigned as given, and onLoginRequested shares one instance
     * across all three options. Horizontal padding goes left and right, vertical padding top and
     * bottom, and textSize is set in sp.
     */
    private fun styleStatisticView(textView: TextView, horizontalPadding: Int, verticalPadding: Int, layoutParams: LinearLayout.LayoutParams, textSizeSp: Float) {
        textView.layoutParams = layoutParams
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        textView.textSize = textSizeSp
    }

    override fun showUploadSize(uploadSize: Int) {
        binding.itemsLayout.setUploadSize(uploadSize)
    }

    override fun showStatistics(statistics: UserStatistics) {
        // A time of 0 means no bound; in that case the previous date is kept rather than cleared.
        if (statistics.fromTime != 0L) {
            fromDate = Date(statistics.fromTime)
        }

        if (statistics.toTime != 0L) {
            toDate = Date(statistics.toTime)
        }

        // The length is truncated to whole metres before display, so 1 234.9 becomes 1 234.
        updateStatistics(statistics.timeInMotion, statistics.length.toInt().toFloat(), statistics.heightUp)
    }

    override fun showUser(user: UserDb) {
        // The pro section follows the user record, while the logged-in or logged-out layout below
        // is chosen by the presenter's isLoggedIn.
        setProSectionVisible(user.isUserPro)

        if (user.signInProvider == SIGN_IN_PROVIDER_PASSWORD) {
            passwordSignIn = true
        }

        binding.footnoteText.text = user.username

        if (profileActivityPresenter.isLoggedIn().not()) {
            showLoggedOutUser()
        } else {
            showLoggedInUser(user)
        }

        // Settings are requested again after each user update, and they arrive through
        // showTrackPausingEnabled and showPoiPopUpEnabled.
        profileActivityPresenter.refreshSettings()
    }

    override fun showProfileImage() {
        val avatarView = editProfileView.ivProfileIcon
        loadProfileImage(avatarView)
    }

    private fun loadProfileImage(avatarView: ImageView) {
        // Both the disk cache and the memory cache are skipped, so each load reads
        // profile_image.jpg fresh and a newly saved picture replaces the old one; ic_person shows
        // while it loads.
        Glide.with(avatarView)
            .load(TempFileUtils.getFile("profile_image.jpg", context))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .placeholder(R.drawable.ic_person)
            .into(avatarView)
    }

    /**
     * Logged-in users go to the user products screen; everyone else gets the login prompt.
     */
    override fun onSaveRequested() {
        if (profileActivityPresenter.isLoggedIn()) {
            IntentLauncher.openUserProducts(requireContext())
        } else {
            showLoginRequired()
        }
    }

    /**
     * Logged-in users go to the favourites screen; everyone else gets the login prompt.
     */
    override fun onCloseRequested() {
        if (profileActivityPresenter.isLoggedIn()) {
            IntentLauncher.openFavourites(requireContext())
        } else {
            showLoginRequired()
        }
    }

    override fun showTrackPausingEnabled(enabled: Boolean) = binding.itemsLayout.setIsTrackPausingEnabled(enabled)

    override fun showPoiPopUpEnabled(enabled: Boolean) = binding.itemsLayout.setIsPoiPopUpEnabled(enabled)

    /**
     * Logged-in users go to downloads management; everyone else gets the login prompt.
     */
    override fun onLogoutRequested() {
        if (profileActivityPresenter.isLoggedIn()) {
            IntentLauncher.openDownloadsManagement(requireContext())
        } else {
            showLoginRequired()
        }
    }

    /**
     * Builds the statistics range dialog. The date pickers write fromDate and toDate as soon as a
     * date is picked, and only OK sends both bounds to the presenter as epoch milliseconds or
     * null.
     */
    override fun onEditProfileRequested() {
        if (profileActivityPresenter.isLoggedIn()) {
            val dialog = object : InputDialog(requireActivity(), R.string.account_record_settings, 0, R.string.dialog_positive_button_ok, 0, false, R.color.white) {
                override fun onPositiveClick(inputValue: String) {
                    super.onPositiveClick(inputValue)
                    profileActivityPresenter.setStatisticsRange(fromDate?.time, toDate?.time)
                }
            }

            val view: LinearLayout = LayoutInflater.from(context).inflate(R.layout.dialog_statistics, null) as LinearLayout
            val fromDateView = view.findViewById<EditText>(R.id.firstDate)!!
            val toDateView = view.findViewById<EditText>(R.id.secondDate)!!

            // With no fromDate the calendar stays at the current date, so the picker opens on
            // today.
            val calendar: Calendar = Calendar.getInstance()
            fromDate?.let {date ->
                calendar.time = date
                fromDateView.setText(AppUtils.formatDateOnly(date))
            }

            fromDateView.setOnClickListener {
                val datePickerDialog = DatePickerDialog(requireContext(), { _, year, month, day ->
                    val date = AppUtils.createDate(year, month, day)
                    fromDate = date
                    fromDateView.setText(AppUtils.formatDateOnly(date))
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                datePickerDialog.show()
            }

            // A separate calendar, so the end picker opens on toDate independently of the start
            // picker.
            val calendarTo = Calendar.getInstance()
            toDate?.let { date ->
                calendarTo.time = date
                toDateView.setText(AppUtils.formatDateOnly(date))
            }

            toDateView.setOnClickListener {
                val datePickerDialog = DatePickerDialog(requireContext(), { _, year, month, day ->
                    val date = AppUtils.createDate(year, month, day)
                    toDate = date
                    toDateView.setText(AppUtils.formatDateOnly(date))
                }, calendarTo.get(Calendar.YEAR), calendarTo.get(Calendar.MONTH), calendarTo.get(Calendar.DAY_OF_MONTH))
                datePickerDialog.show()
            }

            dialog.addContentView(view, 1)
            dialog.show()

        } else {
            showLoginRequired()
        }
    }

    override fun showNoConnection() = ViewUtils.showDialog(requireActivity())

	override fun onPurchasementsRequested() {
		// Without a network connection no restore is started and the no-connection dialog is shown
		// instead.
		if (DeviceUtils.isNetworkAvailable(requireContext())) {
			// Set before queryPurchases so that the PurchasesUpdatedEvent handler accepts the
			// result this call produces.
			awaitingDataUpload = true
			billingClientManager.queryPurchases()
			showLoading()
		} else {
			showNoConnection()
		}
	}

    override fun onDetailsRequested() {
        // Asks the presenter to sync the user's data.
        profileActivityPresenter.syncData()
    }

    override fun onShareRequested() = profileActivityPresenter.share()

    /**
     * Opens the payment screen, the same as the upgrade entry points.
     */
    override fun onSupportRequested(view: View?) = openImagePicker()

    /**
     * Live tracking and map downloads are stopped first. Then every notification this app posted
     * is cancelled. User data is cleared after the services tied to the account have been told
     * to stop; then the app goes back to the intro slides.
     */
    override fun onLoggedOut() {
        if (liveLocationService.isLiveTrackingActive) {
            liveLocationService.endLiveTracking()
            IntentLauncher.stopLiveTrackingOnLogout(requireActivity())
        }
        IntentLauncher.stopMapDownloadingOnLogout(requireActivity())
        (requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        profileActivityPresenter.clearUserData()
        IntentLauncher.openLoginScreen(requireActivity())
    }

    override fun onTutorialRequested() {
        if (profileActivityPresenter.isLoggedIn()) {
            IntentLauncher.openUserTours(requireContext())
        } else {
            showLoginRequired()
        }
    }

    /**
     * Answering yes hands over to the presenter's confirmDeleteAccount; the typed input is not
     * used.
     */
    override fun showDeleteAccountConfirmation() {
        val activity = requireActivity()
        val dialog = object : InputDialog(activity, R.string.account_delete_title, R.string.account_help,
            R.string.button_yes, R.string.button_no, false) {
            override fun onPositiveClick(inputValue: String) {
                super.onPositiveClick(inputValue)
                profileActivityPresenter.confirmDeleteAccount()
            }
        }
        dialog.show()
    }

    /**
     * First step of account deletion. On yes, password sign-in users get a second dialog that asks
     * for their password, and every other user is deleted directly through
     * deleteAccountWithoutPassword.
     */
    private fun showRenameDialog() {
        object : InputDialog(requireActivity(), R.string.dialog_positive_button_delete, R.string.account_enter_password, R.string.button_yes, R.string.button_no, false) {
            override fun onPositiveClick(inputValue: String) {
                super.onPositiveClick(inputValue)
                when  {
                    passwordSignIn -> showDeleteAccountDialog()
                    else -> profileActivityPresenter.deleteAccountWithoutPassword()
                }
            }
        }.show()
    }

    private fun showDeleteAccountDialog() {
        val dialog = AlertDialog.Builder(requireActivity()).create()
        val deleteDialogBinding = SearchBarBinding.inflate(layoutInflater)
        dialog.setView(deleteDialogBinding.root)
        // The password is read at the moment of the click, sent in a DeleteAccountModel, and the
        // loading state stays up until the presenter replies.
        deleteDialogBinding.actions.setOnClickListener {
            val password = deleteDialogBinding.input.text.toString()
            profileActivityPresenter.deleteAccount(DeleteAccountModel(password))
            dialog.cancel()
            showLoading()
        }
        // Tapping the container cancels the dialog without sending anything.
        deleteDialogBinding.container.setOnClickListener { dialog.cancel() }
        dialog.show()
    }

    override fun showLogin() = IntentLauncher.openLoginRequired(requireActivity())

    override fun showEmailChanged() = Toast.makeText(context, getString(R.string.account_email_changed), Toast.LENGTH_LONG).show()

    private fun showSavedMessage() {
        showToast(requireActivity(), getString(R.string.account_saved))
    }

    override fun showMessage(message: String) {
        showToast(requireActivity(), message)
    }

    override fun showError(error: String) {
        // The previous Toast is passed in so ViewUtils can work with it, and whatever it returns
        // is kept for the next call.
        toast = ViewUtils.showToastMessage(toast, error, context)
    }

    override fun onVoucherApplied() {
        // Dismisses the voucher dialog from showVoucherDialog.
        voucherAlertDialog.dismiss()
        toast = ViewUtils.showToast(toast, R.string.account_voucher_apply_ok, context)
    }

    override fun showVoucherDialog() {
        // A new checkbox is created for each dialog and placed in the dialog content by
        // addContentView.
        val check = AppCompatCheckBox(requireContext())

        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val checkBoxMargin = requireContext().resources.getDimensionPixelOffset(R.dimen.small_margin)

        layoutParams.setMargins(checkBoxMargin, 0, checkBoxMargin, 0)
        check.layoutParams = layoutParams
        check.setText(R.string.account_voc_agree_for_license)
        check.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_text))

        voucherAlertDialog = object :
            InputDialog(requireActivity(), R.string.account_voc_account_creation, R.string.account_voc_invitation_code, R.string.account_use_code, R.string.dialog_positive_button_close, true) {

            // The checks run in order: an empty code is rejected first, then a missing licence
            // agreement, and only then is the code sent. Unlike the other InputDialog overrides
            // here, this one does not call super.onPositiveClick, and onVoucherApplied dismisses
            // the dialog itself.
            override fun onPositiveClick(inputValue: String) {
                if (TextUtils.isEmpty(inputValue)) {
                    showError(getString(R.string.account_voc_enter_code))
                } else if (!check.isChecked) {
                    showError(getString(R.string.account_voc_accept_conditions))
                } else {
                    showError(getString(R.string.account_voc_check_please))
                    profileActivityPresenter.applyVoucher(inputValue)
                }
            }

            override fun onDismiss() {
                super.onDismiss()
                // Clears the checkbox listener when the dialog closes.
                check.setOnCheckedChangeListener(null)
            }
        }
        voucherAlertDialog.setInputHint(R.string.account_voc_title)

        voucherAlertDialog.addContentView(check, 3)
        voucherAlertDialog.show()
    }

    override fun showLoggedOutUser() {
		binding.editProfileButton.setGone()
		binding.itemsLayout.clearUser()
		binding.loggedUserLayout.setGone()
		binding.unloggedUsersLayout.setVisible()

        // Reset so that the next user's sign-in provider decides the delete flow afresh.
        passwordSignIn = false
        binding.userId.setGone()
    }

    override fun getLayoutRoot() = binding.root

    /**
     * The screen name this tab reports to the base class.
     */
    override fun getScreenName() = "userarea"

    /**
     * Builds the upload size picker. Each option stores its value (640, 1 024 or 1 920) through
     * the presenter, closes the dialog, and updates the item layout at once without waiting for
     * showUploadSize.
     */
    override fun onLoginRequested() {
        val requireSignInDialog =  InputDialog(requireActivity(), R.string.account_upload_size, 0, R.string.dialog_positive_button_close, 0, false)
        val presetLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val thumbnail1080Text = FiraTextView(context, 0)
        thumbnail1080Text.setText(R.string.account_large_surfaces)
        val thumbnail640Text = FiraTextView(context, 0)
        thumbnail640Text.setText(R.string.account_default_surfaces)
        val thumbnail270Text = FiraTextView(context, 0)
        thumbnail270Text.setText(R.string.account_small_surfaces)
        val mediumMargin = resources.getDimensionPixelOffset(R.dimen.medium_margin)
        val smallMargin = resources.getDimensionPixelOffset(R.dimen.small_margin)
        styleStatisticView(thumbnail640Text, smallMargin, mediumMargin, presetLayoutParams, 16f)
        styleStatisticView(thumbnail1080Text, smallMargin, mediumMargin, presetLayoutParams, 16f)
        styleStatisticView(thumbnail270Text, smallMargin, mediumMargin, presetLayoutParams, 16f)

        thumbnail640Text.setOnClickListener {
            profileActivityPresenter.setUploadSize(640)
            requireSignInDialog.dismiss()
            binding.itemsLayout.setUploadSize(640)
        }

        thumbnail1080Text.setOnClickListener {
            profileActivityPresenter.setUploadSize(1_024)
            requireSignInDialog.dismiss()
            binding.itemsLayout.setUploadSize(1_024)
        }

        thumbnail270Text.setOnClickListener {
            profileActivityPresenter.setUploadSize(1_920)
            requireSignInDialog.dismiss()
            binding.itemsLayout.setUploadSize(1_920)
        }

        requireSignInDialog.addContentView(thumbnail270Text, 1)
        requireSignInDialog.addContentView(thumbnail1080Text, 1)
        requireSignInDialog.addContentView(thumbnail640Text, 1)
        requireSignInDialog.show()
    }

    override fun onConnectivityStateChanged(result: Boolean) {
        // The base class handles the state first, and then the main screen's banner is updated.
        super.onConnectivityStateChanged(result)
        mainScreen?.setInternetConnectionVisible(result)
    }

    override fun onTrackPausingChanged(isEnabled: Boolean) = profileActivityPresenter.setTrackPausingEnabled(isEnabled)

	/**
	 * For non-pro users the switch is set back to enabled, the setting is not saved, and a dialog
	 * offers the upgrade, where yes opens the payment screen. Pro users see a warning when
	 * enabling or a notice when disabling, and the new value is saved either way.
	 */
	override fun onPoiPopUpChanged(isEnabled: Boolean) {
		if (profileActivityPresenter.isUserPro().not()) {
			binding.itemsLayout.setIsPoiPopUpEnabled(true)
			object : InputDialog(activity, 0, R.string.account_work_only_for_user, R.string.button_yes, R.string.button_no, false) {
				override fun onPositiveClick(inputValue: String) {
					super.onPositiveClick(inputValue)
					openImagePicker()
				}
			}.show()
		} else {
			val activity = activity
			if (isEnabled) {
				ProfileFragment.ProfileConfirmDialog(activity).show()
			} else {
				ProfileFragment.ProfileNoticeDialog(activity).show()
			}
			profileActivityPresenter.setPoiPopUpEnabled(isEnabled)
		}
	}

    /**
     * Not sticky and ignored unless this screen started the restore. Any sticky copy is removed so
     * the event is not delivered again. Purchases go to the presenter with the app package name,
     * while a null or empty list just ends the loading state with the saved message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PurchasesUpdatedEvent) {
        if (awaitingDataUpload) {
            EventBus.getDefault().removeStickyEvent(event)
            if (!event.purchases.isNullOrEmpty()) {
                profileActivityPresenter.restorePurchases(event.purchases, requireContext().packageName)
            } else {
                requireActivity().runOnUiThread {
                    hideLoading()
                    showSavedMessage()
                }
            }
            // Runs on both branches, so the billing connection is closed and the flag cleared
            // after every restore this screen started.
            billingClientManager.endConnection()
            awaitingDataUpload = false
        }
    }

    override fun onDeleteAccountRequested() {
        when (profileActivityPresenter.isLoggedIn()) {
            true -> showRenameDialog()
            else -> showLoginRequired()
        }
    }

    /**
     * Sticky, so a pro status change posted while the tab was not registered is still delivered on
     * registration; removing it makes it act once.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    fun onEvent(event: ProStatusChangedEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        Logger.log("OnPurchaseMadeEvent ProfileFragment")
        profileActivityPresenter.loadProStatus()
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    /**
     * Sticky for the same reason; after a login it reloads the profile picture from the file.
     */
    fun onEvent(loginSuccessEvent: LoginSuccessEvent) {
        EventBus.getDefault().removeStickyEvent(loginSuccessEvent)
        showProfileImage()
    }

    override fun handleBackPressed(): Boolean {
        // Switches the main screen's tab; the press is consumed even when the host is not the main
        // screen.
        mainScreen?.showTabAt()
        return true
    }

	override fun onDestroyView() {
		// The toast is dropped and the item layout listener detached before the base class tears
		// down the view.
		toast = null
		binding.itemsLayout.detachListener()
		super.onDestroyView()
	}

	/**
	 * The home button behaves exactly like back.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.homeButton -> {
				handleBackPressed()
				return true
			}
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onActive() {
		super.onActive()
		// Each time the tab becomes active it scrolls back and reloads, and only then is the
		// presenter told the screen is active.
		resetScrollAndRefresh()
		profileActivityPresenter.onScreenActive()
	}

	/**
	 * Untitled single-button notice shown when a pro user disables the switch in
	 * onPoiPopUpChanged.
	 */
	class ProfileNoticeDialog(activity: FragmentActivity?) : InputDialog(activity, 0, R.string.account_work_notice, R.string.dialog_positive_button_ok, 0, false)

	/**
	 * Untitled single-button warning shown when a pro user enables the switch in
	 * onPoiPopUpChanged.
	 */
	class ProfileConfirmDialog(activity: FragmentActivity?) : InputDialog(activity, 0, R.string.account_work_warning, R.string.dialog_positive_button_ok, 0, false)
}

// The views of fragment_profile under the names this tab gives them.
private val ProfileItemsBinding.profileToolbar get() = headerRow
private val ProfileItemsBinding.editProfileButton get() = closeButton
private val ProfileItemsBinding.editProfileView get() = headerBinding
private val ProfileItemsBinding.loggedUserLayout get() = footerLayout
private val ProfileItemsBinding.unloggedUsersLayout get() = badgeLayout
private val ProfileItemsBinding.becomeProLayout get() = frameLayout
private val ProfileItemsBinding.missingProAdvertisementSpace get() = dividerView
private val ProfileItemsBinding.proMemberButton get() = priceText
private val ProfileItemsBinding.userId get() = linkText
/**
 * tvTimeFirst, tvDistance and tvAltitudeUp are the three statistic values written by updateTime,
 * updateDistance and updateAltitude.
 */
private val ProfileItemsBinding.tvTimeFirst get() = valueText
private val ProfileItemsBinding.tvDistance get() = labelText
private val ProfileItemsBinding.tvAltitudeUp get() = captionText
private val CardImageBinding.ivProfileIcon get() = avatarImage

/*
 * Lets the user view and edit their profile. The presenter loads the data and pushes it back
 * through showUserInfo, and the screen's fields open small dialogs for name, email and password
 * whose checked input goes to the presenter. A new avatar can come from the system photo picker, a
 * gallery intent or the camera; each path stores the result in pendingImage, previews it with
 * Glide and reveals the save control, which hands pendingImage to the presenter. Results come back
 * through the EditProfileView callbacks: a changed email or password ends in a dialog that opens
 * the start screen, and a saved image hides the save control and posts LoginSuccessEvent on the
 * default EventBus.
 */
package eu.ixmero.kompass.view.activity.account

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.base.BaseActivity
import app.contract.EditProfileView
import app.binding.CircleAvatarBinding
import app.binding.FormBinding
import app.binding.FormFieldsBinding
import app.binding.InputRowBinding
import app.binding.LinearLayoutBinding
import app.binding.TextFieldsBinding
import app.di.ActivityHelper
import app.di.account.EditProfileInformation
import app.di.account.UpdateUserProfileData
import app.events.LoginSuccessEvent
import app.contract.EditProfilePresenter
import app.ui.extensions.checkOrRequestPermission
import app.ui.extensions.setupToolbar
import app.ui.extensions.setupTransparentTopBar
import app.ui.extensions.showToastResource
import app.util.DeviceUtils
import app.util.IntentLauncher
import app.util.TempFileUtils
import app.util.TextFieldValidation
import app.util.ViewUtils
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.ChangeEmailModel
import eu.ixmero.kompass.model.ChangePasswordModel
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

/**
 * Implements EditProfileView so the presenter can drive the screen, and supplies that presenter to
 * BaseActivity through createPresenter.
 */
class EditProfileActivity : BaseActivity<EditProfilePresenter>(), EditProfileView {

    /**
     * Inflated in setupViews; getRootLayout and every view access read it, so setupViews must run
     * before them or the lateinit access throws.
     */
    private lateinit var binding: FormBinding

    /**
     * Filled by ActivityHelper.inject in initDependencies; createPresenter returns this same
     * instance, so injection has to happen before the presenter is asked for.
     */
    @Inject
    lateinit var editProfilePresenter: EditProfilePresenter

    /**
     * Starts false and is set to true only when the sign-in provider is "password"; nothing sets
     * it back.
     */
    private var passwordLogin: Boolean = false
    /**
     * The picked or captured image waiting for the save control; null until one of the three image
     * paths succeeds, and a finished save does not clear it.
     */
    private var pendingImage: UpdateUserProfileData? = null

    /**
     * Registered while the activity is being constructed, since AndroidX requires launchers to be
     * registered before the activity is started; the picker delivers null when the user backs out.
     */
    private val pickVisualMediaLauncher =
        registerForActivityResult(PickVisualMedia()) { uri ->
            setImageFromUri(uri)
        }

    /**
     * Camera capture uses plain StartActivityForResult so the intent can carry the extras built in
     * launchCamera.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCameraResult(result)
        }

    /**
     * Used below Android 13 for the ACTION_GET_CONTENT picker; results land in onGalleryResult.
     */
    private val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onGalleryResult(result)
        }

    override fun initDependencies() {
        ActivityHelper.inject(this)
    }

    override fun setupViews() {
        binding = FormBinding.inflate(layoutInflater)
    }

    override fun getRootLayout(): View = binding.root

    override fun createPresenter(): EditProfilePresenter = editProfilePresenter

    override fun getScreenName(): String = "edit_profile_screen"

    override fun onViewReady(savedInstanceState: Bundle?) {
        setupToolbar()
        // The presenter answers asynchronously through showUserInfo, while the cached avatar file
        // is shown at once, independent of that load.
        editProfilePresenter.loadProfile()
        loadProfileImage()

        binding.headerBinding.icon.setOnClickListener { onAvatarClick() }
        // Each field opens the dialog its handler names: the email field opens the password
        // dialog, the notes field the name dialog, and the name field the email dialog.
        binding.emailEditText.setOnClickListener { onChangePasswordClick() }
        binding.notesEditText.setOnClickListener { onChangeNameClick() }
        binding.nameEditText.setOnClickListener { onChangeEmailClick() }
        // The header footer acts as the save control; it is only made visible once an image is
        // pending.
        binding.headerBinding.footer.setOnClickListener { onSaveImageClick() }
    }

    private fun setupToolbar() {
        setupTransparentTopBar(binding.contentLayout)
        val toolbar = binding.footerBinding.toolbar
        // Empty title, so only the back arrow shows.
        setupToolbar(toolbar, "", R.drawable.arrow_back_black)
    }

    override fun closeScreen() = finish()

    override fun showUserInfo(user: EditProfileInformation) {
        // The notes field carries the username and the name field the email; a null username
        // becomes an empty string.
        binding.notesEditText.setText(user.username.orEmpty())

        if (user.email == null) {
            binding.nameEditText.setText("")
        }
        binding.nameEditText.setText(user.email)

        // Only "password", "google.com" and "facebook.com" are handled; any other provider, or
        // null, leaves the fields editable.
        when (user.signInProvider) {
            "password" -> {
                passwordLogin = true
            }
            "google.com", "facebook.com" -> showSocialLoginInfo(user.signInProvider)
        }
    }

    /**
     * Hides the trailing icon and shows the action container. For a known provider it then writes
     * the notice caption with that provider's label, shows the matching icon and locks the fields:
     * "google.com" shows the trailing icon again, "facebook.com" the leading one.
     */
    private fun showSocialLoginInfo(provider: String?) {
        binding.trailingIcon.visibility = View.GONE
        binding.trailingIcon.visibility = View.GONE
        binding.actionsContainer.visibility = View.VISIBLE

        when (provider) {
            "facebook.com" -> {
                binding.caption.text = getString(R.string.label_edit_profile_notice, getString(R.string.label_login_provider_facebook))
                binding.leadingIcon.visibility = View.VISIBLE
                disableAccountButtons()
            }
            "google.com" -> {
                binding.caption.text = getString(R.string.label_edit_profile_notice, getString(R.string.label_login_provider_google))
                binding.trailingIcon.visibility = View.VISIBLE
                disableAccountButtons()
            }
        }
    }

    /**
     * Disabled views no longer fire their click listeners, so the three edit dialogs can no longer
     * be opened; each field also gets its own start drawable.
     */
    private fun disableAccountButtons() {
        binding.nameEditText.isEnabled = false
        binding.emailEditText.isEnabled = false
        binding.notesEditText.isEnabled = false

        binding.notesEditText.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(this, R.drawable.ic_baseline_lock_24), null, null, null
        )
        binding.emailEditText.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(this, R.drawable.ic_edit_24px), null, null, null
        )
        binding.nameEditText.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(this, R.drawable.ic_align_start), null, null, null
        )
    }

    /**
     * Hides the save control and posts LoginSuccessEvent on the default EventBus to any
     * subscribers; pendingImage keeps its value.
     */
    override fun onProfileUpdated() {
        hideAvatarProgress()
        EventBus.getDefault().post(LoginSuccessEvent())
    }

    /**
     * On success, the dialog's OK button leads only to restartApp and the start screen; a failure
     * shows a long toast and keeps this screen open.
     */
    override fun onPasswordChangeResult(success: Boolean) {
        if (success) {
            AlertDialog.Builder(this)
                .setMessage(R.string.label_edit_profile_password_changed)
                .setPositiveButton(R.string.label_btn_alert_ok) { _, _ ->
                    restartApp()
                }
                .show()
        } else {
            Toast.makeText(
                this,
                getString(R.string.label_edit_profile_changing_password_error),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Success follows the same flow as the password result; a failure shows a dialog whose OK only
     * dismisses it.
     */
    override fun onEmailChangeResult(success: Boolean) {
        if (success) {
            AlertDialog.Builder(this)
                .setMessage(R.string.label_edit_profile_email_changed)
                .setPositiveButton(R.string.label_btn_alert_ok) { _, _ ->
                    restartApp()
                }
                .show()
        } else {
            AlertDialog.Builder(this)
                .setMessage(R.string.label_edit_profile_changing_email_error)
                .setPositiveButton(R.string.label_btn_alert_ok) { dialogInterface: DialogInterface, _ -> dialogInterface.dismiss() }
                .show()
        }
    }

    private fun onAvatarClick() {
        showPhotoDialog()
    }

    private fun onSaveImageClick() {
        // Does nothing while no image is pending.
        pendingImage?.let {
            editProfilePresenter.updateProfileImage(it)
        }
    }

    /**
     * A factory: given a fresh dialog's views and the dialog, it returns the confirm click
     * listener, so one property serves every email dialog. The email is trimmed before sending and
     * the password is sent as typed. The dialog closes only when both checks pass; otherwise it
     * stays open with the errors shown.
     */
    private val onChangeEmailConfirm = { binding: FormFieldsBinding, dialog: AlertDialog ->
        { _: View ->
            val email = binding.emailInput.text.toString().trim()
            val password = binding.passwordInput.text.toString()
            if (isEmailFormValid(binding)) {
                editProfilePresenter.changeEmail(ChangeEmailModel(email, password))
                dialog.cancel()
            }
        }
    }

    private val dismissEmailDialog = { dialog: AlertDialog ->
        { _: View ->
            dialog.cancel()
        }
    }

    /**
     * Runs both checks so both error texts are refreshed, then reads them back: valid only when
     * nameLayout holds no format error and phoneLayout no mismatch error.
     */
    private fun isEmailFormValid(binding: FormFieldsBinding): Boolean {
        validateEmailConfirmation(binding)
        validateEmailFormat(binding)
        return binding.nameLayout.error == null && binding.phoneLayout.error == null
    }

    private fun pickImageWithPermission() {
        when {
            // From Android 13 the system photo picker needs no storage permission. Below that the
            // gallery opens only when checkOrRequestPermission returns true; otherwise a toast
            // prompt is shown.
            DeviceUtils.isAndroidTiramisuOrLater() -> {
                pickVisualMediaLauncher.launch(
                    PickVisualMediaRequest(PickVisualMedia.ImageOnly)
                )
            }

            checkOrRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ->
                launchGalleryPicker()

            else -> showToastResource(R.string.label_prompt_allow_external_storage)
        }
    }

    /**
     * Sends the text as typed, without any check, and closes the dialog.
     */
    private val onChangeNameConfirm = { binding: InputRowBinding, dialog: AlertDialog ->
        { _: View ->
            editProfilePresenter.changeName(binding.input.text.toString())
            dialog.cancel()
        }
    }

    private val dismissNameDialog = { dialog: AlertDialog ->
        { _: View ->
            dialog.cancel()
        }
    }

    /**
     * The chooser dialog is cancelled right after the permission request or camera launch is
     * started.
     */
    private val onCameraOptionClick = { dialog: AlertDialog ->
        { _: View ->
            requestCameraPermission()
            dialog.cancel()
        }
    }

    private val onGalleryOptionClick = { dialog: AlertDialog ->
        { _: View ->
            pickImageWithPermission()
            dialog.cancel()
        }
    }

    /**
     * Request code 123 routes the answer to the camera branch of onRequestPermissionsResult; if
     * permission is already held, the camera opens directly.
     */
    private fun requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_DENIED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                123
            )
        } else {
            launchCamera()
        }
    }

    private fun setImageFromUri(uri: Uri?) {
        if (uri != null) {
            // The uri is wrapped as the data of an empty Intent, so it reaches
            // UpdateUserProfileData in the same shape as a gallery result. It is tagged 997, where
            // the camera path uses 998 and the gallery path 999.
            val intent = Intent().apply { data = uri }
            pendingImage = UpdateUserProfileData(intent, 997)

            // Show the save button
            binding.headerBinding.footer.visibility = View.VISIBLE

            Glide.with(this)
                .load(uri)
                .apply(RequestOptions().centerCrop().placeholder(R.drawable.img_add_avatar).error(R.drawable.img_add_avatar))
                .into(binding.headerBinding.icon)
        } else {
            // A null uri means nothing was picked; pendingImage and the preview stay as they were.
            Toast.makeText(this, "No image selected", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Focus factories like this one validate when a field loses focus, so errors appear as the
     * user moves on; the view argument is unused.
     */
    private val onEmailFocusLost = { binding: FormFieldsBinding ->
        { view: View, hasFocus: Boolean ->
            if (!hasFocus) {
                validateEmailFormat(binding)
            }
        }
    }

    private val onEmailConfirmFocusLost = { binding: FormFieldsBinding ->
        { view: View, hasFocus: Boolean ->
            if (!hasFocus) {
                validateEmailConfirmation(binding)
            }
        }
    }

    /**
     * Length is checked on the new-password field when focus leaves it.
     */
    private val onNewPasswordFocusLost = { binding: TextFieldsBinding ->
        { view: View, hasFocus: Boolean ->
            if (!hasFocus) {
                checkPasswordLength(binding)
            }
        }
    }

    /**
     * Runs on the repeat field, comparing it against the new password.
     */
    private val onPasswordConfirmFocusLost = { binding: TextFieldsBinding ->
        { view: View, hasFocus: Boolean ->
            if (!hasFocus) {
                validatePasswordConfirmation(binding)
            }
        }
    }

    private val dismissPhotoDialog = { dialog: AlertDialog ->
        { _: View ->
            dialog.cancel()
        }
    }

    /**
     * input1 holds the current password and input2 the new one, which input must repeat. The
     * dialog closes only when both checks pass.
     */
    private val onChangePasswordConfirm = { binding: TextFieldsBinding, dialog: AlertDialog ->
        { _: View ->
            val passTwo = binding.input2.text.toString()
            val passOne = binding.currentPasswordInput.text.toString()
            if (isPasswordFormValid(binding)) {
                editProfilePresenter.changePassword(ChangePasswordModel(passOne, passTwo))
                dialog.cancel()
            }
        }
    }

    private val dismissPasswordDialog = { dialog: AlertDialog ->
        { _: View ->
            dialog.cancel()
        }
    }

    /**
     * Sets or clears the error on nameLayout, which isEmailFormValid reads back.
     */
    private fun validateEmailFormat(binding: FormFieldsBinding) {
        val email = binding.emailInput.text.toString()
        if (!TextFieldValidation.isValidEmail(email)) {
            binding.nameLayout.error = getString(R.string.login_errors_email_no_valid)
        } else {
            binding.nameLayout.error = null
        }
    }

    /**
     * Each call builds a new dialog and binding, so no input or error carries over between
     * openings.
     */
    private fun showEmailDialog() {
        val dialog = AlertDialog.Builder(this).create()
        val binding = FormFieldsBinding.inflate(layoutInflater)

        dialog.setView(binding.root)

        binding.let {
            addEmailFocusListeners(it)
            // footer confirms and container dismisses.
            it.footer.setOnClickListener(onChangeEmailConfirm(it, dialog))
            it.container.setOnClickListener(dismissEmailDialog(dialog))
        }
        dialog.show()
    }

    private fun showChangePasswordDialog() {
        val dialog = AlertDialog.Builder(this).create()
        val binding = TextFieldsBinding.inflate(layoutInflater)

        dialog.setView(binding.root)
        addPasswordFocusListeners(binding)
        binding.let {
            it.footer.setOnClickListener(onChangePasswordConfirm(it, dialog))
            it.container.setOnClickListener(dismissPasswordDialog(dialog))
        }
        dialog.show()
    }

    /**
     * emailInput is checked for format, and phoneInput for matching emailInput.
     */
    private fun addEmailFocusListeners(binding: FormFieldsBinding) {
        binding.emailInput.setOnFocusChangeListener(onEmailFocusLost(binding))
        binding.phoneInput.setOnFocusChangeListener(onEmailConfirmFocusLost(binding))
    }

    private fun addPasswordFocusListeners(binding: TextFieldsBinding) {
        binding.input2.setOnFocusChangeListener(onNewPasswordFocusLost(binding))
        binding.input.setOnFocusChangeListener(onPasswordConfirmFocusLost(binding))
    }

    private fun showNameDialog() {
        val dialog = AlertDialog.Builder(this).create()
        val binding = InputRowBinding.inflate(layoutInflater)

        dialog.setView(binding.root)
        // The local binding shadows the activity's binding, hence this.binding to read the current
        // name from the main form.
        val name = this.binding.notesEditText.text.toString()
        binding.input.setText(name)

        binding.let {
            it.action.setOnClickListener(onChangeNameConfirm(it, dialog))
            it.container.setOnClickListener(dismissNameDialog(dialog))
        }
        dialog.show()
    }

    private fun showPhotoDialog() {
        val dialog = AlertDialog.Builder(this).create()
        val binding = LinearLayoutBinding.inflate(layoutInflater)

        dialog.setView(binding.root)
        binding.let {
            // header picks from the gallery, footer opens the camera, and icon closes the dialog.
            it.header.setOnClickListener(onGalleryOptionClick(dialog))
            it.footer.setOnClickListener(onCameraOptionClick(dialog))
            it.icon.setOnClickListener(dismissPhotoDialog(dialog))
        }
        dialog.show()
    }

    private fun onChangePasswordClick() {
        showChangePasswordDialog()
    }

    private fun onChangeEmailClick() {
        showEmailDialog()
    }

    private fun onChangeNameClick() {
        showNameDialog()
    }

    /**
     * Both checks run before reading errors: inputLayout2 carries the length error and inputLayout
     * the mismatch.
     */
    private fun isPasswordFormValid(binding: TextFieldsBinding): Boolean {
        checkPasswordLength(binding)
        validatePasswordConfirmation(binding)
        return binding.inputLayout2.error == null && binding.inputLayout.error == null
    }

    /**
     * Plain, case-sensitive string equality: "secret1" against "Secret1" is a mismatch. Two empty
     * fields match here, and checkPasswordLength rejects them.
     */
    private fun validatePasswordConfirmation(binding: TextFieldsBinding) {
        val passTwo = binding.input2.text.toString()
        val passOne = binding.input.text.toString()

        if (passTwo != passOne) {
            binding.inputLayout.error = getString(R.string.confirm_error_no_matching)
        } else {
            binding.inputLayout.error = null
        }
    }

    private fun validateEmailConfirmation(binding: FormFieldsBinding) {
        val email = binding.phoneInput.text.toString()
        val emailConfirm = binding.emailInput.text.toString()

        if (emailConfirm != email) {
            binding.phoneLayout.error = getString(R.string.label_error_no_matching_email)
        } else {
            binding.phoneLayout.error = null
        }
    }

    /**
     * Anything shorter than 6 fails: "abc12" (5 chars) gets the error, while "abc123" (6) clears
     * it.
     */
    private fun checkPasswordLength(binding: TextFieldsBinding) {
        val passTwo = binding.input2.text.toString()
        if (passTwo.length < 6) {
            binding.inputLayout2.error = getString(R.string.pass_error_to_short)
        } else {
            binding.inputLayout2.error = null
        }
    }

    private fun loadProfileImage() {
        val imageFile = TempFileUtils.getFile("profile_image.jpg", this)

        // Both caches are skipped, so a file rewritten under the same name shows its new content;
        // a missing file falls back to the error drawable.
        Glide.with(binding.headerBinding.icon)
            .load(imageFile)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .apply(RequestOptions().centerCrop().placeholder(R.drawable.img_add_avatar).error(R.drawable.img_add_avatar))
            .into(binding.headerBinding.icon)
    }

    private fun hideAvatarProgress() {
        binding.headerBinding.footer.visibility = View.GONE
    }

    private fun launchCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // When a front camera exists, several extras ask the camera app to open on it. Each is
        // just a key a camera app may read, and apps ignore keys they don't know.
        if (ViewUtils.hasFrontCamera()) {
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
            takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
            takePictureIntent.putExtra("camerafacing", "front")
            takePictureIntent.putExtra("previous_mode", "front")
            takePictureIntent.putExtra("default_camera", "1")
            takePictureIntent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode")
        }

        // The result is handled in onCameraResult.
        cameraLauncher.launch(takePictureIntent)
    }

    private fun launchGalleryPicker() {
        val pickPhotoIntent = Intent(Intent.ACTION_GET_CONTENT)
            .apply { type = "image/*" }
        galleryLauncher.launch(pickPhotoIntent)
    }

    private fun restartApp() {
        IntentLauncher.openStartScreen(this)
    }

    private fun onCameraResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }

        // A cancelled or empty result returns early, so pendingImage and the preview are left
        // untouched.
        val data = result.data ?: return
        pendingImage = UpdateUserProfileData(data, 998)

        // enable save image button
        binding.headerBinding.footer.visibility = View.VISIBLE

        // No output uri is given, so the capture intent returns only a small thumbnail bitmap
        // under "data", and that bitmap is what gets previewed.
        val img = data.extras!!.get("data") as Bitmap?
        Glide.with(this)
            .load(img)
            .apply(RequestOptions().centerCrop().placeholder(R.drawable.img_add_avatar).error(R.drawable.img_add_avatar))
            .into(binding.headerBinding.icon)
    }

    private fun onGalleryResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }

        // Same flow as the camera result, but the preview loads the returned content uri from
        // data.data.
        val data = result.data ?: return
        pendingImage = UpdateUserProfileData(data, 999)

        binding.headerBinding.footer.visibility = View.VISIBLE

        Glide.with(this)
            .load(data.data)
            .apply(RequestOptions().centerCrop().placeholder(R.drawable.img_add_avatar).error(R.drawable.img_add_avatar))
            .into(binding.headerBinding.icon)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An interrupted request delivers empty results, which are treated as a cancellation
        when (requestCode) {
            // 123 comes from requestCameraPermission, and a grant opens the camera.
            123 ->
                when (grantResults.getOrNull(0)) {
                    PackageManager.PERMISSION_GRANTED -> launchCamera()

                    PackageManager.PERMISSION_DENIED ->
                        Toast.makeText(this, R.string.label_prompt_allow_external_storage, Toast.LENGTH_LONG)
                            .show()
                }

            // A grant for code 124 opens the gallery picker; any other request code is ignored.
            124 ->
                when (grantResults.getOrNull(0)) {
                    PackageManager.PERMISSION_GRANTED -> launchGalleryPicker()
                    PackageManager.PERMISSION_DENIED ->
                        Toast.makeText(this, R.string.label_prompt_allow_external_storage, Toast.LENGTH_LONG)
                            .show()
                }
        }
    }

    companion object
}

// The views of the edit-profile layouts under the names this screen gives them.
private val FormBinding.headerBinding get() = imageContainer
private val CircleAvatarBinding.icon get() = primaryAvatar
private val CircleAvatarBinding.footer get() = badgeRow
private val FormBinding.notesEditText get() = editText
private val FormBinding.nameEditText get() = valueEditText
private val FormBinding.contentLayout get() = container
private val FormBinding.footerBinding get() = toolbarLayout
private val FormBinding.trailingIcon get() = iconView
private val FormBinding.leadingIcon get() = formIcon
private val FormBinding.actionsContainer get() = actionLayout
private val FormBinding.caption get() = topBar
/**
 * The email dialog reads the account password from this field.
 */
private val FormFieldsBinding.passwordInput get() = nameInput
/**
 * Sent as the current password in ChangePasswordModel.
 */
private val TextFieldsBinding.currentPasswordInput get() = input1

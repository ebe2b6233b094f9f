/*
 * Shows a dialog with two modes: a running live-tracking session with its elapsed time and a stop
 * button, or a form to enter an email-checked user name and start tracking. newInstance stores the
 * start time and user name in the arguments bundle, and they are read lazily. onAttach takes the
 * callback from the host activity or the parent fragment before any view exists. onViewCreated
 * then sizes the window, picks the mode in setupButtons and prefills the name. Both start and stop
 * go through the callback and then dismiss.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.InputDialogBinding
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.util.TextFieldValidation
import app.util.formatDuration

class LiveTrackingDialog: DialogFragment() {

    private lateinit var liveTrackingCallback: LiveTrackingCallback

    /**
     * Null only when the fragment has no arguments at all; if arguments exist but lack the key,
     * Bundle.getLong returns 0, which also counts as started.
     */
    private val startTime by lazy { arguments?.getLong(Key) }

    private val userName by lazy { arguments?.getString(UserNameKey) }

    private lateinit var binding: InputDialogBinding

    companion object Factory {
        fun newInstance(startTime: Long, userName: String?): LiveTrackingDialog {
            return LiveTrackingDialog().apply {
                arguments = Bundle().apply {
                    putLong(Key, startTime)
                    // A null name is stored as an empty string, which prefillUserName then skips.
                    putString(UserNameKey, userName ?: "")
                }
            }
        }

        private const val Key = "Live.Tracking.Time.Key"
        private const val UserNameKey = "Live.Tracking.User.Name.Key"
    }

    // A start time of -1 means that no tracking is running
    private fun isTrackingStarted() = startTime == null || startTime != -1L

    /**
     * Elapsed time is computed once, when the view is set up, and is not refreshed; e.g. a start
     * 90 000 ms ago passes 90 000 to formatDuration.
     */
    private fun showElapsedTime(start: Long) {
        binding.titleText.text = (System.currentTimeMillis() - start).formatDuration()
    }

    /**
     * The elapsed-time container is shown only when a start time is present; otherwise it keeps
     * its layout default.
     */
    private fun showTrackingState(start: Long?) {
        with(binding) {
            /**
             * Disable text field
             */
            inputField.isEnabled = false
            /**
             * Show time elapsed since live tracking start
             */
            start?.let {
                setVisible(containerLayout)
                showElapsedTime(start)
            }
            /**
             * Stop button
             */
            cancelButton.setOnClickListener {
                liveTrackingCallback.stopTracking()
                dismiss()
            }
            setVisible(cancelButton)
            setGone(saveButton)
        }
    }

    private fun setupButtons() {
        /**
         * Dismiss dialog
         */
        binding.closeButton.setOnClickListener { dismiss() }

        binding.confirmButton.setOnClickListener { dismiss() }

        // Runs before prefillUserName, so the field's enabled state is already set when the name
        // is filled in.
        if (isTrackingStarted()) showTrackingState(startTime)
        else showStartForm()
    }

    private fun showStartForm() {
        with(binding) {
            /**
             * User name
             */
            setVisible(saveButton)
            // The email check is attached only in start mode; in tracking mode the field is
            // disabled and gets no validation.
            TextFieldValidation.attachEmailCheck(requireContext(), inputField, inputLayout)
            inputField.isEnabled = true

            /**
             * Start button
             */
            saveButton.setOnClickListener {
                // An invalid entry leaves the dialog open, so the user can correct it; only a
                // valid one reaches the callback.
                if (TextFieldValidation.isEmailValid(requireContext(), inputField, inputLayout)) {
                    liveTrackingCallback.startLiveTracking(inputField.text.toString())
                    dismiss()
                }
            }
            setGone(cancelButton)
            setGone(containerLayout)
        }
    }

    private fun prefillUserName() {
        // The field is filled only for a non-empty name, so it keeps whatever it shows otherwise.
        userName?.let { userName -> if (userName.isNotEmpty()) binding.inputField.setText(userName) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is checked first, then the parent fragment; if neither implements the
        // callback, attaching fails with an exception, so every caller must provide one.
        when (context) {
            is LiveTrackingCallback -> liveTrackingCallback = context
            else -> {
                if (parentFragment is LiveTrackingCallback) {
                    liveTrackingCallback = parentFragment as LiveTrackingCallback
                } else {
                    throw IllegalStateException("Caller class should implement ProductsTabNavigationCallBack interface")
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = InputDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window size is set here because the dialog window exists only after the view is
        // created; it spans the screen width and wraps its height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        setupButtons()

        prefillUserName()
    }
}

/*
 * Bottom sheet of options for one planning point, the start or the destination, selected by the
 * dialog type passed to newInstance. The type and a not-set-yet flag travel in the fragment
 * arguments. onViewCreated reads them to pick the title and to hide the remove option for a point
 * that has no value yet. Each option passes the same dialog type back to the host, so one host can
 * tell which point was meant, and then dismisses.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import app.binding.SummaryBinding
import app.dialog.MoreOptionsListener
import app.ui.extensions.setGone
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PlanningPointOptionsDialogFragment : BottomSheetDialogFragment() {

    companion object {

        private const val POINT_DIALOG_TYPE_KEY = "Planning.Points.Dialog.Type.Key"
        private const val POINT_NOT_SET_YET_DIALOG_TYPE_KEY = "PointNotSetYet.Points.Dialog.Type.Key"

        /**
         * Arguments go in a Bundle so they survive the fragment being recreated; creating
         * instances through this function ensures both keys are set.
         */
        fun newInstance(dialogType: String, pointNotSetYet : Boolean) = PlanningPointOptionsDialogFragment().apply {

            val bundle = Bundle()
            bundle.putString(POINT_DIALOG_TYPE_KEY, dialogType)
            bundle.putBoolean(POINT_NOT_SET_YET_DIALOG_TYPE_KEY, pointNotSetYet)
            arguments = bundle
        }
    }

    private lateinit var planningPointOptionsInterface: PlanningPointOptionsInterface
    private lateinit var binding : SummaryBinding

    /**
     * Only the two listed types are valid: the first maps to the from label and the second to the
     * to label. Any other value throws IllegalStateException, including the empty string used when
     * the argument is missing.
     */
    private fun getDialogTitle(dialogType: String): String =
        when (dialogType) {
            "AddPlanningPointDialogFragment.First" -> getString(R.string.from)
            "AddPlanningPointDialogFragment.Second" -> getString(R.string.to)
            else -> throw IllegalStateException()
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked before the parent fragment; if neither implements
        // PlanningPointOptionsInterface, error throws.
        when {
            context is PlanningPointOptionsInterface -> {
                planningPointOptionsInterface = context
            }
            parentFragment is PlanningPointOptionsInterface -> {
                planningPointOptionsInterface = parentFragment as PlanningPointOptionsInterface
            }
            else -> {
                error("Caller class should implement PlanningPointOptionsInterface interface")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SummaryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dialogType = arguments?.getString(POINT_DIALOG_TYPE_KEY) ?: ""
        // getBoolean yields false when the key is absent, and the elvis operator covers missing
        // arguments, so the remove option stays visible unless the flag was explicitly true.
        val pointNotSetYet = arguments?.getBoolean(POINT_NOT_SET_YET_DIALOG_TYPE_KEY) ?: false
        if (pointNotSetYet) {
            binding.removePointOption.setGone()
        }
        binding.valueView.text = getDialogTitle(dialogType)
        // The lambdas capture dialogType so each handler can pass it back to the host.
        binding.footerView.setOnClickListener { onFirstOptionClicked(dialogType, it) }
        binding.subtitleView.setOnClickListener { onSecondOptionClicked(dialogType, it) }
        binding.removePointOption.setOnClickListener { onRemovePointClicked(dialogType, it) }
    }

    private fun onFirstOptionClicked(dialogType : String, view : View) {
        planningPointOptionsInterface.onFirstOptionSelected(dialogType)
        dismiss()
    }

    private fun onSecondOptionClicked(dialogType : String, view : View) {
        planningPointOptionsInterface.onSecondOptionSelected(dialogType)
        dismiss()
    }

    private fun onRemovePointClicked(dialogType : String, view : View) {
        planningPointOptionsInterface.onRemovePointSelected(dialogType)
        dismiss()
    }

}

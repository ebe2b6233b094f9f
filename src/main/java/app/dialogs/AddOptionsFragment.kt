/*
 * Shows a bottom sheet whose content view is handed a callback object found when the fragment
 * attaches. onAttach picks the callback from the hosting context or the parent fragment,
 * onCreateView inflates the binding, and onViewCreated passes the callback to the sheet view. The
 * lifecycle runs these in that order, so both lateinit fields are set before they are read.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.AddOptionsBinding
import app.dialog.AddOptionsBottomSheetInterface
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AddOptionsFragment: BottomSheetDialogFragment() {

    private lateinit var addOptionsBottomSheetInterface: AddOptionsBottomSheetInterface
    private lateinit var binding: AddOptionsBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The hosting context is checked before the parent fragment. If neither implements the
        // interface, attaching fails with IllegalStateException instead of leaving the field
        // unset.
        when {
            (context is AddOptionsBottomSheetInterface) -> addOptionsBottomSheetInterface = context
            (parentFragment !is AddOptionsBottomSheetInterface) -> throw IllegalStateException("Caller class should implement AddOptionsBottomSheetInterface interface")
            else -> addOptionsBottomSheetInterface = parentFragment as AddOptionsBottomSheetInterface
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AddOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.bottomSheet.initialize(addOptionsBottomSheetInterface)
    }

    companion object
}

/*
 * Shows a bottom sheet of extra actions whose view receives a callback object and a flag that
 * decides if the download action appears. The callback is resolved in onAttach from the host
 * context or the parent fragment. The flag is read lazily from the arguments and passed to the
 * sheet view together with the callback in onViewCreated.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.MoreOptionsBinding
import app.dialog.MoreOptionsBottomSheetInterface
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MoreOptionsFragment: BottomSheetDialogFragment() {

  private lateinit var moreOptionsBottomSheetInterface: MoreOptionsBottomSheetInterface

  /**
   * This yields null when there are no arguments, and false when the key is absent from the
   * bundle.
   */
  private val showDownloadAction by lazy {
    arguments?.getBoolean(Show_Download_Action_Key, false)
  }

  lateinit var binding: MoreOptionsBinding

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // The host context takes priority over the parent fragment. If neither implements the
    // interface, an IllegalStateException is thrown during attach.
    when {
      (context is MoreOptionsBottomSheetInterface) -> moreOptionsBottomSheetInterface =
        context
      (parentFragment !is MoreOptionsBottomSheetInterface) -> throw IllegalStateException("Caller class should implement MoreOptionsBottomSheetInterface interface")
      else -> moreOptionsBottomSheetInterface =
        parentFragment as MoreOptionsBottomSheetInterface
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = MoreOptionsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A null flag (no arguments) falls back to false, which hides the download action.
    binding.bottomSheet.initialize(moreOptionsBottomSheetInterface, showDownloadAction ?: false)
  }

  companion object {

    private const val Show_Download_Action_Key = "Show.Download.Action.Key"
  }
}

/*
 * Shows one user map's name in a bottom sheet with save and delete actions, and reports the choice
 * to a host that implements UserMapOptionsBottomSheetInterface. onAttach finds that host,
 * onCreateView inflates the layout, and onViewCreated fills in the name and wires the two labels,
 * so the host is known before any click can arrive.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.DetailRowBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Shows one user map with save and delete actions. Both report mapId and mapName to the host, then
 * close the sheet. Both are kept in the arguments, so a sheet the framework re-creates (after a
 * rotation or a restore) shows the same map.
 */
class UserMapOptionsBottomSheet(mapId: Long = 0L, mapName: String = "") : BottomSheetDialogFragment() {
    init {
        // When the sheet is built without values, the defaults give id 0 and an empty name.
        arguments = Bundle().apply { putLong("mapId", mapId); putString("mapName", mapName) }
    }

    private val mapId get() = requireArguments().getLong("mapId")
    /**
     * Read from the arguments on each access; a missing name becomes an empty string.
     */
    private val mapName get() = requireArguments().getString("mapName").orEmpty()
    lateinit var binding: DetailRowBinding
    private lateinit var userMapOptionsBottomSheetInterface: UserMapOptionsBottomSheetInterface

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DetailRowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    private fun initUi() {
        binding.thirdLabel.text = mapName
        // secondLabel saves and firstLabel deletes; both pass the same id and name.
        binding.secondLabel.setOnClickListener { onSaveClick(it) }
        binding.firstLabel.setOnClickListener { onDeleteClick(it) }
    }

    private fun onSaveClick(view: View) {
        userMapOptionsBottomSheetInterface.saveMap(this@UserMapOptionsBottomSheet.mapId, this@UserMapOptionsBottomSheet.mapName)
        // The sheet is dismissed only after the host has been called.
        dismiss()
    }
    /**
     * Delete map.
     */
    private fun onDeleteClick(view: View) {
        userMapOptionsBottomSheetInterface.deleteMap(this@UserMapOptionsBottomSheet.mapId, this@UserMapOptionsBottomSheet.mapName)
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context is checked first, then the parent fragment. Any other host makes attaching
        // fail with IllegalStateException.
        if (context is UserMapOptionsBottomSheetInterface) {
            userMapOptionsBottomSheetInterface = context as UserMapOptionsBottomSheetInterface
        } else if (parentFragment is UserMapOptionsBottomSheetInterface) {
            userMapOptionsBottomSheetInterface = parentFragment as UserMapOptionsBottomSheetInterface
        } else {
            throw IllegalStateException("Caller class should implement UserMapOptionsBottomSheetInterface")
        }
    }

    companion object
}

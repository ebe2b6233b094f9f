/*
 * Lets the user edit one tour, change its published state or toggle it as a favourite from a
 * bottom sheet, and reports each choice to a host that implements
 * UserTourOptionsBottomSheetInterface. onAttach finds the host and onCreateView inflates
 * InfoCardBinding. bindViews then sets the two toggle labels from the stored state and wires the
 * three clicks. Each click reports the state the sheet was opened with, and the host applies the
 * change.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.InfoCardBinding
import eu.ixmero.kompass.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Offers edit, publish and favourite actions for one tour. Each action reports to the host and
 * then closes the sheet. The tour's values are kept in the arguments, so a sheet the framework
 * re-creates (after a rotation or a restore) acts on the same tour.
 */
class UserTourOptionsBottomSheet(
    tourId: String = "",
    isFavorite: Boolean = false,
    isPublished: Boolean = false,
    index: Int = 0
) : BottomSheetDialogFragment() {
    init {
        // When no values are passed, the defaults give an empty id, both flags false and index 0.
        arguments = Bundle().apply {
            putString("tourId", tourId)
            putBoolean("isFavorite", isFavorite)
            putBoolean("isPublished", isPublished)
            putInt("index", index)
        }
    }

    /**
     * Each getter reads the arguments on every access; a missing tourId becomes an empty string.
     */
    private val tourId get() = requireArguments().getString("tourId").orEmpty()
    private val isFavorite get() = requireArguments().getBoolean("isFavorite")
    private val isPublished get() = requireArguments().getBoolean("isPublished")
    private val index get() = requireArguments().getInt("index")
    lateinit var binding: InfoCardBinding

    private lateinit var userTourOptionsBottomSheetInterface: UserTourOptionsBottomSheetInterface

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = InfoCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun bindViews() {
        // Each label offers the opposite of the current state. Example: isPublished true shows
        // unpublish_tour, and isFavorite false shows favorite_tour.
        if (isPublished) {
            binding.let { it.statusText.text = getString(R.string.unpublish_tour) }
        } else {
            binding.let { it.statusText.text = getString(R.string.publish_tour) }
        }
        if (isFavorite) {
            binding.let { it.titleText.text = getString(R.string.un_favorite_tour) }
        } else {
            binding.let { it.titleText.text = getString(R.string.favorite_tour) }
        }

        // valueText edits, statusText changes the published state and titleText changes the
        // favourite state.
        binding.valueText.setOnClickListener { onEditClick(it) }
        binding.statusText.setOnClickListener { onStatusChangeClick(it) }
        binding.titleText.setOnClickListener { onFavoriteClick(it) }
    }

    /**
     * Start tour edit.
     */

    private fun onEditClick(view: View) {
        userTourOptionsBottomSheetInterface.editTour(this@UserTourOptionsBottomSheet.tourId)
        dismiss()
    }

    /**
     * Update tour status.
     */

    private fun onStatusChangeClick(view: View) {
        // Sends the current isPublished rather than the new value, plus index; only this action
        // passes index.
        userTourOptionsBottomSheetInterface.updateTourStatus(this@UserTourOptionsBottomSheet.tourId, this@UserTourOptionsBottomSheet.isPublished, index)
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context is checked before the parent fragment. If neither implements the interface,
        // attaching throws IllegalStateException.
        when {
            context is UserTourOptionsBottomSheetInterface -> {
                userTourOptionsBottomSheetInterface = context
            }
            parentFragment is UserTourOptionsBottomSheetInterface -> {
                userTourOptionsBottomSheetInterface = parentFragment as UserTourOptionsBottomSheetInterface
            }
            else -> {
                throw IllegalStateException("Caller class should implement UserTourOptionsBottomSheetInterface")
            }
        }
    }

    private fun onFavoriteClick(view: View) {
        // Sends the favourite state from before the tap; the host decides the new one.
        userTourOptionsBottomSheetInterface.updateTourFavorite(this.tourId, this@UserTourOptionsBottomSheet.isFavorite)
        dismiss()
    }

    companion object
}

/*
 * A bottom sheet for picking a tour style, built on a CoordinatorLayout. setUp must run before
 * anything else: it inflates the layout into this view, stores the listener, colours the text of
 * the preselected option, then wires the clicks. Each of the four options sends its own fixed
 * style string to the listener.
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import app.binding.TimeRangeBinding
import app.dialog.PlanningActionsListener
import eu.ixmero.kompass.R

class TourPlanningStyleTypeBottomSheet(context: Context, attrs: AttributeSet) :
    CoordinatorLayout(context, attrs) {
    private lateinit var binding: TimeRangeBinding

    private lateinit var planningInterface: PlanningActionsListener

    /**
     * A click only tells the listener which style was picked; it does not change which option is
     * coloured.
     */
    private fun bindClickListeners(){
        with(binding){
            hikingPlanningType.setOnClickListener{(planningInterface.onTourStyleSelected("HikingTrail"))}
            bikingPlanningType.setOnClickListener{(planningInterface.onTourStyleSelected("CyclingTrail"))}
            mountainBikingPlanningType.setOnClickListener{(planningInterface.onTourStyleSelected("MountainBikeTrail"))}
            raceBikingPlanningType.setOnClickListener{(planningInterface.onTourStyleSelected("RacingBike"))}
        }
    }

    /**
     * This only sets the text colour to primary1 and never resets the other options.
     */
    private fun setSelected(view: TextView){
        ContextCompat.getColor(view.context, R.color.primary1)
            .also { view.setTextColor(it)}
    }

    /**
     * A string matching none of the four styles leaves every option uncoloured.
     */
    private fun setSelectedOption(initialOption: String){
        when (initialOption){
            "MountainBikeTrail" -> setSelected(binding.mountainBikingPlanningType)
            "RacingBike" -> setSelected(binding.raceBikingPlanningType)
            "HikingTrail" -> setSelected(binding.hikingPlanningType)
            "CyclingTrail" -> setSelected(binding.bikingPlanningType)
        }
    }

    fun setUp(
        planningTourStyleTypesBottomSheetInterface: PlanningActionsListener,
        selectedOption: String
    ) {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // binding and planningInterface are lateinit, so they stay unset until this call and the
        // steps below need them.
        binding = TimeRangeBinding.inflate(inflater, this, true)

        planningInterface = planningTourStyleTypesBottomSheetInterface

        setSelectedOption(selectedOption)

        bindClickListeners()
    }
}

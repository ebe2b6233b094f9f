/*
 * Wires the two icons of a row to the trails listener. A tap on the second icon reports
 * "HikingTrail", and a tap on the first reports "BikeTrail". Taps do nothing until bindButtons has
 * run.
 */
package app.trails

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.IconRowBinding

class ActivityTypeViewHolder(
    private val binding: IconRowBinding,
    private val activityTypeButtonsCallBack: TrailsListener
) : RecyclerView.ViewHolder(binding.root) {
    private fun onHikingTrailClicked(view: View) {
        activityTypeButtonsCallBack.onActivityTypeSelected("HikingTrail")
    }

    private fun onBikeTrailClicked(view: View) {
        activityTypeButtonsCallBack.onActivityTypeSelected("BikeTrail")
    }

    fun bindButtons() {
        binding.secondIcon.setOnClickListener {
            onHikingTrailClicked(it)
        }

        binding.firstIcon.setOnClickListener {
            onBikeTrailClicked(it)
        }
    }
}

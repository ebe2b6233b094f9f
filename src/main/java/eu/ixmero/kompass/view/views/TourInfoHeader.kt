/*
 * Shows a tour's summary header in this vertical LinearLayout: a title, a subtitle, altitude down
 * and up, distance and duration texts, plus several images and a pager, all inflated from
 * GalleryPagerBinding. The constructor inflates and wires everything, so the setters can be called
 * in any order once the view exists. Most setters write one TextView of the binding. setDifficulty
 * swaps the leading icons of the four stat texts and recolors seven texts through the shared
 * textColor field. setClickListener gives one listener to several children, so taps on most of the
 * header reach the same handler.
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.GalleryPagerBinding
import app.util.DeviceUtils
import eu.ixmero.kompass.R

class TourInfoHeader(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Set by the latest non-null setDifficulty call and read only inside that method; it stays 0
     * until then.
     */
    private var textColor: Int = 0

    private var drawablePadding: Int = 0

    private var defaultValue: Int = 0

    lateinit var binding: GalleryPagerBinding

    lateinit var ivRecordedType: ImageView
    lateinit var firstTagContainer: LinearLayout
    lateinit var secondTagContainer: LinearLayout

    /**
     * Runs during construction, so binding and the three aliases below are ready before any setter
     * can run.
     */
    init {
        initialize()
    }

    private fun initialize() {
        val inflater =
            this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = GalleryPagerBinding.inflate(inflater, this)
        ivRecordedType = binding.imageFive
        firstTagContainer = binding.layoutOne
        secondTagContainer = binding.layoutTwo

        orientation = VERTICAL
        // Resolves the theme's selectableItemBackground attribute to a resource id and uses it as
        // this view's background, giving the whole header the theme's press feedback.
        val outValue = TypedValue()
        this.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        setBackgroundResource(outValue.resourceId)

        drawablePadding = context.resources.getDimensionPixelOffset(R.dimen.drawable_padding)
        // Read once at construction; a later change of screen width does not update it.
        defaultValue = DeviceUtils.getScreenWidth()
    }

    /**
     * textOne is the descent and textTwo the ascent, matching the ic_*_down and ic_*_up icons that
     * setDifficulty puts on them; null shows empty text.
     */
    fun setAltDown(value: String?) {
        binding.textOne.text = value
    }

    fun setAltUp(value: String?) {
        binding.textTwo.text = value
    }

    fun setDistance(value: String?) {
        binding.textFour.text = value
    }

    /**
     * A null value returns without changes, so earlier icons and colors stay. The match is exact,
     * so any other string, including "", " 40" or "4O", gets the easy styling.
     */
    fun setDifficulty(value: String?) {
        value?.let {
            val context = binding.textEight.context
            when (value) {
                "40" -> {
                    // "40" puts the ic_hard_* icons at the start edge of the four stat texts and
                    // uses R.color.icons. Relative drawables follow layout direction, so in
                    // right-to-left layouts the icons sit on the right.
                    textColor = ContextCompat.getColor(context, R.color.icons)
                    binding.textTwo.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_hard_up,
                        0,
                        0,
                        0
                    )
                    binding.textOne.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_hard_down,
                        0,
                        0,
                        0
                    )
                    binding.textFour.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_hard_distance,
                        0,
                        0,
                        0
                    )
                    binding.textFive.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_hard_duration,
                        0,
                        0,
                        0
                    )
                }

                "60" -> {
                    // Same four slots, with the ic_moderate_* icons and R.color.minFreeSpace.
                    textColor = ContextCompat.getColor(context, R.color.minFreeSpace)
                    binding.textTwo.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_moderate_up,
                        0,
                        0,
                        0
                    )
                    binding.textOne.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_moderate_down,
                        0,
                        0,
                        0
                    )
                    binding.textFour.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_moderate_distance,
                        0,
                        0,
                        0
                    )
                    binding.textFive.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_moderate_duration,
                        0,
                        0,
                        0
                    )
                }

                else -> {
                    // Fallback branch: ic_easy_* icons with black text.
                    textColor = ContextCompat.getColor(context, android.R.color.black)
                    binding.textTwo.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_easy_up,
                        0,
                        0,
                        0
                    )
                    binding.textOne.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_easy_down,
                        0,
                        0,
                        0
                    )
                    binding.textFour.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_easy_distance,
                        0,
                        0,
                        0
                    )
                    binding.textFive.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_easy_duration,
                        0,
                        0,
                        0
                    )
                }
            }

            // Runs after every branch, so each case colors the same seven texts, title and
            // subtitle included.
            binding.textEight.setTextColor(textColor)
            binding.textSeven.setTextColor(textColor)
            binding.textThree.setTextColor(textColor)
            binding.textFive.setTextColor(textColor)
            binding.textFour.setTextColor(textColor)
            binding.textTwo.setTextColor(textColor)
            binding.textOne.setTextColor(textColor)
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. The view is then GONE and frees its space, and a
     * later non-empty value makes it visible again.
     */
    fun setDuration(value: String?) {
        if (TextUtils.isEmpty(value)) {
            binding.textFive.visibility = GONE
        } else {
            binding.textFive.visibility = VISIBLE
            binding.textFive.text = value
        }
    }

    /**
     * Same hide-or-show rule as setDuration, applied to the subtitle.
     */
    fun setSubTitle(value: String?) {
        if (TextUtils.isEmpty(value)) {
            binding.textSeven.visibility = GONE
        } else {
            binding.textSeven.visibility = VISIBLE
            binding.textSeven.text = value
        }
    }

    fun setTitle(value: String?) {
        binding.textEight.text = value
    }

    /**
     * Passing null clears the listener on every view listed. The cast needs textFour's parent to
     * be a View, or it throws ClassCastException.
     */
    fun setClickListener(listener: View.OnClickListener?) {
        binding.textThree.setOnClickListener(listener)
        binding.imageSix.setOnClickListener(listener)
        binding.imageTwo.setOnClickListener(listener)
        (binding.textFour.parent as View).setOnClickListener(listener)

        binding.galleryPager.setOnClickListener(listener)
    }
}

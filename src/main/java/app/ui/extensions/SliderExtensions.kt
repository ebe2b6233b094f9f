package app.ui.extensions

import io.apptik.widget.MultiSlider

// The two-thumb range sliders of the tour filter.

/**
 * Moves the two thumbs to min and max, e.g. to the ends of the slider to reset the filter.
 */
fun MultiSlider.setSliderRange(min: Int, max: Int) {
    getThumb(0).value = min
    getThumb(1).value = max
}

/**
 * The slider spans min to max, with the two thumbs at its ends.
 */
fun MultiSlider.setSliderValues(min: Int, max: Int) {
    this.max = max
    this.min = min
    setSliderRange(min, max)
}

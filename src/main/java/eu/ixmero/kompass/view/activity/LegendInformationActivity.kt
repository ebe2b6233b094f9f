/*
 * Shows one legend image, chosen from the map style name passed in the intent.
 */
package eu.ixmero.kompass.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.binding.PhotoViewBinding
import app.config.FeatureFlags
import app.ui.extensions.applyDarkStatusBar
import app.util.AppConstants
import eu.ixmero.kompass.R

class LegendInformationActivity : AppCompatActivity() {

    companion object {
        const val MAP_STYLE_KEY = "map.style.key"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = PhotoViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val mapStyle = intent.getStringExtra(MAP_STYLE_KEY)

        // With the flag on, or with a basic style, the outdoors legend is always shown. Otherwise
        // only "tf_outdoors" and "tf_cycling" set an image, and any other style leaves the view as
        // the layout defines it.
        if (FeatureFlags.isEnabled() || AppConstants.MapStyles.basicMapStyles.contains(mapStyle)) {
            binding.photo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_outdoors))
        } else {
            if (mapStyle == "tf_outdoors") {
                binding.photo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cabin))
            } else if (mapStyle == "tf_cycling") {
                binding.photo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_cycling))
            }
        }

        applyDarkStatusBar(this)
    }
}

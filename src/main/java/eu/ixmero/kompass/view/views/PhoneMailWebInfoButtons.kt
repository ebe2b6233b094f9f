/*
 * Shows four buttons (location, phone, mail, web) for either a point of interest or an ad
 * inspiration, and launches the matching intent when one is tapped. One of the two setData
 * overloads picks the source: it stores the object, sets showsAdInspiration, and refreshes each
 * button's icon, background and enabled state from which of its fields are non-empty. The click
 * handlers then read showsAdInspiration to choose between the ad inspiration's fields and the
 * POI's. The location state and the map action always use formatAddress(poi), so a POI must be set
 * before the ad inspiration overload or any map tap, or the lateinit poi throws.
 */
package eu.ixmero.kompass.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.PhoneMailWebInfoButtonsBinding
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.AdInspirationResponse
import eu.ixmero.kompass.model.db_models.PoiDb
import eu.ixmero.kompass.model.db_models.PoiImagesDb
import app.util.AppUtils
import app.util.IntentLauncher

class PhoneMailWebInfoButtons @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    lateinit var binding: PhoneMailWebInfoButtonsBinding
    lateinit var poi: PoiDb
    /**
     * Link for the web button in POI mode; only refreshFromPoi assigns it, so it stays empty, and
     * the web button disabled, until a POI with images is set.
     */
    private var webUrl: String = ""
    /**
     * True after setData(adInspiration), false after setData(poi); each action checks it to pick
     * its data source.
     */
    private var showsAdInspiration = false
    /**
     * Assigned only by refreshFromPoi, and only when the POI has images, so reading it before then
     * throws.
     */
    lateinit var address: String
    lateinit var adInspiration: AdInspirationResponse.AdInspiration

    init {
        initialize()
    }

    /**
     * Inflates the layout into this view and wires each button to its action; a handler only fires
     * while its button is enabled, since the set*Button methods toggle isEnabled.
     */
    private fun initialize() {
        binding = PhoneMailWebInfoButtonsBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true
        )

        binding.btnLocation.setOnClickListener { openMap() }
        binding.btnTel.setOnClickListener { dialPhone() }
        binding.btnMail.setOnClickListener { sendEmail() }
        binding.btnWeb.setOnClickListener { openWebsite() }
    }

    /**
     * Builds a street line followed by a county-initial, plz and city line. Example: street "Main
     * 1", county "Xyz", plz "1234", city "Town" gives "Main 1\nX-1234 Town". Empty parts drop out,
     * but the space before the city is always kept.
     */
    private fun formatAddress(poiDb: PoiDb): String {
        val p = if (poiDb.county.isNullOrEmpty().not()) "${poiDb.county.substring(
            0,
            1
        )}-" else ""
        val city = if (poiDb.city.isNullOrEmpty()
                .not()
        ) "${poiDb.city}" else ""
        val plz = if (poiDb.plz.isNullOrEmpty()
                .not()
        ) "${poiDb.plz}" else ""
        // Only the exact prefix Ö- is swapped for A-; any other county initial passes through
        // unchanged.
        val categoryAddressPart = "${if (p == "Ö-")"A-" else p}${plz} $city"

        val format = "%s%s"

        // trimIndent drops the template's blank first and last lines and its indentation, leaving
        // the street followed by one line break, which openMap later turns into a space.
        return String.format(
            format,
            if (poiDb.street.isNullOrEmpty()
                    .not()
            ) "\n         ${poiDb.street}\n         \n         ".trimIndent() else "",
            if (categoryAddressPart.isNullOrEmpty()
                    .not()
            ) "$categoryAddressPart" else ""
        )
    }

    /**
     * Each set*Button method works the same way: a red icon when enabled, a plain or grey one when
     * disabled, then setBackground for the background and the enabled flag.
     */
    private fun setEmailButton(enable: Boolean) {
        if (enable) {
            binding.btnMail.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_mail_icon_red
                )
            )
        } else {
            binding.btnMail.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_mail_icon
                )
            )
        }
        setBackground(binding.btnMail, enable)
    }

    private fun setPhoneButton(enable: Boolean) {
        if (enable) {
            binding.btnTel.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_phone_icon_red
                )
            )
        } else {
            binding.btnTel.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_phone_icon
                )
            )
        }

        setBackground(binding.btnTel, enable)
    }

    private fun setWebButton(enable: Boolean) {
        if (enable) {
            binding.btnWeb.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_link_icon_red
                )
            )
        } else {
            binding.btnWeb.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_link_icon_grey
                )
            )
        }
        setBackground(binding.btnWeb, enable)
    }

    private fun setLocationButton(enable: Boolean) {
        if (enable) {
            binding.btnLocation.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_location_icon_red
                )
            )
        } else {
            binding.btnLocation.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_location_icon_grey
                )
            )
        }
        setBackground(binding.btnLocation, enable)
    }

    private fun setEnableBackground(button: ImageButton) {
        button.background = ContextCompat.getDrawable(context,
            R.drawable.rounded_button_background_without_padding)
        button.isEnabled = true
    }

    private fun setDisabledBackground(button: ImageButton) {
        button.background = ContextCompat.getDrawable(context,
            R.drawable.rounded_button_background_without_padding_disabled)
        button.isEnabled = false
    }

    /**
     * The background and isEnabled change together, so a disabled button both looks disabled and
     * ignores taps.
     */
    private fun setBackground(button: ImageButton, enable: Boolean) {
        if (enable) {
            setEnableBackground(button)
        } else {
            setDisabledBackground(button)
        }
    }

    /**
     * Derives each button's state from whether the POI's telephone, email, web link and formatted
     * address are non-empty. webUrl and address are assigned only when poi.images has entries, so
     * for a POI without images webUrl keeps whatever an earlier call left in it.
     */
    private fun refreshFromPoi() {
        val formatAddress = formatAddress(poi)

        if (AppUtils.isListEmpty(poi.images).not()) {
            // the web link is taken from the name of the first image
            val image: PoiImagesDb? = poi.images[0]
            webUrl = image?.name.toString()
            address = formatAddress
        }

        val phone = poi.tel.isNullOrEmpty().not()
        val email = poi.email.isNullOrEmpty().not()
        val web = webUrl.isNullOrEmpty().not()
        val location = formatAddress.isNullOrEmpty().not()

        setPhoneButton(phone)
        setEmailButton(email)
        setWebButton(web)
        setLocationButton(location)
    }

    /**
     * Phone, web and mail come from the ad inspiration, but the location state still comes from
     * the stored POI's address.
     */
    private fun refreshFromAdInspiration() {
        val phone = adInspiration.phone.isNullOrEmpty().not()
        val web = adInspiration.web.isNullOrEmpty().not()
        val email = adInspiration.mail.isNullOrEmpty().not()
        val location = formatAddress(poi).isNullOrEmpty().not()

        setPhoneButton(phone)
        setWebButton(web)
        setEmailButton(email)
        setLocationButton(location)
    }

    /**
     * Must run before the ad inspiration overload and before any location tap, since both read
     * poi.
     */
    fun setData(poi: PoiDb) {
        this.poi = poi;
        showsAdInspiration = false
        refreshFromPoi()
    }

    fun setData(adInspiration: AdInspirationResponse.AdInspiration) {
        this.adInspiration = adInspiration;
        showsAdInspiration = true
        refreshFromAdInspiration()
    }

    // ACTIONS ========================================

    private fun dialPhone() {
        // orEmpty passes an empty string when the ad inspiration has no phone; the POI branch
        // passes poi.tel as it is.
        if (showsAdInspiration) IntentLauncher.dialPhoneNumber(context, adInspiration.phone.orEmpty())
        else IntentLauncher.dialPhoneNumber(context, poi.tel)
    }

    private fun sendEmail() {
        if (showsAdInspiration) IntentLauncher.sendEmail(context, adInspiration.mail.orEmpty())
        else IntentLauncher.sendEmail(context, poi.email)
    }

    private fun openWebsite() {
        // In POI mode the link is webUrl as last set by refreshFromPoi, not a field read from the
        // POI here.
        IntentLauncher.openWebLink(context, if (showsAdInspiration) adInspiration.web.orEmpty() else webUrl)
    }

    private fun openMap() {
        // Flattens the two-line address to one line, e.g. "Main 1\nX-1234 Town" becomes "Main 1
        // X-1234 Town"; it comes from the POI even in ad inspiration mode.
        IntentLauncher.openGoogleMapsDirections(context, formatAddress(poi).replace("\n", " "))
    }
}

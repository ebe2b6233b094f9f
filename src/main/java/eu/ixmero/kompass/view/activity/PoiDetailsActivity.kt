/*
 * Shows the details of one point of interest, read as a parcelable from the launching intent: an
 * image pager, descriptions, phone, website and a postal address that opens map directions.
 * onCreate inflates the layout, then sets up the toolbar, which is the first reader of the lazily
 * loaded POI, and then binds the data. If the POI is null, only the back button and status bar are
 * set up.
 */
package eu.ixmero.kompass.view.activity

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.binding.DetailPagerBinding
import app.cards.PoiImagesAdapter
import app.ui.extensions.applyDarkStatusBar
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.util.AppUtils
import app.util.IntentLauncher
import eu.ixmero.kompass.R
import eu.ixmero.kompass.model.db_models.PoiDb

class PoiDetailsActivity : AppCompatActivity() {

    /**
     * Read once on first access, and null when the intent lacks the extra.
     */
    private val poiDb: PoiDb? by lazy {
        readPoiFromIntent(
            this
        )
    }

    private var imagePagerAdapter: PoiImagesAdapter? = null

    lateinit var binding: DetailPagerBinding

    companion object {
        private const val POI_DETAILS_KEY = "poiDb.Details.Key"
    }

    private fun openWebsite(activity: PoiDetailsActivity, url: String?, view: View) {
        // The web link is opened with the footnote view's context rather than the activity itself.
        val context = activity.binding.footnoteView.context
        IntentLauncher.navigator.openWebLink(context, url)
    }

    private fun openAddressInMaps(activity: PoiDetailsActivity, address: String, view: View) {
        IntentLauncher.navigator.openGoogleMapsDirections(activity, address)
    }

    /**
     * Builds an optional street line followed by "<state>-<plz> <city>". A county starting with Ö
     * is given the prefix "A-". For example, street "Hauptstr. 1", a county starting with Ö, plz
     * "6020" and city "Innsbruck" give "Hauptstr. 1\nA-6020 Innsbruck", because trimIndent leaves
     * the street plus a trailing newline.
     */
    private fun formatAddress(poiDb: PoiDb): String {
        val state = if (TextUtils.isEmpty(poiDb.county)) "" else "${poiDb.county.substring(0, 1)}-"
        val city = if (TextUtils.isEmpty(poiDb.city)) "" else poiDb.city
        val plz = if (TextUtils.isEmpty(poiDb.plz)) "" else poiDb.plz
        val stateFinal = if (state == "Ö-") "A-" else state
        val postalCode = "$stateFinal$plz $city"

        val formattedAddress = when {
            poiDb.street.isNullOrEmpty() -> ""
            else -> """
         ${poiDb.street}
         
         """.trimIndent()
        }
        return String.format("%s%s", formattedAddress, if (postalCode.isNotEmpty()) postalCode else "")
    }

    /**
     * The first call creates the adapter, and later calls replace its images, so the pager keeps
     * one adapter instance.
     */
    private fun setImages(images: List<String?>) {
        if (imagePagerAdapter == null) {
            imagePagerAdapter = PoiImagesAdapter(images, R.drawable.ic_user, -1, -2)
        } else {
            imagePagerAdapter?.updateImages(images)
        }
    }

    private fun bindPoiData() {
        poiDb?.let { poi ->
            binding.infoButtons.setData(poi)
            bindViews(poi)
        }
    }

    private fun setupToolbar() {
        applyDarkStatusBar(this)
        binding.contactInfo.backButton.setOnClickListener {
            onBackClicked(this, it)
        }
        binding.contactInfo.titleView.text = poiDb?.title
    }

    private fun onBackClicked(activity: PoiDetailsActivity, view: View) {
        activity.onBackPressed()
    }

    private fun readPoiFromIntent(activity: PoiDetailsActivity): PoiDb? {
        return activity.intent?.getParcelableExtra<PoiDb>(POI_DETAILS_KEY)
    }

    /**
     * The first image is treated specially: its url is dropped from the pager list and its name
     * becomes the website. With images [a, b, c], the pager shows b and c and the website is
     * a.name. A single image leaves the list empty, so one "" placeholder is shown, just as when
     * there are no images.
     */
    private fun bindViews(data: PoiDb) {
        val imagesList: MutableList<String?>
        var website: String? = ""
        if (!AppUtils.isListEmpty(data.images)) {
            imagesList = data.images.map { it.url }.toMutableList()
            imagesList.removeAt(0)
            val imageModel = data.images[0]
            if (imageModel != null) {
                website = imageModel.name
            }

            val placeImages = if (AppUtils.isListEmpty(imagesList)) {
                arrayListOf<String?>("")
            } else {
                imagesList
            }
            setImages(placeImages)
        } else {
            setImages(arrayListOf<String?>(""))
        }

        // Assigned after setImages, so the pager receives the adapter that was just created or
        // updated.
        binding.pager.adapter = imagePagerAdapter
        binding.pageIndicator.setViewPager(binding.pager)

        // Descriptions are rendered as HTML. An empty description clears the text but keeps the
        // view visible, whereas the short description view is hidden when empty.
        binding.subtitleView.text = if (!TextUtils.isEmpty(data.description)) {
            AppUtils.fromHtmlCompat(data.description)
        } else {
            ""
        }
        if (TextUtils.isEmpty(data.shortdescription)) {
            setGone(binding.shortDescription)
        } else {
            binding.shortDescription.text = AppUtils.fromHtmlCompat(data.shortdescription)
            setVisible(binding.shortDescription)
        }

        val address = formatAddress(data)

        // The phone row shows the localized label followed by the number, and it is hidden when
        // tel is empty.
        if (!TextUtils.isEmpty(data.tel)) {
            val phone = getString(R.string.phone_text) + " " + data.tel
            binding.descriptionView.let {
                it.text = phone
                it.visibility = View.VISIBLE
            }
        } else {
            binding.descriptionView.visibility = View.GONE
        }

        // A non-empty website underlines the footnote and makes it visible. An empty website hides
        // the footnote view.
        if (!TextUtils.isEmpty(website)) {
            binding.footnoteView.let {
                it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                it.visibility = View.VISIBLE
                it.setOnClickListener { view ->
                    openWebsite(
                        this, website, view
                    )
                }
            }
        } else {
            binding.footnoteView.visibility = View.GONE
        }
        // The footnote always ends up with the address as its text and a tap that opens directions
        // to it.
        binding.footnoteView.text = address
        binding.footnoteView.setOnClickListener {
            openAddressInMaps(this, address, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        bindPoiData()
    }
}

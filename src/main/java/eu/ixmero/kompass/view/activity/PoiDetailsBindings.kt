package eu.ixmero.kompass.view.activity

import app.binding.DetailPagerBinding
import app.binding.FooterBinding

// The POI details screen names the rows of its binding after what they show.

/** The POI's short description, above its description. */
internal val DetailPagerBinding.shortDescription get() = labelView

/** The title bar's title. */
internal val FooterBinding.titleView get() = titleText

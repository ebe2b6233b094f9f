/*
 * Extension getters that return a generic row binding's title, subtitle and content views under
 * place-row names, creating nothing new.
 */
package app.search.ui

import app.binding.ItemRowBinding

// A place row of the search results names its views after what they show.

internal val ItemRowBinding.tvSearchLocationName get() = titleText
internal val ItemRowBinding.tvSearchLocationAddress get() = subtitleText
internal val ItemRowBinding.searchResultLayout get() = contentLayout

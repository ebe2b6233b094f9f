/*
 * Shows an information dialog whose title and body come from string resources, each with its first
 * two characters coloured in the theme's primary button colour. The screen is reported to
 * analytics on attach. Pressing OK dismisses the dialog and then tells the public repository that
 * the info was dismissed. publicRepository is lateinit, so it must be assigned before OK is
 * pressed.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.analytics.Analytics
import app.binding.ScrollTextBinding2
import app.repository.PublicRepository
import app.ui.extensions.getThemeColor
import eu.ixmero.kompass.R

class SpannedInfoDialog: DialogFragment() {

  lateinit var publicRepository: PublicRepository
  lateinit var binding: ScrollTextBinding2

  override fun onAttach(context: Context) {
    super.onAttach(requireContext())

    // A screen-view event is sent each time the fragment attaches, not only on first display.
    Analytics.trackScreen(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = ScrollTextBinding2.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.actionButton.setOnClickListener(::onOkClicked)

    // context is nullable here, so the strings and the texts built from them may be null.
    val titleString = context?.getString(R.string.information_title)

    val bodyString = context?.getString(R.string.information_body)

    binding.titleText.text = titleString?.highlighted()

    binding.bodyText.text = bodyString?.highlighted()
  }

  // Colors the first two characters of the text
  private fun String.highlighted(): SpannableStringBuilder {

    val spannable = SpannableStringBuilder(this)
    val spanColor = activity?.let { ForegroundColorSpan(it.getThemeColor(R.color.Btn_Primary)) }

    // The span covers indices 0 up to 2 (exclusive), so the text must be at least two characters
    // long.
    spannable.setSpan(
      spanColor,
      0,
      2,
      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannable
  }

  /**
   * The repository is notified after dismiss() is requested, so the dismissal is recorded on every
   * OK press.
   */
  private fun onOkClicked(view: View) {
    dismiss()
    publicRepository.dismissInfo()
  }

  companion object
}

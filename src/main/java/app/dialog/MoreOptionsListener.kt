/*
 * Five callbacks, one per sheet entry; onMyMapsClicked has its own name while the others are
 * numbered by position.
 */
package app.dialog

/**
 * The map behind the "more" sheet (MoreOptionsBottomSheet): legend, my maps, download of the
 * visible area (the button shown only where downloads are offered), share, full screen. The
 * sheet's fragment calls the same host MoreOptionsBottomSheetInterface.
 */
interface MoreOptionsListener {
    fun onFirstTextClicked()

    fun onSecondTextClicked()

    fun onMyMapsClicked()

    fun onFourthTextClicked()

    fun onFifthTextClicked()
}

/**
 * Alias only; both names are one type.
 */
typealias MoreOptionsBottomSheetInterface = MoreOptionsListener

/*
 * Three callbacks, one for each sheet option, in the order the sheet lists them.
 */
package app.dialog

/**
 * The map behind the "+" sheet (AddOptionsBottomSheet): plan a tour, record a tour, import a GPX
 * file. The sheet's fragment calls the same host AddOptionsBottomSheetInterface.
 */
interface AddOptionsListener {
    fun onFirstOption()

    fun onSecondOption()

    fun onThirdOption()
}

/**
 * An alias, not a second type.
 */
typealias AddOptionsBottomSheetInterface = AddOptionsListener

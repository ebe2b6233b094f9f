/*
 * The sheet passes the picked option as a plain string.
 */
package app.dialogs

/**
 * The map behind the routing options sheet (RouteCalculationFragment): "family", "all" or
 * "smooth".
 */
interface RouteCalculationBottomSheetInterface {
    fun onRoutingOptionSelected(option: String)
}

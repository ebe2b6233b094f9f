/*
 * Pairs the retry action with a query of the current refreshing state.
 */
package app.dialog

/**
 * A list that loads again after a failed load.
 */
interface RetryListener {
    fun onRetry()

    fun isRefreshing(): Boolean
}

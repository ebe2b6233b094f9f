/*
 * One callback; the implementer receives the page number and does the moving.
 */
package app.cards

/**
 * The host of the subscription pages: a page's button moves on to the given page.
 */
interface SwipeNextCallback {
    fun onSwipeNext(page: Int)
}

/*
 * A scroll listener that turns reaching the end of the list into one onLoadMore per page. The
 * loading flag is its only state: it is set here and cleared from outside through finishLoading.
 */
package eu.ixmero.kompass.common

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onLoadMore once the last visible row comes within visibleThreshold rows of the list's end,
 * and not again until finishLoading says that the page asked for has arrived.
 */
abstract class PagingRecyclerListener(
    private val layoutManager: LinearLayoutManager,
    private val visibleThreshold: Int
) : RecyclerView.OnScrollListener() {

    private var loading = false

    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // With 20 items and a threshold of 5, the call fires once the last visible position
        // reaches 15. On an empty list, where the position is -1, any scroll fires it. The
        // direction of the scroll isn't checked.
        if (!loading && layoutManager.findLastVisibleItemPosition() + visibleThreshold >= layoutManager.itemCount) {
            loading = true
            onLoadMore()
        }
    }

    fun finishLoading() {
        // Must be called after every load, even one that fails or brings nothing, or onLoadMore
        // never fires again.
        loading = false
    }
}

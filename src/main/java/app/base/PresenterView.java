/*
 * Click callbacks with empty defaults; onSearchResultClick and onTagClick forward to onItemClick,
 * so an implementer that overrides only onItemClick receives all three kinds of click.
 */
package app.base;

import android.view.View;

/**
 * Marks a view that a presenter drives without a contract of its own. It is also the receiver of
 * the clicks on the rows of the result lists it shows (BaseViewHolder.onClick).
 */
public interface PresenterView {

    /**
     * A row of a list this view shows was clicked.
     */
    default void onItemClick(View view, int position) {
    }

    /**
     * A search result row was clicked: the same as onItemClick, under the name the map and the
     * tour search screens use.
     */
    default void onSearchResultClick(View view, int position) {
        // Overriding onSearchResultClick itself stops this forwarding for search rows only.
        onItemClick(view, position);
    }

    /**
     * A tag of a tag list was tapped: the same as onItemClick, under the tour filter's name.
     */
    default void onTagClick(View view, int position) {
        onItemClick(view, position);
    }
}

/*
 * The presenter calls the defaults, which forward to the screen's three callbacks unchanged: tags
 * and results go straight through, and one flag sets where the search zooms.
 */
package app.contract;

import app.base.BaseView;

import eu.ixmero.kompass.model.FilterToursResultNavigationObject;
import eu.ixmero.kompass.model.db_models.TagDb;

import java.util.List;

/**
 * The tour filter screen (FilterToursActivity); the presenter's names hand on to the screen's.
 */
public interface FilterToursView extends BaseView {
    void showSelectedTags(List<TagDb> tags);

    void setZoomToLastUserLocation(boolean zoom);

    void showResults(FilterToursResultNavigationObject tours);

    default void showTags(List<TagDb> tags) {
        showSelectedTags(tags);
    }

    default void showFilteredTours(FilterToursResultNavigationObject tours) {
        showResults(tours);
    }

    /**
     * Set when the tours were found around the search center, so the search zooms there.
     */
    default void setLoading(boolean aroundSearchCenter) {
        // Not a loading indicator: true means the results lie around the search center, so the map
        // zooms to the last user location.
        setZoomToLastUserLocation(aroundSearchCenter);
    }
}

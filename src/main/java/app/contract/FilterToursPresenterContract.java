/*
 * Abstract members are what the presenter implements; the defaults give the screen its own names
 * and forward unchanged.
 */
package app.contract;

import app.base.BasePresenter2;

import eu.ixmero.kompass.model.FilterToursQueryModel;

/**
 * The tour filter screen's presenter (FilterToursPresenter). The screen calls it by the names of
 * the defaults, which hand on to the presenter's.
 */
public interface FilterToursPresenterContract extends BasePresenter2 {
    /**
     * Takes the slider value in half hours, so 5 means two and a half hours, and returns it as
     * hours and minutes.
     */
    String getDurationHoursMinutes(int userSelectedDurationInHalfHours);

    void applyFilter(FilterToursQueryModel filter);

    /**
     * Loads the tags the filter offers.
     */
    void onFilterWithRadius();

    /**
     * Searches around the search center first, without the radius when nothing is there.
     */
    void applyFilterWithRadius(FilterToursQueryModel filter);

    default String formatDuration(int halfHours) {
        return getDurationHoursMinutes(halfHours);
    }

    default void searchWithFilters(FilterToursQueryModel filter) {
        applyFilter(filter);
    }

    default void searchNearLastLocation(FilterToursQueryModel filter) {
        applyFilterWithRadius(filter);
    }

    default void loadDefaultTours() {
        // Reaches onFilterWithRadius, so it loads the filter's tags rather than a list of tours.
        onFilterWithRadius();
    }
}

/*
 * The lists are raw ArrayLists, so this interface gives the screen no element type, and the screen
 * must know what each list holds. The defaults map the presenter's names onto the screen's. An
 * empty trail list stands for no trails, a location error goes to the base view's showError, and
 * one flag drives both pro offers.
 */
package app.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseView;

import eu.ixmero.kompass.model.SearchLocationResult;
import eu.ixmero.kompass.model.db_models.UserDb;

import java.util.ArrayList;

/**
 * The start screen as its presenter sees it. The lists come as the server or the cache give them
 * (news, notifications, trails, tour collection groups, products). The presenter's names that the
 * screen knows under others hand on to those.
 */
public interface StartScreenView extends BaseView {

    /**
     * The upgrade button of the top row.
     */
    void setTopAdapterEnabled(boolean ad);

    /**
     * The "go pro" row at the end.
     */
    void setProAdvertisementVisible(boolean visible);

    void showNews(ArrayList news);

    void showNotifications(ArrayList notifications);

    void showTrails(ArrayList trails);

    void refreshTrails();

    void showTourCollections(ArrayList tourCollections);

    void showProducts(ArrayList products);

    void showSearchResults(SearchLocationResult result, String term);

    void clearSearchResults();

    void onRetryClicked();

    /**
     * None near the user: the trails section without trails.
     */
    default void showNoTrails() {
        showTrails(new ArrayList<>());
    }

    default void showLocationResults(SearchLocationResult result, String term) {
        showSearchResults(result, term);
    }

    /**
     * When there are no results, the earlier results are cleared, not replaced by an empty list.
     */
    default void showNoLocationResults() {
        clearSearchResults();
    }

    /**
     * showError is not declared here, so it comes from BaseView.
     */
    default void showLocationError(@NonNull Throwable error) {
        showError(error);
    }

    /**
     * The offers to go pro: the top row's upgrade button and the "go pro" row.
     */
    default void showProBanner(boolean visible) {
        setTopAdapterEnabled(visible);
        setProAdvertisementVisible(visible);
    }

    /**
     * The signed-in user, null for a guest. The start screen shows no user details; what differs
     * for a guest is that no pro offer shows (showProBanner).
     */
    default void showUserInfo(@Nullable UserDb user) {
    }
}

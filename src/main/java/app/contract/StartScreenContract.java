/*
 * The abstract methods are the presenter's, and the four defaults are the screen's names for them.
 * Each default is a single forwarding call with no checks of its own.
 */
package app.contract;

import app.base.BasePresenter2;

/**
 * What the start screen asks of its presenter. The screen's names (start, loadData,
 * searchDestination, canOpenTour) hand on to the presenter's.
 */
public interface StartScreenContract extends BasePresenter2 {

    /**
     * Answered synchronously, which lets canOpenTour return its value directly.
     */
    boolean isSessionValid();

    /**
     * Shows the cached content, then the server's.
     */
    void loadStartScreen();

    void retryPendingPurchase();

    void cancelRequests();

    void searchLocation(String destination);

    /**
     * The screen became active: a purchase the server has not taken yet is sent again.
     */
    default void start() {
        retryPendingPurchase();
    }

    default void loadData() {
        loadStartScreen();
    }

    default void searchDestination(String destination) {
        searchLocation(destination);
    }

    /**
     * A tour collection opens only within a valid session; a guest is shown it locked (login).
     */
    default boolean canOpenTour() {
        return isSessionValid();
    }
}

/*
 * Success callback for the tour session's clear task: the Boolean result goes to the parent
 * callback and then through controller.withView, where a true result empties the controller's
 * image list and tells the view.
 */
package app.presenter;

import app.view.TourView;

import app.interactor.InteractorCallback;

class ClearObserver extends InteractorCallback {
    final LiveServiceController controller;

    ClearObserver(LiveServiceController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onSuccess(Object o) {
        onCleared ((Boolean) o);
    }

    public void onCleared(Boolean isCleared) {
        super.onSuccess(isCleared);
        controller.withView(tourView -> notifyCleared(isCleared, (TourView) tourView));
    }

    private void notifyCleared(Boolean isCleared, TourView tourView) {
        // A false result changes nothing here, and a null result fails when it is unboxed.
        if (isCleared) {
            if (null != controller.getImages()) {
                controller.getImages().clear();
            }

            tourView.onImagesCleared();
        }
    }
}

/*
 * Observer for the image filter run by LiveServiceController: each emitted item is cast to a List
 * and passed to the parent observer. It then goes through controller.withView to the view's
 * showImages, along with the network state read at that moment.
 */
package app.presenter;

import app.view.TourView;

import java.util.List;

import app.interactor.OfflineMapsObserver;

class ImagesObserver extends OfflineMapsObserver {
    final LiveServiceController controller;

    ImagesObserver(LiveServiceController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onNext(Object o) {
        onImagesLoaded((List) o);
    }

    public void onImagesLoaded(List images) {
        super.onNext(images);
        controller.withView(tourView -> deliverImages(images, (TourView) tourView));
    }

    private void deliverImages(List images, TourView tourView) {
        tourView.showImages(images, controller.state.getCurrentState());
    }
}

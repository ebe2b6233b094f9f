/*
 * Delivers a route calculation to the presenter, which stores the first path on the tour and draws
 * it; on error the resolved message is shown and progress hidden.
 */
package app.presenter;

import app.interactor.InteractorCallback;
import app.view.TourView;

import eu.ixmero.kompass.model.Routing;

class RoutingCallback extends InteractorCallback<Routing> {
    final BaseTourPlanner presenter;

    RoutingCallback(BaseTourPlanner presenter) {
        this.presenter = presenter;
    }

    private void notifyError(Throwable error, TourView view) {
        presenter.notifyError(error, view);
        view.hideProgress();
    }

    @Override
    public void onSuccess(Routing event) {
        super.onSuccess(event);
        presenter.onRoutingLoaded(event);
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        presenter.withView(view -> notifyError(error, (TourView) view));

    }
}

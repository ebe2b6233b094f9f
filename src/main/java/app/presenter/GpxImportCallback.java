/*
 * Receives the result of a GPX upload started by uploadGpx: on success it hides loading and hands
 * the response to the presenter, which builds and saves an imported tour; on error it shows the
 * resolved message and hides progress and loading.
 */
package app.presenter;

import app.base.BaseView;
import app.interactor.InteractorCallback;
import app.view.TourView;

import eu.ixmero.kompass.model.TourInfoGpxResponse;

class GpxImportCallback extends InteractorCallback<TourInfoGpxResponse> {
    final BaseTourPlanner presenter;

    GpxImportCallback(BaseTourPlanner presenter) {
        this.presenter = presenter;
    }

    private void notifyError(Throwable error, TourView view) {
        presenter.notifyError(error, view);
        view.hideProgress();
        presenter.withView(attachedView -> ((BaseView) attachedView).hideLoading());
    }

    @Override
    public void onSuccess(TourInfoGpxResponse event) {
        super.onSuccess(event);
        presenter.withView(view -> ((BaseView) view).hideLoading());
        presenter.onGpxLoaded(event);
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        presenter.withView(view -> notifyError(error, (TourView) view));
    }
}

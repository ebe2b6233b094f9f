/*
 * On a successful save it asks the view to open the tour by its key, as an imported or a planned
 * tour depending on the flag given to saveTour.
 */
package app.presenter;

import app.interactor.InteractorCallback;
import app.view.TourView;

class SaveTourCallback extends InteractorCallback<Boolean> {
    final BaseTourPlanner presenter;
    final boolean imported;

    SaveTourCallback(BaseTourPlanner presenter, boolean imported) {
        this.presenter = presenter;
        this.imported = imported;
    }

    private void showSavedTour(boolean imported, TourView view) {
        if (imported) {
            view.openImportedTour(presenter.getTour().getKey());
        } else {
            view.openPlannedTour(presenter.getTour().getKey());
        }
    }

    @Override
    public void onSuccess(Boolean event) {
        super.onSuccess(event);
        presenter.withView(view -> showSavedTour(this.imported, (TourView) view));
    }
}

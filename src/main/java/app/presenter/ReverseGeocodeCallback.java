/*
 * Completes one reverse-geocoding lookup for a placed waypoint. Both outcomes lower the
 * presenter's pending count, which lets routing start again once it reaches zero, and clear the
 * waypoint's current-location flag, then name the waypoint through the view and refresh the list.
 */
package app.presenter;

import app.interactor.InteractorCallback;
import app.view.TourView;

import com.mapbox.mapboxsdk.geometry.LatLng;

import eu.ixmero.kompass.model.GeoData;
import eu.ixmero.kompass.model.ReverseGeoCodingModel;
import eu.ixmero.kompass.model.db_models.WaypointDb;

class ReverseGeocodeCallback extends InteractorCallback<ReverseGeoCodingModel> {
    final BaseTourPlanner presenter;
    final WaypointDb waypoint;
    final LatLng latLng;

    ReverseGeocodeCallback(
            BaseTourPlanner presenter,
            WaypointDb waypoint,
            LatLng latLng) {
        this.presenter = presenter;
        this.waypoint = waypoint;
        this.latLng = latLng;
    }

    private void applyFallbackName(LatLng latLng, WaypointDb waypoint, TourView view) {
        presenter.onGeoDataLoaded(null, latLng, waypoint);
        view.refreshWayPoints();
    }

    private void applyGeocodeResult(ReverseGeoCodingModel reverseGeoCoding, LatLng latLng, WaypointDb waypoint, TourView view) {
        // Only the first feature is used; a missing or empty list gets the default name, as an
        // error does.
        if (reverseGeoCoding.getFeatures() != null && !reverseGeoCoding.getFeatures().isEmpty()) {
            presenter.onGeoDataLoaded((GeoData) reverseGeoCoding.getFeatures().get(0), latLng, waypoint);
        } else {
            presenter.onGeoDataLoaded(null, latLng, waypoint);
        }
        view.refreshWayPoints();
    }

    @Override
    public void onSuccess(ReverseGeoCodingModel reverseGeoCoding) {
        super.onSuccess(reverseGeoCoding);

        presenter.setPendingRequests(presenter.getPendingRequests() - 1);
        waypoint.setCurrentLocation(false);
        this.presenter.withView(view -> applyGeocodeResult(reverseGeoCoding, latLng, waypoint, (TourView) view));
    }

    @Override
    public void onError(Throwable error) {
        // Decremented first, even on error, so a failed lookup does not keep tryStartRouting
        // blocked.
        presenter.setPendingRequests(presenter.getPendingRequests() - 1);
        super.onError(error);

        waypoint.setCurrentLocation(false);
        this.presenter.withView(view -> applyFallbackName(latLng, waypoint, (TourView) view));
    }
}

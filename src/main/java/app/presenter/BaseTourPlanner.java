/*
 * Drives the tour planner screen: it keeps one TourDb being planned, names each placed waypoint by
 * reverse geocoding, asks a route calculator for the path through the waypoints, imports GPX
 * uploads as tours and saves the result through UpdateTourUseCase. Each request runs on an
 * interactor whose callback class in this package calls back into the package-level hooks below.
 * Shared state is tour, routeLoaded and pendingRequests. createTour must run before methods that
 * read tour, routing waits until pendingRequests is zero, and saveTour refuses until routeLoaded
 * is set.
 */
package app.presenter;

import app.base.BasePresenter;
import app.base.BaseView;
import app.contract.TourPlannerContract;
import app.remote.ErrorMessageResolver;
import app.repository.MapRepository;
import app.repository.PublicRepository;
import app.routing.GpxService;
import app.routing.RouteCalculator;
import app.routing.RoutingService;
import app.usecase.ReverseGeoCodingInteractor;
import app.usecase.UpdateTourUseCase;
import app.util.AppUtils;
import app.util.MapHelper;
import app.view.TourView;
import app.interactor.InteractorCallback;
import velvovo.TourSession;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.GeoData;
import eu.ixmero.kompass.model.Routing;
import eu.ixmero.kompass.model.TourInfoGpxResponse;
import eu.ixmero.kompass.model.db_models.LocationDb;
import eu.ixmero.kompass.model.db_models.TourDb;
import eu.ixmero.kompass.model.db_models.WaypointDb;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MultipartBody;

public abstract class BaseTourPlanner extends BasePresenter<TourView> implements TourPlannerContract {
    LatLngBounds bounds;
        public Context context;

        private ReverseGeoCodingInteractor reverseGeocoder;
        private RouteCalculator routeCalculator;
        protected MapRepository mapRepository;
        public RoutingService routingService;
        public GpxService gpxService;
        protected PublicRepository publicRepository;
        protected ErrorMessageResolver errorMessageResolver;
        TourSession tourSession;

        public UpdateTourUseCase updateTourUseCase;
    private RealmList wayPoints;
    /**
     * Set when a routing or GPX result is applied, cleared when a waypoint is added or on reset;
     * saveTour shows a validation error while it is false.
     */
    private boolean routeLoaded;
    private TourDb tour;
    /**
     * Reverse-geocode lookups still running: addWayPoint adds one, ReverseGeocodeCallback
     * subtracts one on success and on error, reset zeroes it, and tryStartRouting will not start
     * while it is above zero.
     */
    private int pendingRequests;

    // Package-level access for the callbacks of this presenter
    int getPendingRequests() {
        return pendingRequests;
    }

    TourDb getTour() {
        return tour;
    }

    void setPendingRequests(int pendingRequests) {
        this.pendingRequests = pendingRequests;
    }

    void notifyError(Throwable throwable, TourView view) {
        showError(throwable, view);
    }

    void onGpxLoaded(TourInfoGpxResponse response) {
        applyGpxResponse(response);
    }

    void onRoutingLoaded(Routing response) {
        applyRoutingResponse(response);
    }

    void onGeoDataLoaded(GeoData geoData, LatLng coordinates, WaypointDb data) {
        applyGeoData(geoData, coordinates, data);
    }

    /**
     * True when there is no tour, its waypoints are empty, or none of them passes isWayPointValid;
     * two unfilled waypoints give validPoints 0 and so true. refreshState uses it to decide
     * whether to offer the route button.
     */
    private boolean isInvalidTour() {
        boolean hasInvalidPoints = (tour == null || tour.getWayPoints() == null || tour.getWayPoints().size() == 0);
        int validPoints = 0;
            if (tour != null)
            for (WaypointDb waypoint : tour.getWayPoints()) {
                if (waypoint.isWayPointValid()) {
                    validPoints++;
                }
            }
        return hasInvalidPoints || (validPoints == 0);
    }

    private void showError(Throwable throwable, TourView view) {
        view.showErrorMessage(errorMessageResolver.getErrorMessage(throwable));
    }

    /**
     * updateTourUseCase is always called. The geocoder and route calculator are created lazily, so they
     * may still be null here.
     */
    private void cancelRequests() {
        updateTourUseCase.cancel();
        if(reverseGeocoder != null) reverseGeocoder.cancel();
        if(routeCalculator != null) routeCalculator.cancel();
    }

    /**
     * routeLoaded is set first because saveTour refuses otherwise; createTour then replaces any
     * tour in progress with a fresh one, whose points and statistics are overwritten with the GPX
     * data before it is saved as imported.
     */
    private void applyGpxResponse(TourInfoGpxResponse response) {
        this.routeLoaded = true;
        List<LocationDb> pointListLocation
                = MapHelper.listsToLocationDbs(response.getGeoData().getCoordinates());
        RealmList<LocationDb> points = new RealmList<>();
        points.addAll(pointListLocation);
        createTour();
        tour.setPoints(points);
        tour.setName(response.getName());
        tour.setDuration(response.getDuration());
        // Distance narrows to float and descent is truncated to int; ascent is passed without a
        // cast.
        tour.setDistance((float) response.getDistance());
        tour.setUpAltitude(response.getAscent());
        tour.setDownAltitude((int) response.getDescent());
        saveTour(true);
        withView(view -> ((TourView) view).hideProgress());
    }

    /**
     * Uses only the first path. routeLoaded becomes true even without a usable path, in which case
     * the tour is unchanged and only progress is hidden. Unlike a GPX import, nothing is saved
     * here.
     */
    private void applyRoutingResponse(Routing response) {
        routeLoaded = true;
        if (response.getPaths() != null && !response.getPaths().isEmpty() && response.getPaths().get(0) != null) {
            Routing.Path path = response.getPaths().get(0);
            // Points are replaced only if the path carries geometry; duration, distance and
            // altitudes are set either way.
            if (path.getPoints() != null) {
                List<LocationDb> pointListLocation = MapHelper.coordinateArraysToLocationDbs(path.getPoints().getCoordinates());
                RealmList<LocationDb> points = new RealmList<>();
                points.addAll(pointListLocation);
                tour.setPoints(points);
            }
            tour.setDuration(path.getTime());
            tour.setDistance((float) path.getDistance());
            tour.setUpAltitude((int) path.getAscend());
            tour.setDownAltitude((int) path.getDescend());
                 withView(view -> showRouteOn(response, (TourView) view));
        }
        withView(view -> ((TourView) view).hideProgress());
    }

    private LatLng currentLocation() {
        Location location = mapRepository.getLastLocation();
        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            return null;
        }
    }

    /**
     * The waypoint gets a default name and the tapped coordinates at once, so the list updates
     * before the geocoder answers; the pending count is raised before the lookup starts, so
     * routing waits until it completes.
     */
    private void addWayPoint(com.mapbox.mapboxsdk.geometry.LatLng coordinates, WaypointDb wayPoint) {
        withView(view -> updateWayPoint(coordinates, wayPoint, (TourView) view));
        routeLoaded = false;

        pendingRequests += 1;
        showReverseGeoCodedName(coordinates, wayPoint);
    }

    /**
     * One geocoder is created on first use and reused; the request carries longitude before
     * latitude.
     */
    private void showReverseGeoCodedName(com.mapbox.mapboxsdk.geometry.LatLng coordinates, WaypointDb wayPoint) {
        if (reverseGeocoder == null) {
            reverseGeocoder = new ReverseGeoCodingInteractor(publicRepository);
        }
        withView(view -> ((TourView) view).showCalculating());
        reverseGeocoder.execute(new ReverseGeocodeCallback(this, wayPoint, coordinates),
                ReverseGeoCodingInteractor.Params.create(coordinates.getLongitude(),
                        coordinates.getLatitude()));
    }

    private static void showRouteOn(Routing response, TourView view) {
        ((TourView) view).showRoute(response);
    }

    private void updateWayPoint(com.mapbox.mapboxsdk.geometry.LatLng coordinates, WaypointDb data, TourView view) {
        fillWayPoint(coordinates, data);
        view.refreshWayPoints();
    }

    private static void showNoRouteMessage(TourView view) {
        view.showResourceMessage(R.string.err_not_valid_line);
    }

    /**
     * Used when fewer than two valid waypoints exist: hides progress, clears any drawn route and
     * shows the route button only if there is no tour or no valid waypoint.
     */
    private void refreshState(TourView view) {
        view.hideProgress();
        view.clearRoute();
        if (isInvalidTour()) {
            view.showRouteButton();
        }
    }

    private void fillWayPoint(com.mapbox.mapboxsdk.geometry.LatLng coordinates, WaypointDb data) {
        data.setName(context.getString(R.string.default_waypoint_name));
        data.setLatitude(coordinates.getLatitude());
        data.setLongitude(coordinates.getLongitude());
    }

    /**
     * Prefers region: region with city gives "R, C"; region without city gives "R, K" with the
     * country; no region but a city gives "C, K"; only a country gives "K"; nothing, or null
     * geoData, gives the default waypoint name. Null name, city or country values count as empty.
     */
    private void applyGeoData(GeoData geoData, com.mapbox.mapboxsdk.geometry.LatLng coordinates, WaypointDb data) {
        String name = "";
        if (geoData != null) {
            String region = geoData.getProperties().getName() != null ? geoData.getProperties().getName() : "";
            String country = geoData.getProperties().getCountry() != null ? geoData.getProperties().getCountry() : "";
            String city = geoData.getProperties().getCity() != null ? geoData.getProperties().getCity() : "";
            boolean regionIsEmpty = TextUtils.isEmpty(region);
            boolean countryIsEmpty = TextUtils.isEmpty(country);
            boolean cityIsEmpty = TextUtils.isEmpty(city);
            if (!regionIsEmpty) {
                if (cityIsEmpty) {
                    name = String.format("%s, %s", region, country);
                } else {
                    name = String.format("%s, %s", region, city);
                }
            } else if (!cityIsEmpty) {
                name = String.format("%s, %s", city, country);
            } else if (countryIsEmpty){
                name = context.getString(R.string.default_waypoint_name);
            } else {
                name = country;
            }
        } else {
            name = context.getString(R.string.default_waypoint_name);
        }
        data.setName(name);
        data.setLatitude(coordinates.getLatitude());
        data.setLongitude(coordinates.getLongitude());
    }

    /**
     * Returns true when routing must not start: with fewer than two valid waypoints the view goes
     * through refreshState, and while lookups are pending nothing happens. Otherwise it cancels a
     * running calculator, creates one if missing and shows progress.
     */
    private boolean tryStartRouting() {
        boolean stop;
        if (!hasMinimumWayPoints()) {
            withView(view -> refreshState((TourView) view));
            stop = true;
        } else if (pendingRequests > 0) {
            stop = true;
        } else {
            stop = false;
            if (isCalculating()) routeCalculator.cancel();
            if (routeCalculator == null) {
                routeCalculator = new RouteCalculator(publicRepository);
            }
            withView(view -> ((TourView) view).showCalculating());
        }
        return stop;
    }

    private boolean isCalculating() {
        return routeCalculator != null && routeCalculator.isRunning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequests();

    }

    @Override
    public boolean hasValidWayPoints() {
        int validPoints = 0;
        if (tour != null && tour.getWayPoints() != null && tour.getWayPoints().size() > 1) {
            for (WaypointDb waypoint : tour.getWayPoints()) {
                if (waypoint.isWayPointValid()) {
                    validPoints++;
                }
            }
        }
        return validPoints >= 1;
    }

    @Override
    public void uploadGpx(MultipartBody.Part part) {
        withView(view -> ((BaseView)view).showLoading());
        gpxService.execute(new GpxImportCallback(this), GpxService.Params.create(part));
    }

    @Override
    public void calculateRoute() {
        if(tryStartRouting()) {
            return;
        }

        routeCalculator.execute(new RoutingCallback(this), RouteCalculator.Params.create(tour));
    }

    @Override
    public TourDb createTour() {
        tour = new TourDb();
        tour.setActivityType("HikingTrail");
        tour.setRoutingType("all");
        tour.setKey(UUID.randomUUID().toString());

        //fill start and end waypoints
        wayPoints = new RealmList<>();

        RealmList<LocationDb> points = new RealmList<>();
        ArrayList<LatLng> pointList = mapRepository.getMapPoints();
        if (pointList != null && !pointList.isEmpty()) {
            for (com.mapbox.mapboxsdk.geometry.LatLng presentorPoint : pointList) {
                LocationDb point = new LocationDb();
                point.setLatitude(presentorPoint.getLatitude());
                point.setLongitude(presentorPoint.getLongitude());
                point.setAltitude(presentorPoint.getAltitude());
                points.add(point);
            }
            WaypointDb start = new WaypointDb();
            start.setLatitude(points.get(0).getLatitude());
            start.setLongitude(points.get(0).getLongitude());
            wayPoints.add(start);

            WaypointDb end = new WaypointDb();
            end.setLatitude(points.get(points.size() - 1).getLatitude());
            end.setLongitude(points.get(points.size() - 1).getLongitude());
            wayPoints.add(end);
        } else {
            for (int i = 0; i < 2; i++) {
                WaypointDb waypointDb = new WaypointDb();
                wayPoints.add(waypointDb);
            }
        }
        tour.setPoints(points);
        tour.setWayPoints(wayPoints);
        mapRepository.clearMapPoints();


        return tour;
    }

    @Override
    public void reverseWayPoints() {
        RealmList<WaypointDb> wayPoints = tour.getWayPoints();
        RealmList<WaypointDb> wayPointsReversed = new RealmList<>();
        for (int i = wayPoints.size() - 1; i >= 0; i--) {
            wayPointsReversed.add(wayPoints.get(i));
        }
        tour.setWayPoints(wayPointsReversed);
        calculateRoute();
    }

    @Override
    public void saveTour(boolean imported) {
        if(!isViewAttached() || !routeLoaded || AppUtils.isListEmpty(tour.getPoints())) {
            if(isViewAttached()) {
                withView(view -> ((TourView)view).showValidationError());
            }
        } else if (tour.getPoints().size() == 1) {
            withView(view -> showNoRouteMessage((TourView) view));
        } else {
            tour.setCompleted(true);
            tour.setSaved(false);
            tour.setUploaded(false);
            if (imported) {
                tour.setCreationType("imported");
            } else {
                tour.setCreationType("planned");
            }
            updateTourUseCase.execute(new SaveTourCallback(this, imported), UpdateTourUseCase.Params.Factory.of(tour));
        }
    }

    @Override
    public boolean canRecalculate() {
        return !isCalculating() && hasMinimumWayPoints();
    }

    @Override
    public void reset() {
        cancelRequests();
        this.routeLoaded = false;
        this.pendingRequests = 0;
    }

    @Override
    public void onMapClicked(com.mapbox.mapboxsdk.geometry.LatLng coordinates, WaypointDb data) {
        addWayPoint(coordinates, data);
    }

    @Override
    public void routeFromCurrentLocation(com.mapbox.mapboxsdk.geometry.LatLng coordinates, String label) {
        withView(view -> ((BaseView)view).showLoading());
        LatLng currentLocation = currentLocation();
        if(currentLocation != null) {
            String start = currentLocation.getLatitude() + "," + currentLocation.getLongitude();
            String end = coordinates.getLatitude() + "," + coordinates.getLongitude();

                    List<String> points = new ArrayList<>();
                    points.add(start);
                    points.add(end);
                    routingService.execute(new InteractorCallback<Routing>() {
                    @Override
                    public void onSuccess(Routing routing) {
                        super.onSuccess(routing);
                        if (routing.getPaths() != null && !routing.getPaths().isEmpty() && routing.getPaths().get(0) != null) {
                            withView(view -> showRouteSummary(routing, label, (TourView) view));
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        withView(view -> showNoRouteError((TourView) view));
                    }
                }, RoutingService.Params.Companion.create(points, label));
            } else  {
                withView(view -> ((TourView) view).hideLoading());
                withView(view -> ((TourView) view).showResourceMessage(R.string.no_current_position));
        }
    }

    /**
     * True only with at least two waypoints passing isWayPointValid; gates tryStartRouting and
     * canRecalculate.
     */
    public boolean hasMinimumWayPoints() {
        int validPoints = 0;

        if (tour != null && tour.getWayPoints() != null && tour.getWayPoints().size() > 1) {
            for (WaypointDb waypoint : tour.getWayPoints()) {
                if (waypoint.isWayPointValid()) {
                    validPoints++;
                }
            }
        }
        return validPoints > 1;
    }

    private static void showNoRouteError(TourView view) {
        view.clearRouteSummary();
        view.hideLoading();
    }

    private static void showRouteSummary(Routing routing, String label, TourView view) {
        view.showRouteLoaded(routing);
        Routing.Path path = routing.getPaths().get(0);
        view.showRouteSummary(label, path.getTime(), path.getDistance());
        view.hideLoading();
    }
}

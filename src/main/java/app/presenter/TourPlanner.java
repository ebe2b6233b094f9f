/*
 * Presents the tour screen. It loads tours, user tours and waypoints, reverse geocodes a map
 * point, saves and changes tours, and reports network state. Each load runs an injected interactor
 * with a callback that forwards the result to the TourView through withView. Tour updates and
 * removals go straight to the user repository on the io scheduler. The field names do not match
 * their types (tourFetcher is a UserDao and tourSharer is a TourSaver), so follow each method to
 * see which interactor it runs.
 */
package app.presenter;

import app.base.BaseView;
import app.base.BasePresenter;

import app.contract.TourPlannerPresenter;

import app.interactor.InteractorCallback;
import app.interactor.OfflineMapsObserver;

import app.repository.PublicRepository;

import app.usecase.ReverseGeoCodingInteractor;

import app.util.DeviceUtils;
import app.util.ImageUtils;

import app.view.TourView;

import evlarix.TourDao;
import evlarix.TourSaver;
import evlarix.UserDao;
import evlarix.WaypointDao;

import android.content.Context;

import com.mapbox.mapboxsdk.geometry.LatLng;

import eu.ixmero.kompass.model.GeoData;
import eu.ixmero.kompass.model.ReverseGeoCodingModel;
import eu.ixmero.kompass.model.db_models.TourDb;

import java.util.List;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter of the {@link TourView}.
 */
public class TourPlanner extends BasePresenter implements TourPlannerPresenter {

    PublicRepository tourDatabase;
    /**
     * Runs the user tour query in loadUserTours.
     */
    UserDao tourFetcher;
    /**
     * Runs the query in loadTours with the given list.
     */
    TourDao tourSaver;
    /**
     * Loads the waypoints in loadWaypoints.
     */
    WaypointDao tourDeleter;
    /**
     * Saves tours in saveTour.
     */
    TourSaver tourSharer;
    /**
     * Used only to delete an image file by its path.
     */
    ImageUtils tourDownloader;
    ReverseGeoCodingInteractor geoCoder;

    TourPlanner() {}

    /**
     * Shows on the view whether the network is available.
     *
     * @param context context to be used for checking
     * @param view    view to be updated
     */
    private static void showSystemInfo(Context context, TourView view) {
        // Reads availability once per call; the view is not updated if the network state changes
        // later.
        view.showNetworkState(DeviceUtils.isNetworkAvailable(context));
    }

    /**
     * Shows the search results for the given query on the view.
     *
     * @param query search query
     * @param view  view to be updated
     */
    private void showSearchResults(String query, TourView view) {
        // The search runs synchronously on the calling thread, inside withView.
        view.showSearchResults(userRepository.search(query));
    }

    @Override
    public void loadTours(List tours) {
        // The loading indicator is shown before the request and hidden in both onNext and onError
        // below.
        withView(v -> ((TourView) v).showLoading());
        final OfflineMapsObserver<List> callback = new OfflineMapsObserver<List>() {
            @Override
            public void onNext(List response) {
                super.onNext(response);
                // showTours and hideLoading run on every emission, not just the first.
                withView(v -> ((TourView) v).showTours(response));
                withView(v -> ((TourView) v).hideLoading());
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // A fixed constant is passed to showMessage instead of the error itself.
                withView(v -> ((TourView) v).showMessage(2131951997));
                withView(v -> ((TourView) v).hideLoading());
            }
        };
        tourSaver.execute(callback, TourDao.Params.create(tours));
    }

    @Override
    public void loadUserTours(long userId) {
        final OfflineMapsObserver<List> callback = new OfflineMapsObserver<List>() {
            @Override
            public void onNext(List response) {
                super.onNext(response);
                withView(v -> ((TourView) v).showTours(response));
            }
        };
        // Only onNext is handled here; errors go no further than the base observer.
        tourFetcher.execute(callback, UserDao.Params.create(userId));
    }

    @Override
    public void reverseGeocode(LatLng latLng, TourDb tour) {
        final InteractorCallback<ReverseGeoCodingModel> callback = new InteractorCallback<ReverseGeoCodingModel>() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // Network errors end here without informing the view; all other errors are shown.
                if (DeviceUtils.isNetworkError((error))) {
                    return;
                }
                withView(view -> showGeocodingError(error, (TourView) view));
            }

            @Override
            public void onSuccess(ReverseGeoCodingModel response) {
                super.onSuccess(response);
                withView(view -> showGeocodingResult(response, tour, (TourView) view));
            }
        };
        // Longitude is passed before latitude.
        geoCoder.execute(callback, ReverseGeoCodingInteractor.Params.create(latLng.getLongitude(), latLng.getLatitude()));
    }

    /**
     * Shows the properties of the first found feature, if there is one.
     *
     * @param response reverse geocoding result
     * @param view     view to be updated
     */
    private static void showGeocodingResult(ReverseGeoCodingModel response, TourDb tour, TourView view) {
        // Only the first feature is shown, cast to GeoData. An empty feature list shows nothing.
        if (!response.getFeatures().isEmpty()) {
            view.showAddress(((GeoData) response.getFeatures().get(0)).getProperties(), tour);
        }
    }

    /**
     * Shows reverse geocoding error.
     *
     * @param error error to be shown
     * @param view  view to be updated
     */
    private static void showGeocodingError(Throwable error, TourView view) {
        view.showError(error);
    }

    @Override
    public void loadWaypoints() {
        final OfflineMapsObserver<List> callback = new OfflineMapsObserver<List>() {
            @Override
            public void onNext(List waypoints) {
                super.onNext(waypoints);
                withView(view -> ((TourView) view).showWaypoints(waypoints));
            }
        };
        // No parameters are passed, so the interactor alone decides which waypoints to load.
        tourDeleter.execute(callback, null);
    }

    @Override
    public void search(String query) {
        withView(view -> showSearchResults(query, (TourView) view));
    }

    @Override
    public void deleteImage(String downloadPath) {
        // Deletes synchronously on the calling thread.
        tourDownloader.deleteImage(downloadPath);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs before the four interactors are disposed.
        super.onDestroy();
        tourFetcher.dispose();
        tourSaver.dispose();
        tourDeleter.dispose();
        geoCoder.dispose();
    }

    @Override
    public void saveTour(boolean isUpdate, TourDb tourDb, List path, float score, List tags) {
        // hideProgress runs in both onSuccess and onError; onError also shows the error.
        withView(view -> ((BaseView) view).showProgress());
        final InteractorCallback<Boolean> callback = new InteractorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                super.onSuccess(success);
                withView(view -> ((BaseView) view).hideProgress());
                // Only a new tour triggers onTourCreated; an update just hides the progress
                // indicator.
                if (!isUpdate)
                    withView(view -> ((TourView) view).onTourCreated());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                withView(view -> ((BaseView) view).hideProgress());
                withView(view -> ((TourView) view).showError(e));
            }
        };
        // The tour, path, score and tags are bundled into one SaveParams.
        tourSharer.execute(callback, TourSaver.SaveParams.of(tourDb, path, score, tags));
    }

    @Override
    public void checkNetwork(Context context) {
        withView(view -> showSystemInfo(context, (TourView) view));
    }

    @Override
    public void updateTour(TourDb tour, long id, long id2) {
        // Runs on the io scheduler with no observer, so the view is not told when the update ends
        // or fails.
        userRepository.updateTour(tour, id, id2)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void removeTour(String uuid) {
        // Same unobserved io pattern as updateTour, keyed by the tour uuid.
        userRepository.removeTour(uuid)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}

/*
 * Presenter base that feeds a tour view with live-service positions and filtered images. loadPois
 * runs poiLoader, and on success hands the positions to loadLiveImages. That method builds one
 * image request per position, runs imageDownloader, attaches each returned bitmap to its position
 * by generated id and shows the positions. startImageLoading fills the shared images list from
 * publicRepository when the list is null or empty, then runs a PoiBoundsFilter over it and the
 * bounds, delivering through ImagesObserver. refreshImages runs the tour session with a
 * ClearObserver, which empties that same list so the next startImageLoading reloads it.
 */
package app.presenter;

import app.util.DeviceUtils;

import app.usecase.FetchAccountTask;
import app.usecase.LiveTrackingImagesTask;

import app.util.CollectionUtils;

import velvovo.PoiBoundsFilter;

import app.view.TourView;

import android.graphics.Bitmap;

import eu.ixmero.kompass.model.LiveServiceModelPositionDetails;
import eu.ixmero.kompass.model.LiveServicePositionsModel;
import eu.ixmero.kompass.model.LiveTrackingImageModel;
import eu.ixmero.kompass.model.LiveTrackingImageModelRequest;

import java.util.ArrayList;
import java.util.List;

import app.interactor.InteractorCallback;
import timber.log.Timber;

public abstract class LiveServiceController extends BaseTourPlanner {

    FetchAccountTask poiLoader;
    LiveTrackingImagesTask imageDownloader;
    private PoiBoundsFilter imageLoader;
    private List images;

    /**
     * Maps each position to a request made of its generated id and image URL, keeping list order;
     * an empty list yields no requests.
     */
    private List convertToRequests(List list) {
        List toReturn = new ArrayList();
        for (LiveServiceModelPositionDetails position : (List<LiveServiceModelPositionDetails>) list) {
            toReturn.add(new LiveTrackingImageModelRequest(position.getGeneratedId(), position.getImageUrl()));
        }

        return toReturn;
    }

    /**
     * Returns the bitmap of the first model whose live position id matches, or null when none
     * does.
     */
    private Bitmap findBitmap(Integer generatedId, List list) {
        for (LiveTrackingImageModel l : (List<LiveTrackingImageModel>)list) {
            if (l.getLivePositionGeneratedId() == generatedId) {
                return l.getBitmapImage();
            }
        }

        return null;
    }

    /**
     * Package-visible so ClearObserver can empty the list after a clear succeeds.
     */
    List getImages() {
        return images;
    }

    private void loadLiveImages(final LiveServicePositionsModel positionsModel) {
        final List positions = positionsModel.getPositionsList();
        LiveTrackingImagesTask.LiveTrackingImagesRequest request = LiveTrackingImagesTask.LiveTrackingImagesRequest.create(convertToRequests(positions));
        imageDownloader.execute(new InteractorCallback() {

            @Override
            public void onSuccess(Object o) {
                onImagesDownloaded ((List) o);
            }

            public void onImagesDownloaded(List images) {
                super.onSuccess(images);
                // With positions 1, 2 and 3 and images returned only for 2, positions 1 and 3 get
                // null bitmaps. A null or empty result skips the loop, yet the positions are still
                // shown.
                if (null != images && !images.isEmpty()) {
                    for (LiveServiceModelPositionDetails position : (List<LiveServiceModelPositionDetails>) positions) {
                        position.setBitmapImage(findBitmap(position.getGeneratedId(), images));
                    }
                }

                Timber.tag("LiveServiceTag").d("Success downloading live service images.");
                withView(tourView -> deliverPositions(positionsModel, (TourView) tourView));
            }

            private void deliverPositions(LiveServicePositionsModel positionsModel, TourView tourView) {
                tourView.showLivePositions(positionsModel.getPositionsList());
            }

            @Override
            public void onError(Throwable t) {
                // Only logs, so after a failed download the positions never reach the view.
                super.onError(t);
                Timber.tag("LiveServiceTag").e("Error downloading live service images.");
            }
        }, request);
    }

    @Override
    public void refreshView() {
        withView(tourView -> ((TourView) tourView).refresh());
    }

    @Override
    public void refreshImages() {
        // With an inactive session nothing is cleared and no ClearObserver is created.
        if (!tourSession.isActive()) {
            return;
        }

        tourSession.execute(new ClearObserver(this), null);
    }

    @Override
    public void loadPois() {
        poiLoader.execute(new InteractorCallback() {
            @Override
            public void onSuccess(Object o) {
                onPositionsLoaded ((LiveServicePositionsModel) o);
            }

            public void onPositionsLoaded(LiveServicePositionsModel positionsModel) {
                super.onSuccess(positionsModel);
                Timber.tag("LiveServiceTag").d("Success getting live service pois.");
                loadLiveImages(positionsModel);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                Timber.tag("LiveServiceTag").e("Error getting live service pois.");
            }
        }, null);
    }

    @Override
    public void startImageLoading() {
        // Reads the repository only when the list is null or empty, which includes after
        // ClearObserver has emptied it.
        if (CollectionUtils.isNullOrEmpty(images)) {
            images = publicRepository.loadImages();
        }

        if (null != images) {
            // Created once on first use and reused by later calls.
            if (null == imageLoader) {
                imageLoader = new PoiBoundsFilter();
            }

            // stop a load still running before starting a new one
            if (!imageLoader.isDisposed()) {
                imageLoader.dispose();
            }

            imageLoader.execute(new ImagesObserver(this), PoiBoundsFilter.FilterInput.of(images, bounds));
        }
    }

    @Override
    public void onDestroy() {
        // imageLoader stays null until startImageLoading has found images, hence the check.
        if (null != imageLoader) {
            imageLoader.dispose();
        }

        if (null != poiLoader) {
            poiLoader.dispose();
        }

        super.onDestroy();
    }

    /**
     * Whether the device is online: the POI layer suggests its nearest highlight only then.
     */
    final ConnectivityState state = new ConnectivityState();

    /**
     * Queries the device on each call instead of caching the result, so showImages gets the state
     * at delivery time.
     */
    final class ConnectivityState {
        boolean getCurrentState() {
            return DeviceUtils.isNetworkAvailable(context);
        }
    }
}

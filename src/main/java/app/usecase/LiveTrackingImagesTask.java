/*
 * Turns a list of live tracking image requests into LiveTrackingImageModels, each keyed by its
 * position's generated id. loadLiveTrackingImages starts one repository load per request, merges
 * them, collects every response into a list and hands that list to buildImageModels. A response
 * with no body, or a body that cannot be decoded, gets the unpublished-photo drawable. A decoded
 * photo is scaled, cropped to a circle and overlaid on a border drawable.
 */
package app.usecase;

import app.util.ImageUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.model.LiveTrackingImageModel;
import eu.ixmero.kompass.model.LiveTrackingImageModelRequest;
import eu.ixmero.kompass.model.LiveTrackingImageModelResponse;

import app.repository.PublicRepository;

import java.util.ArrayList;
import java.util.List;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

public class LiveTrackingImagesTask extends UseCase {

    public final static class LiveTrackingImagesRequest {
        private final List requests;

        private LiveTrackingImagesRequest(List requests) {
            this.requests = requests;
        }

        public static LiveTrackingImagesRequest create(List liveTrackingImageModelRequests) {
            return new LiveTrackingImagesRequest(liveTrackingImageModelRequests);
        }
    }

    private final PublicRepository dataSource;
    private final ImageUtils imageRenderer;

    LiveTrackingImagesTask(PublicRepository dataSource, ImageUtils imageRenderer) {
        this.dataSource = dataSource;
        this.imageRenderer = imageRenderer;
    }

    @Override
    protected Single run(Object request) {
        return loadLiveTrackingImages((LiveTrackingImagesRequest) request);
    }

    protected Single loadLiveTrackingImages(LiveTrackingImagesRequest request) {
        Preconditions.checkNotNull(request);
        List<Observable> observableList = new ArrayList<>();
        for (LiveTrackingImageModelRequest imageRequest : (List<LiveTrackingImageModelRequest>) request.requests) {
            observableList.add(dataSource.loadLiveImage(imageRequest));
        }

        // The list of observables is wrapped in a one-element array and flattened back into single
        // observables, which flatMap merges. The collected list may therefore follow completion
        // order rather than request order. An empty request list yields an empty model list.
        return Observable.fromArray(new List[]{observableList}).flatMapIterable(
                observables -> LiveTrackingImagesTask.asIterable((List) observables))
                .flatMap(observable -> LiveTrackingImagesTask.observeOnMainThread((Observable) observable))
                .toList().flatMap(models -> LiveTrackingImagesTask.this.buildImageModels((List) models));
    }

    private static Iterable asIterable(List list) {
        return list;
    }

    private static ObservableSource observeOnMainThread(Observable obs) {
        // Moves each load's emissions onto the RxJava io scheduler, so the work collected
        // downstream starts on io threads.
        return obs.observeOn(Schedulers.io());
    }

    private SingleSource buildImageModels(List list) {

        List<LiveTrackingImageModel> models = new ArrayList<>();
        for (LiveTrackingImageModelResponse response : (List<LiveTrackingImageModelResponse>) list) {
            LiveTrackingImageModel model;
            if (response.getBitmapResponseBody() == null) {
                // If even the fallback drawable cannot be loaded, the position is left out, so the
                // result can be shorter than the request list.
                Bitmap bitmap = imageRenderer.loadBitmap(R.drawable.ic_unpublished_photo, 3);
                if (bitmap != null) {
                    model = new LiveTrackingImageModel(response.getLivePositionGeneratedId(), bitmap);
                    models.add(model);
                }
            } else {
                // decodeStream returns null for data it cannot decode, and that case falls back to
                // the same placeholder.
                Bitmap decoded = BitmapFactory.decodeStream(response.getBitmapResponseBody().byteStream());
                if (decoded == null) {
                    Bitmap bitmap = imageRenderer.loadBitmap(R.drawable.ic_unpublished_photo, 3);
                    if (bitmap != null) {
                        model = new LiveTrackingImageModel(response.getLivePositionGeneratedId(), bitmap);
                        models.add(model);
                    }
                } else {
                    Bitmap bitmap = decorateBitmap(decoded);
                    model = new LiveTrackingImageModel(response.getLivePositionGeneratedId(), bitmap);
                    models.add(model);
                }
            }
        }

        return Single.just(models);
    }

    private Bitmap decorateBitmap(Bitmap decoded) {
        Bitmap border = imageRenderer.loadBitmap(R.drawable.ic_live_tracking_border, 2);
        // Every photo is forced to 60 by 60 pixels without filtering before cropping, and it is
        // drawn with the border passed first to overlay.
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, 60, 60, false);
        Bitmap circled = imageRenderer.cropToCircle(scaled);
        return imageRenderer.overlay(border, circled);
    }
}

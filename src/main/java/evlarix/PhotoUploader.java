/*
 * Uploads a batch of tour photos, one multipart request per photo, and reports whether the batch
 * went through. For each photo a pipeline resolves the local file and builds the request body,
 * sends it through the user repository, turns any error into a result carrying errorCode, and on
 * success marks the photo uploaded and deletes its local file. The per-photo pipelines are zipped,
 * and the zip emits the inverse of the shared hasFailed flag, which createUploads resets at the
 * start of each batch and fallbackOnError sets.
 */
package evlarix;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import eu.ixmero.kompass.model.BaseNetworkModel;
import eu.ixmero.kompass.model.PhotoUploadWrapper;
import eu.ixmero.kompass.model.db_models.TourPhotoDb;
import app.logging.Logger;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import app.repository.PublicRepository;
import app.repository.UserRepository;
import app.usecase.CompletableUseCase;
import app.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PhotoUploader extends CompletableUseCase {

    ImageUtils fileResolver;

    UserRepository repository;
    PublicRepository fileManager;

    private boolean hasFailed;
    /**
     * Sentinel code put on results made by fallbackOnError; onPhotoUploaded compares against it to
     * tell failures from server responses.
     */
    private int errorCode = -1;

    PhotoUploader() {}

    public static final class PhotoUploadArgs {
        private final List<TourPhotoDb> photos;

        private PhotoUploadArgs(List<TourPhotoDb> photos) {
            this.photos = photos;
        }

        static List<TourPhotoDb> getPhotos(PhotoUploadArgs args) {
            return args.photos;
        }

        public static PhotoUploadArgs of(List<TourPhotoDb> photos) {
            return new PhotoUploadArgs(photos);
        }
    }

    private Observable createUploadSource(TourPhotoDb photo) {
        return Observable.create(emitter -> {
            preparePhotoUpload(photo, emitter);
        });
    }

    private ObservableSource uploadPhoto(PhotoUploadWrapper wrapper) {
        return repository.uploadPhoto(wrapper.getBody(), wrapper.getReqFile(), wrapper.getTourPhotoDb().getTourId(),
                "tour",
                wrapper.getTourPhotoDb().getUserId());
    }

    /**
     * A FileNotFoundException removes the stored photo record instead of counting as a batch
     * failure; every other error sets hasFailed. Either way the returned result carries errorCode,
     * so onPhotoUploaded skips it.
     */
    private BaseNetworkModel fallbackOnError(TourPhotoDb photoDb, Throwable error) {
        BaseNetworkModel result = new BaseNetworkModel();
        result.setCode(errorCode);
        if (error instanceof FileNotFoundException) {
            repository.deleteTourPhoto(photoDb);
        } else {
            hasFailed = true;
        }
        return result;
    }

    private void onPhotoUploaded(TourPhotoDb photo, BaseNetworkModel result) {
        if (result.getCode() != errorCode) {
            repository.markPhotoUploaded(photo);
            fileManager.deleteFile(photo.getPhotoPath());
        }
    }

    /**
     * Ignores the zipped values: zip combines only after each pipeline has emitted, and each error
     * passes through fallbackOnError first, so hasFailed is already set for the batch.
     */
    private Boolean allSucceeded(Object[] a) {
        return !hasFailed;
    }

    private void preparePhotoUpload(TourPhotoDb photo, ObservableEmitter emitter) {
        try {
            String resolvedFilePath = fileResolver.resolveImageFile(photo.getPhotoPath(), photo.getPhotoName(),
                    repository.getImagesDirectory());
            File file = null;
            // Prefers the path resolved against the images directory; an empty resolution or a
            // file that does not exist falls back to the stored photo path.
            if (!TextUtils.isEmpty(resolvedFilePath)) {
                file = new File(resolvedFilePath);
            }
            if (file == null || !file.exists()) {
                file = new File(photo.getPhotoPath());
            }

            RequestBody requestFile = RequestBody.create(MediaType.get(
                    TextUtils.isEmpty(photo.getMimeType()) ? "image/jpeg" : photo.getMimeType()
            ), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", photo.getPhotoName(), requestFile);
            PhotoUploadWrapper wrapper = new PhotoUploadWrapper(photo, requestFile, body);

            emitter.onNext(wrapper);
            emitter.onComplete();
        } catch (Exception e) {
            Logger.logError(e);
            FirebaseCrashlytics.getInstance().recordException(e);
            emitter.onError(e);
        }
    }

    @Override
    protected Observable createSource(Object a) {
        return createUploads((PhotoUploadArgs)a);
    }

    protected Observable createUploads(PhotoUploadArgs args) {
        hasFailed = false;
        int photoCount = PhotoUploadArgs.getPhotos(args).size();
        List<Observable<?>> photoUploads = new ArrayList(photoCount);
        for (TourPhotoDb photo : PhotoUploadArgs.getPhotos(args)) {
            photoUploads.add(createUploadSource(photo)
                    .flatMap(wrapper -> uploadPhoto((PhotoUploadWrapper)wrapper))
                    .onErrorReturn(error -> fallbackOnError(photo, (Throwable)error))
                    .doOnNext(result -> onPhotoUploaded(photo, (BaseNetworkModel)result)));
        }

        return Observable.zip(photoUploads, sources -> allSucceeded((Object[])sources));
    }
}

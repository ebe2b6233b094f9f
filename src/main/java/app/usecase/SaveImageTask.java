/*
 * Downloads an image by the request's imageId, decodes it, stores it and related settings through
 * the public repository, and then emits true. SaveImageRequest carries three strings, and
 * saveImage writes each of them to a different repository setting.
 */
package app.usecase;

import app.util.AppUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.ResponseBody;

import app.repository.PublicRepository;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class SaveImageTask extends CompletableUseCase {

    private PublicRepository dataSource;

    SaveImageTask(PublicRepository dataSource) {
        this.dataSource = dataSource;
    }

    public static final class SaveImageRequest {

        private String imageId;
        private String imagePath;
        private String capturedAt;

        private SaveImageRequest(String imageId, String imagePath, String capturedAt) {

            this.imageId = imageId;
            this.imagePath = imagePath;
            this.capturedAt = capturedAt;
        }

        public static SaveImageRequest create(String imageId, String imagePath, String capturedAt) {
            return new SaveImageRequest(imageId, imagePath, capturedAt);
        }
    }

    @Override
    protected Observable run(Object request) {
        return downloadAndSaveImage((SaveImageRequest) request);
    }

    protected Observable downloadAndSaveImage(SaveImageRequest request) {
        Preconditions.checkNotNull(request);
        // imageId is used as the download address, while imagePath is only used when saving.
        return dataSource.downloadImage(request.imageId).flatMap(responseBody -> saveImage(request, (ResponseBody) responseBody));
    }

    private ObservableSource saveImage(SaveImageRequest request, ResponseBody responseBody) {
        Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
        // String.valueOf turns a null imagePath into the text "null" for the file name, while the
        // next line stores the raw value.
        dataSource.saveImageFile(bitmap, String.valueOf(request.imagePath));
        dataSource.saveImagePath(request.imagePath);
        // Only the base name of imageId is stored as the picture URL, and capturedAt is stored as
        // the redirect link.
        dataSource.saveAdPictureUrl(AppUtils.getFileBaseName(request.imageId));
        dataSource.saveAdRedirectLink(request.capturedAt);
        return Observable.just(Boolean.TRUE);
    }
}

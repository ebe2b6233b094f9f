/*
 * Downloads an image from the public repository, decodes the response body into a Bitmap, stores
 * it through the user repository under the fixed name profile_image.jpg, and then emits the
 * request's image name. run casts its argument to a ProfileImageRequest, which carries the URL and
 * the name. downloadProfileImage then uses flatMap to feed the downloaded body into
 * saveProfileImage.
 */
package app.usecase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.ResponseBody;

import app.repository.PublicRepository;
import app.repository.UserRepository;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class DownloadProfileImageTask extends CompletableUseCase {

    private PublicRepository dataSource;
    private UserRepository sessionStore;

    public DownloadProfileImageTask(PublicRepository dataSource, UserRepository sessionStore) {
        this.dataSource = dataSource;
        this.sessionStore = sessionStore;
    }

    public static final class ProfileImageRequest {

        private String imageUrl;
        private String imageName;

        private ProfileImageRequest(String imageUrl, String imageName) {

            this.imageUrl = imageUrl;
            this.imageName = imageName;
        }

        public static ProfileImageRequest create(String imageUrl, String imageName) {
            return new ProfileImageRequest(imageUrl, imageName);
        }
    }

    @Override
    protected Observable run(Object request) {
        // A null request passes this cast and is then rejected by the null check below. A request
        // of any other type throws ClassCastException here.
        return downloadProfileImage((ProfileImageRequest) request);
    }

    protected Observable downloadProfileImage(ProfileImageRequest request) {
        Preconditions.checkNotNull(request);
        return dataSource.downloadImage(request.imageUrl).flatMap(responseBody -> saveProfileImage(request, (ResponseBody) responseBody));
    }

    private ObservableSource saveProfileImage(ProfileImageRequest request, ResponseBody responseBody) {
        // The whole body stream is decoded into memory before anything is saved.
        Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
        sessionStore.saveImageFile(bitmap, "profile_image.jpg");
        return Observable.just(request.imageName);
    }
}

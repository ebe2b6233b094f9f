package app.usecase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.ResponseBody;

import app.repository.PublicRepository;
import app.repository.UserRepository;

/**
 * Downloads a profile image from a given URL and saves it as profile_image.jpg. It emits the
 * caller's imageName, not anything taken from the response.
 */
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
    protected E5.n_2 run(Object request) {
        return downloadProfileImage((ProfileImageRequest) request);
    }

    protected E5.n_2 downloadProfileImage(ProfileImageRequest request) {
        q4.e_2.b(request);
        return dataSource.downloadImage(request.imageUrl).flatMap(responseBody -> saveProfileImage(request, (ResponseBody) responseBody));
    }

    private E5.s_2 saveProfileImage(ProfileImageRequest request, ResponseBody responseBody) {
        // Bytes that do not decode give a null bitmap, which is passed on to saveImageFile.
        Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
        // UploadProfileImageTask uses the same fixed name, so the latest download replaces the
        // earlier file.
        sessionStore.saveImageFile(bitmap, "profile_image.jpg");
        return E5.n_2.just(request.imageName);
    }
}

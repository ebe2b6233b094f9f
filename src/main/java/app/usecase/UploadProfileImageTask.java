/*
 * Downloads the logged-in user's stored image URL, saves the image through the user repository as
 * profile_image.jpg and emits the user's image name. A logged-out session gets an error Observable
 * with UserNotLoggedInException, and no download starts.
 */
package app.usecase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import eu.ixmero.kompass.exceptions.UserNotLoggedInException;
import eu.ixmero.kompass.model.db_models.UserDb;

import okhttp3.ResponseBody;

import app.repository.PublicRepository;
import app.repository.UserRepository;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class UploadProfileImageTask extends CompletableUseCase {

    private final PublicRepository dataSource;
    private final UserRepository sessionStore;

    public UploadProfileImageTask(PublicRepository dataSource, UserRepository sessionStore) {
        this.dataSource = dataSource;
        this.sessionStore = sessionStore;
    }

    @Override
    protected Observable run(Object request) {
        // Only null can be cast to Void, so any other request throws ClassCastException.
        return uploadImage((Void) request);
    }

    protected Observable uploadImage(Void request) {
        if (!sessionStore.isLoggedIn()) {
            return Observable.error(new UserNotLoggedInException());
        } else {
            // The lambda captures userDb, so the emitted name comes from the user read here,
            // before the download starts.
            UserDb userDb = sessionStore.getCurrentUser();
            return dataSource.downloadImage(userDb.getImageUrl()).flatMap(responseBody -> saveProfileImage(userDb, (ResponseBody) responseBody));
        }
    }

    private ObservableSource saveProfileImage(UserDb userDb, ResponseBody responseBody) {
        Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
        sessionStore.saveImageFile(bitmap, "profile_image.jpg");
        return Observable.just(userDb.getImageName());
    }
}

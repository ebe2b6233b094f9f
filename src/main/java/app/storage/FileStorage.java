/*
 * Declares the device file operations the app relies on. Photo queries and text writes return
 * RxJava streams, while file lookup, deletion and image saving return their result directly to the
 * caller.
 */
package app.storage;

import android.graphics.Bitmap;
import android.net.Uri;

import eu.ixmero.kompass.model.TourPhoto;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;

/**
 * Files the app keeps on the device: images in private folders, photos picked for tours and
 * small text files.
 */
public interface FileStorage {

    Observable<List<TourPhoto>> getRecentPhotos(long from);

    Observable<List<TourPhoto>> getPhotosFromUris(List<Uri> data);

    File getFile(String fileNameWithExtension, String folderName);

    Single<Boolean> writeToFile(String data, String filename);

    void deleteImage(String filePath);

    void deleteDirectory(String folderName);

    String saveImage(Bitmap bitmapImage, String imageUri, String dirName);
}

/*
 * Reads photos from the device media store and writes, saves and deletes files in the app's
 * private directories. The two Observable-returning methods wrap private loaders:
 * fetchRecentImages queries all external images newest first and collects those taken since a
 * given time, while loadPhotosFromUris queries each given URI for its MIME type and, through
 * createTourPhoto, copies the image into a private folder with the ImageUtils helper. Both loaders
 * signal an empty result as an error rather than an empty list. The file methods work under
 * directories obtained with getDir, and deleteDirectory removes a whole folder tree depth first.
 */
package app.storage;

import app.util.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;

import app.logging.Logger;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.ixmero.kompass.model.TourPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class TourPhotoStore implements FileStorage {
    private Context context;
    /**
     * Used only by createTourPhoto to copy a picked image into app storage.
     */
    private final ImageUtils tourRepository;

    public TourPhotoStore(Context context, ImageUtils tourRepository) {
        this.context = context;
        this.tourRepository = tourRepository;
    }

    @Override
    public Observable<List<TourPhoto>> getRecentPhotos(final long from) {
        // create defers the query until subscription, so it runs on the subscribing thread and is
        // repeated for every new subscriber.
        return Observable.create(emitter -> fetchRecentImages(from, emitter));
    }

    @Override
    public Observable<List<TourPhoto>> getPhotosFromUris(List<Uri> data) {
        return Observable.create(emitter -> loadPhotosFromUris(data, emitter));
    }

    @Override
    public File getFile(String fileNameWithExtension, String folderName) {
        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the directory when it is absent, so the mkdir branch is reached only if
        // it still does not exist afterwards.
        File directory = cw.getDir(folderName, Context.MODE_PRIVATE);

        if (!directory.exists()) {
            if (!directory.mkdir())
                return null;
        }

        File mypath = new File(directory, fileNameWithExtension);
        // Returns null when the file is not there; this method never creates the file itself.
        return mypath.exists() ? mypath : null;
    }

    @Override
    public Single<Boolean> writeToFile(String data, String filename) {
        try {
            // MODE_PRIVATE replaces any existing file of that name in the app's files directory,
            // and the writer encodes with the platform default charset. The write happens before
            // the Single is built, so it runs even if nobody subscribes.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            return Single.just(true);
        } catch (IOException e) {
            Logger.error(e);
            return Single.error(e);
        }
    }

    @Override
    public void deleteImage(String filePath) {
        // A null or empty path is only reported to Crashlytics and then ignored; the method never
        // throws for it.
        if (TextUtils.isEmpty(filePath)) {
            if (TextUtils.isEmpty(filePath)) {
                FirebaseCrashlytics.getInstance()
                        .recordException(new IllegalStateException("Path is empty!"));
            }
            return;
        }

        File file = new File(filePath);
        // A path that does not exist is skipped without any report.
        if (file.exists()) {
            Logger.debug("DELETED IMAGE " + file.getPath());
            final boolean deleted = file.delete();
            if (!deleted) {
                FirebaseCrashlytics.getInstance()
                        .recordException(new IllegalStateException("File not deleted!"));
            }
            Logger.debug("Tour Image deleted from storage: " + deleted);
        }
    }

    @Override
    public void deleteDirectory(String folderName) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(folderName, Context.MODE_PRIVATE);
        deleteRecursively(directory);
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory,
     * and the root folder itself goes last. A failed delete is recorded and logged but does not
     * stop the rest.
     */
    private void deleteRecursively(File directory) {
        if (directory.isDirectory()) {
            for (File child : directory.listFiles())
                deleteRecursively(child);
        }
        Logger.debug("DELETED IMAGE " + directory.getPath());
        if (!directory.delete()) {
            Exception e = new IllegalStateException("File not deleted successfully");
            FirebaseCrashlytics.getInstance().recordException(e);
            Logger.error(e);
        }
    }

    @Override
    public String saveImage(Bitmap bitmapImage, final String imageUri, final String dirName) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(dirName, Context.MODE_PRIVATE);
        File mypath = new File(directory, imageUri);

        FileOutputStream fos = null;
        String savedImagePath = null;
        // Stays null unless the stream opened and compress was reached, so a caller gets null when
        // the file could not be created.
        try {
            fos = new FileOutputStream(mypath);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            savedImagePath = mypath.getAbsolutePath();
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                Logger.error(e);
            }
        }
        Logger.info("image saved to >>>" + mypath.getAbsolutePath());
        return savedImagePath;
    }

    private void fetchRecentImages(long from, ObservableEmitter<? super List<TourPhoto>> emitter) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns._ID
        };
        // Newest-first order lets the loop stop at the first row older than from, since every
        // later row is older still.
        String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, sortOrder );

        if (cursor == null) {
            emitter.onError(new IllegalStateException());
            return;
        }

        List<TourPhoto> photos = new ArrayList<>();

        // Cache column indices.
        int dateTakenColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN);
        int mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE);
        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);

        while (cursor.moveToNext()) {
            long dateTaken = cursor.getLong(dateTakenColumn);
            long id = cursor.getLong(idColumn);

            // The scan ends, rather than skipping, on the first row that is too old or whose MIME
            // type lacks image; with from 1000 and dates 3000, 2000, 500 the first two rows are
            // kept and the third ends the loop.
            if (dateTaken < from || !cursor.getString(mimeTypeColumn).contains("image")) {
                break;
            }

            String mimeType = cursor.getString(mimeTypeColumn);
            Logger.debug("MimeType " + mimeType);
            // The content URI is the external images collection with the row id appended as a path
            // segment.
            Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);

            photos.add(new TourPhoto(imageUri, mimeType));
        }

        cursor.close();

        // No matching rows, including when no photo is newer than from, is signalled through
        // onError rather than an empty list.
        if (photos.isEmpty()) {
            emitter.onError(new IllegalStateException());
            return;
        }

        // Only onNext is called for the collected list; this method does not call onComplete.
        emitter.onNext(photos);
    }

    private void loadPhotosFromUris(List<Uri> photoUris, ObservableEmitter<? super List<TourPhoto>> emitter) {
        if (photoUris == null) {
            emitter.onError(new IllegalStateException());
            return;
        }

        List<TourPhoto> photos = new ArrayList<>();

        for (Uri contentUri : photoUris) {
            // Query each URI one by one
            String[] photoProjection = {MediaStore.Images.ImageColumns.MIME_TYPE};

            // A URI whose query returns no cursor is skipped; createTourPhoto takes over the
            // cursor and closes it.
            Cursor cursor = context.getContentResolver().query(contentUri, photoProjection, null, null, null);
            if (cursor != null) {
                TourPhoto tourPhoto = createTourPhoto(cursor, contentUri);
                photos.add(tourPhoto);
            }
        }

        // An empty input list or one where every query failed ends in onError.
        if (photos.isEmpty()) {
            emitter.onError(new IllegalStateException());
            return;
        }

        emitter.onNext(photos);
    }

    private TourPhoto createTourPhoto(Cursor cursor, Uri contentUri) {
        cursor.moveToFirst();

        String mimeType = "";
        int mimeTypeColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE);

        if (mimeTypeColumnIndex != -1)
            mimeType = cursor.getString(mimeTypeColumnIndex);

        // The cursor is closed before the copy starts, so the MIME type has to be read first.
        cursor.close();

        String savedImagePath = "";
        try {
            // The copy is named after the current time in milliseconds and placed in the tour
            // upload folder; if it throws, the photo keeps an empty saved path and is still
            // returned.
            savedImagePath = tourRepository.saveImageFromUri(String.valueOf(System.currentTimeMillis()),
                    "tour_upload_images_dir",
                    contentUri);
        } catch (Exception e) {
            Logger.error(e);
        }

        TourPhoto tourPhoto = new TourPhoto(contentUri, mimeType);
        tourPhoto.setSavedImagePath(savedImagePath);
        return tourPhoto;
    }
}

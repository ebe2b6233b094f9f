/*
 * Serves test photos the way the photo picker's source would. pick registers this content provider
 * under a fixed authority and writes one JPEG per name into the provider context's cache
 * directory. It returns content URIs whose last segment is that name. When the app resolves those
 * URIs, query and getType report JPEG and openFile opens the matching cache file read-only, so the
 * app reads the bytes pick wrote. insert returns null, and delete and update change nothing.
 */
package eu.ixmero.kompass.view.activity.tours;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

/**
 * The photos a test picks, as the system photo picker hands them over: content URIs of a provider
 * that answers their MIME type and their JPEG bytes.
 */
public class PickedPhotos extends ContentProvider {

    static final String AUTHORITY = "eu.ixmero.kompass.test.photos";

    /** Registers the provider and writes a small JPEG under each name; returns their URIs. */
    static Uri[] pick(String... names) throws IOException {
        PickedPhotos provider = Robolectric.setupContentProvider(PickedPhotos.class, AUTHORITY);
        Uri[] uris = new Uri[names.length];
        for (int i = 0; i < names.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // The red component grows by 30 per index, so the photos differ in colour.
            bitmap.eraseColor(Color.rgb(30 * i, 120, 60));
            // The file goes into the provider's own cache directory, which is where openFile
            // looks. The name is the only link between a URI and its file.
            try (FileOutputStream out = new FileOutputStream(provider.file(names[i]))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The URI's last segment must equal the file name, because openFile finds the file
            // through getLastPathSegment.
            uris[i] = Uri.parse("content://" + AUTHORITY + "/" + names[i]);
        }
        return uris;
    }

    private File file(String name) {
        return new File(getContext().getCacheDir(), name);
    }

    @Override
    public boolean onCreate() {
        // Nothing is prepared at creation; pick writes the files.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Every URI gets the same one-row cursor with only the MIME type column, whatever
        // projection, selection or sort order is asked for.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.MIME_TYPE});
        cursor.addRow(new Object[] {"image/jpeg"});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The file is opened read-only. A name that pick never wrote makes
        // ParcelFileDescriptor.open throw FileNotFoundException.
        return ParcelFileDescriptor.open(file(uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

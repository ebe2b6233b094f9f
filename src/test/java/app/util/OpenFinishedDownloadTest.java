/*
 * Checks the finished-download receiver from end to end. The test registers it for
 * ACTION_DOWNLOAD_COMPLETE, enqueues a download, marks it successful, broadcasts its id and idles
 * the main looper to deliver the broadcast. The started chooser wraps a view intent; its type
 * comes from the DownloadProvider shadow, registered through @Config, and its data ends in the
 * download id.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.ui.extensions.ActivityExtensionsKt;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * X2: the receiver DownloadUtils creates, registered for finished downloads as the download screens
 * register it, opens the viewer chooser for the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OpenFinishedDownloadTest.DownloadProvider.class)
public class OpenFinishedDownloadTest {

    @Test
    public void aFinishedDownloadOpensTheViewerChooserForItsFile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the Kotlin callback, which must return Unit.INSTANCE from Java,
        // hand the id it receives back to the test; -1 means it was not called.
        long[] opened = {-1};
        BroadcastReceiver receiver = DownloadUtilsKt.createDownloadCompleteReceiver(activity, id -> {
            opened[0] = id;
            return Unit.INSTANCE;
        });
        ActivityExtensionsKt.registerReceiverCompat(activity, receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        long id = DownloadUtilsKt.enqueueBasicDownload(activity, "http://localhost:8977/tour.pdf", "Tour", "", "tour.pdf");
        finishDownload(activity, id);
        // The broadcast is queued on the main looper, so the receiver runs only once the looper is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // ContentUris.parseId reads the last path segment of the view intent's URI, which must
        // equal the download id.
        assertEquals(id, ContentUris.parseId(view.getData()));
        assertEquals(id, opened[0]);
    }

    /** X2: a file the download provider gives no type for is offered to any viewer. */
    @Test
    public void aFinishedDownloadOfUnknownTypeOpensTheChooserForAnyViewer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityExtensionsKt.registerReceiverCompat(activity, DownloadUtilsKt.createDownloadCompleteReceiver(activity, id -> Unit.INSTANCE),
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        long id = DownloadUtilsKt.enqueueBasicDownload(activity, "http://localhost:8977/tour.gpx", "Tour", "", "tour.gpx");
        Shadow.<DownloadProvider>extract(activity.getSystemService(DownloadManager.class)).mimeType = null;

        finishDownload(activity, id);
        shadowOf(Looper.getMainLooper()).idle();

        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("*/*", view.getType());
    }

    /** The download manager reports this download done, as the system does when it ends. */
    public static void finishDownload(Activity activity, long id) {
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /** The download provider's answer for the file's type, which Robolectric's download manager lacks. */
    @Implements(DownloadManager.class)
    public static class DownloadProvider extends ShadowDownloadManager {
        /**
         * Package-private so a test can change it through Shadow.extract; it starts as
         * application/pdf, and null stands for no known type.
         */
        String mimeType = "application/pdf";

        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            return mimeType;
        }
    }
}

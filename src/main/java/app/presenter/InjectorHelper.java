/*
 * Static setters that write an image downloader and a FetchAccountTask straight into a
 * LiveServiceController's package-visible imageDownloader and poiLoader fields.
 */
package app.presenter;

import app.usecase.FetchAccountTask;
import app.usecase.LiveTrackingImagesTask;

public abstract class InjectorHelper {

  public static void injectImageDownloader(LiveServiceController instance,
      LiveTrackingImagesTask imageDownloader) {
    instance.imageDownloader = imageDownloader;
  }

  public static void injectPoiLoader(LiveServiceController instance, FetchAccountTask poiLoader) {
    instance.poiLoader = poiLoader;
  }
}

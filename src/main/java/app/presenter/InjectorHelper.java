package app.presenter;

import app.usecase.FetchAccountTask;
import app.usecase.LiveTrackingImagesTask;

public abstract class InjectorHelper {

  /**
   * The LiveTrackingImagesTask is stored in imageDownloader.
   */
  public static void injectUserStore(LiveServiceController instance,
      LiveTrackingImagesTask userStore) {
    instance.imageDownloader = userStore;
  }

  /**
   * The FetchAccountTask is stored in poiLoader.
   */
  public static void injectTokenStore(LiveServiceController instance, FetchAccountTask tokenStore) {
    instance.poiLoader = tokenStore;
  }
}

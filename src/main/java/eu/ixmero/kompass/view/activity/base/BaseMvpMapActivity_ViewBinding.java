/*
 * Binding class for the map activity base: its constructor looks up the view under the map id in
 * the given root and fails if that view is missing or is not a MapView.
 */
package eu.ixmero.kompass.view.activity.base;

import android.view.View;

import butterknife.Unbinder;

import com.mapbox.mapboxsdk.maps.MapView;

import eu.ixmero.kompass.R;

import butterknife.internal.Utils;
public class BaseMvpMapActivity_ViewBinding implements Unbinder {
  public BaseMvpMapActivity_ViewBinding(final BaseMvpMapActivity target, View source) {
    final MapView mapView = Utils.findRequiredViewAsType(source, R.id.tourRecordMap, "field 'mapView'", MapView.class);
    throw null;
  }

  /**
   * Nothing is released here because the constructor keeps no references to the target or its
   * views.
   */
  @Override
  public void unbind() {
  }
}

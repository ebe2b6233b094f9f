/*
 * Binding class for tour details profile rows: its constructor needs a MapView under the map id in
 * the given view and fails if it is missing or of another type.
 */
package eu.ixmero.kompass.view.holder;

import android.view.View;

import butterknife.Unbinder;

import com.mapbox.mapboxsdk.maps.MapView;

import eu.ixmero.kompass.R;

import butterknife.internal.Utils;
public final class TourDetailsProfileHolder_ViewBinding implements Unbinder {
  public TourDetailsProfileHolder_ViewBinding(final TourDetailsProfileHolder target, View source) {
    final MapView mapView = Utils.findRequiredViewAsType(source, R.id.tourRecordMap, "field 'mapView'", MapView.class);
    throw null;
  }

  @Override
  public void unbind() {
  }
}

/*
 * Binds a title TextView and a map view under a ConstraintLayout root. bind finds both by ID,
 * throws a NullPointerException naming the first missing one, and otherwise builds the instance.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mapbox.mapboxsdk.maps.MapView;

import util.ViewFinder;

public final class MapPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView titleView;

  private MapPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView,
          @NonNull MapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.titleView = titleView;
  }

  @NonNull
  public static MapPanelBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = 2131362232;
      TextView titleView = (TextView) ViewFinder.findView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362546;
      MapView mapView = (MapView) ViewFinder.findView(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // Constructor arguments follow lookup order (title first), unlike the field order. The root
      // cast happens last, so a root that is not a ConstraintLayout fails only after both views
      // are found.
      return new MapPanelBinding((ConstraintLayout) rootView, titleView, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a LinearLayout root holding a FloatingActionButton, an ImageButton and a TextView, looked
 * up by id in that order; the first missing id is reported. FragmentMapBinding.bind builds this
 * from the view with id locateShareButtonsView and keeps it in a final field. The same instance
 * therefore serves for as long as that map binding lives.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds an included layout_locate_share_buttons: the map layer button and the point-of-interest
 * info button, with the hint shown while that button is hidden.
 */
public final class LayoutLocateShareButtonsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FloatingActionButton, so its show and hide methods are available. poiInfoButton is a plain
   * ImageButton and has only setVisibility.
   */
  @NonNull
  public final FloatingActionButton fbnShowMapLayer;

  @NonNull
  public final ImageButton poiInfoButton;

  @NonNull
  public final TextView poiHintView;

  private LayoutLocateShareButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton fbnShowMapLayer, @NonNull ImageButton poiInfoButton,
      @NonNull TextView poiHintView) {
    this.rootView = rootView;
    this.fbnShowMapLayer = fbnShowMapLayer;
    this.poiInfoButton = poiInfoButton;
    this.poiHintView = poiHintView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocateShareButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // fbnShowMapLayer is checked first, so if it is missing, that is what the map binding's
      // failure reports, even if the other two are missing as well.
      id = R.id.fbnShowMapLayer;
      FloatingActionButton fbnShowMapLayer = ViewFinder.findChildViewById(rootView, id);
      if (fbnShowMapLayer == null) {
        break missingId;
      }

      id = R.id.poiInfoButton;
      ImageButton poiInfoButton = ViewFinder.findChildViewById(rootView, id);
      if (poiInfoButton == null) {
        break missingId;
      }

      id = R.id.poiHintView;
      TextView poiHintView = ViewFinder.findChildViewById(rootView, id);
      if (poiHintView == null) {
        break missingId;
      }

      // The cast follows all three lookups; a root of another type fails with a
      // ClassCastException.
      return new LayoutLocateShareButtonsBinding((LinearLayout) rootView, fbnShowMapLayer,
          poiInfoButton, poiHintView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

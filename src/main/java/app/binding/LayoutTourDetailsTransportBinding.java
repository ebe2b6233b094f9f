/*
 * Wraps the root of the transport details layout without looking up any children, so bind can
 * never throw the missing-view error.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Binds an included layout_tour_details_transport. Nothing in it is looked up.
 */
public final class LayoutTourDetailsTransportBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutTourDetailsTransportBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTourDetailsTransportBinding bind(@NonNull View rootView) {
    // The cast is the only check made; a root that is not a LinearLayout throws a
    // ClassCastException.
    return new LayoutTourDetailsTransportBinding((LinearLayout) rootView);
  }
}

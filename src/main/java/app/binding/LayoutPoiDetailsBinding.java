/*
 * Gives typed access to the close button, image, title and details button of a point-of-interest
 * card, so callers need no id lookups of their own. bind is the only way to build an instance,
 * because the constructor is private. It looks up each required child under the given root in a
 * fixed order and stops at the first null result, throwing an error that names that id. Otherwise
 * it casts the root to LinearLayout and hands every view to the constructor. All fields are final,
 * so a binding keeps pointing at the views it was bound with.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds an included layout_poi_details: the card of a point of interest on the map. Hidden until
 * the map shows it.
 */
public final class LayoutPoiDetailsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView poiImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Button detailsButton;

  private LayoutPoiDetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton,
      @NonNull ImageView poiImageView, @NonNull TextView titleTextView,
      @NonNull Button detailsButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.poiImageView = poiImageView;
    this.titleTextView = titleTextView;
    this.detailsButton = detailsButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoiDetailsBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names exactly the absent view.
    // For example, if closeButton is found but poiImageView is not, id is R.id.poiImageView, and
    // titleTextView and detailsButton are never looked up.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.poiImageView;
      ImageView poiImageView = ViewFinder.findChildViewById(rootView, id);
      if (poiImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewFinder.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.detailsButton;
      Button detailsButton = ViewFinder.findChildViewById(rootView, id);
      if (detailsButton == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a LinearLayout
      // fails here with a ClassCastException rather than the missing-view error.
      return new LayoutPoiDetailsBinding((LinearLayout) rootView, closeButton, poiImageView,
          titleTextView, detailsButton);
    }
    // This is reached only through a break. getResourceName turns the int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

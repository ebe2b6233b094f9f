/*
 * Inflates or binds the recording details panel and exposes its four value labels. The root itself
 * is also exposed as bottomSheet: bind stores the same LinearLayout twice, once as the private
 * root returned by getRoot and once as the public bottomSheet field. bind looks up tvDuration,
 * tvDistance, tvAltitude and tvCoordinates in that order and throws naming the first id whose
 * lookup returns null. inflate only creates the view tree and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds recording_panel_details: the bottom sheet with the recording's duration, distance,
 * altitude and position. Its root is the bottomSheet, which carries the bottom sheet behaviour
 * when it is added to a CoordinatorLayout.
 */
public final class RecordingPanelDetailsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, so changes made through bottomSheet and through getRoot()
   * affect one view.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final TextView tvCoordinates;

  private RecordingPanelDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull TextView tvDuration, @NonNull TextView tvDistance,
      @NonNull TextView tvAltitude, @NonNull TextView tvCoordinates) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.tvDuration = tvDuration;
    this.tvDistance = tvDistance;
    this.tvAltitude = tvAltitude;
    this.tvCoordinates = tvCoordinates;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordingPanelDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the panel's own root, which bind needs, while
    // parent still provides the LayoutParams type for its layout_ attributes.
    View root = inflater.inflate(R.layout.recording_panel_details, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingPanelDetailsBinding bind(@NonNull View rootView) {
    int id;
    // bottomSheet is never looked up because it is the root itself. Only the four text views can
    // be missing; for example, if tvAltitude is absent, id stays R.id.tvAltitude and tvCoordinates
    // is not checked.
    missingId: {
      id = R.id.tvDuration;
      TextView tvDuration = ViewFinder.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewFinder.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvAltitude;
      TextView tvAltitude = ViewFinder.findChildViewById(rootView, id);
      if (tvAltitude == null) {
        break missingId;
      }

      id = R.id.tvCoordinates;
      TextView tvCoordinates = ViewFinder.findChildViewById(rootView, id);
      if (tvCoordinates == null) {
        break missingId;
      }

      // The root is cast twice to LinearLayout to fill both rootView and bottomSheet. A root of
      // another type throws a ClassCastException here.
      return new RecordingPanelDetailsBinding((LinearLayout) rootView, (LinearLayout) rootView,
          tvDuration, tvDistance, tvAltitude, tvCoordinates);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

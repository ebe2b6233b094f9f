/*
 * Binds three FiraTextViews under a LinearLayout root and also exposes that root as detailsLayout.
 * inflate builds the layout from a fixed resource and hands its root to bind. bind checks the
 * three text views by ID in order and throws with the first missing one's name. getRoot and
 * detailsLayout return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.view.views.FiraTextView;

import util.ViewFinder;

public final class InfoRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final FiraTextView subtitleView;

  @NonNull
  public final FiraTextView titleView;

  @NonNull
  public final FiraTextView valueView;

  private InfoRowBinding(@NonNull LinearLayout rootView, @NonNull FiraTextView subtitleView,
          @NonNull LinearLayout detailsLayout, @NonNull FiraTextView titleView,
          @NonNull FiraTextView valueView) {
    this.rootView = rootView;
    this.detailsLayout = detailsLayout;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * LayoutInflater never attaches the view itself here, so the returned root is always the
   * inflated view. Attachment, when requested, is a separate addView on a parent that must then be
   * non-null.
   */
  @NonNull
  public static InfoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558629, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoRowBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = 2131362445;
      FiraTextView subtitleView = (FiraTextView) ViewFinder.findView(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The root is reused rather than looked up, so this cast runs between the first and second
      // lookups. A root that is not a LinearLayout throws ClassCastException once the subtitle
      // view has been found.
      LinearLayout detailsLayout = (LinearLayout) rootView;

      id = 2131362847;
      FiraTextView titleView = (FiraTextView) ViewFinder.findView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362864;
      FiraTextView valueView = (FiraTextView) ViewFinder.findView(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      return new InfoRowBinding(detailsLayout, subtitleView, detailsLayout, titleView,
          valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

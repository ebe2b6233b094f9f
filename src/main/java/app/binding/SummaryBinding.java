/*
 * Binds a title TextView and three FiraTextViews under a LinearLayout root, which is also exposed
 * as contentLayout. inflate creates the layout from a fixed resource, optionally attaches it, then
 * calls bind. bind checks the four text views by ID and throws with the first missing one's
 * resource name. getRoot and contentLayout return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.view.views.FiraTextView;

import util.ViewFinder;

public final class SummaryBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FiraTextView footerView;

  @NonNull
  public final FiraTextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final FiraTextView valueView;

  private SummaryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
          @NonNull FiraTextView footerView, @NonNull FiraTextView subtitleView,
          @NonNull TextView titleView, @NonNull FiraTextView valueView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.footerView = footerView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Attachment is done by addView rather than by the inflater, so inflate always passes the
   * layout's own root to bind. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static SummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558631, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Here the root cast runs before any child is checked, so a root that is not a LinearLayout
   * throws ClassCastException at once, whichever children are missing.
   */
  @NonNull
  public static SummaryBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    LinearLayout contentLayout = (LinearLayout) rootView;
    int id;
    missingId: {
      id = 2131362832;
      FiraTextView footerView = (FiraTextView) ViewFinder.findView(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = 2131362921;
      FiraTextView subtitleView = (FiraTextView) ViewFinder.findView(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131363127;
      TextView titleView = (TextView) ViewFinder.findView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131363306;
      FiraTextView valueView = (FiraTextView) ViewFinder.findView(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // The root fills both rootView and contentLayout. Only the title is a plain TextView, and
      // the other three casts throw if the layout declares a different type at those IDs.
      return new SummaryBinding(contentLayout, contentLayout, footerView, subtitleView,
          titleView, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

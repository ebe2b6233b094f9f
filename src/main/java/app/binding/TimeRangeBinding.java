/*
 * Binds four FiraTextViews under a LinearLayout root, which is also exposed as rowLayout. inflate
 * creates the layout from a fixed resource and passes its root to bind. bind checks the text views
 * by ID in order and throws with the first missing one's resource name.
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

public final class TimeRangeBinding {
  /**
   * No accessor returns this field, so callers reach the root through rowLayout, which holds the
   * same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FiraTextView footerView;

  @NonNull
  public final LinearLayout rowLayout;

  @NonNull
  public final FiraTextView subtitleView;

  @NonNull
  public final FiraTextView titleView;

  @NonNull
  public final FiraTextView valueView;

  private TimeRangeBinding(@NonNull LinearLayout rootView, @NonNull FiraTextView footerView,
          @NonNull FiraTextView subtitleView, @NonNull LinearLayout rowLayout,
          @NonNull FiraTextView titleView, @NonNull FiraTextView valueView) {
    this.rootView = rootView;
    this.footerView = footerView;
    this.rowLayout = rowLayout;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  /**
   * With attachToParent true, the inflated root is added to parent before bind runs, so a missing
   * child throws after the root is already in parent. In that case parent must not be null.
   */
  @NonNull
  public static TimeRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558703, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeRangeBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = 2131361942;
      FiraTextView footerView = (FiraTextView) ViewFinder.findView(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = 2131362340;
      FiraTextView subtitleView = (FiraTextView) ViewFinder.findView(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // This cast sits between the second and third lookups, so a root that is not a LinearLayout
      // throws ClassCastException only once the footer and subtitle views are found.
      LinearLayout rowLayout = (LinearLayout) rootView;

      id = 2131362606;
      FiraTextView titleView = (FiraTextView) ViewFinder.findView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362810;
      FiraTextView valueView = (FiraTextView) ViewFinder.findView(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      return new TimeRangeBinding(rowLayout, footerView, subtitleView, rowLayout,
          titleView, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

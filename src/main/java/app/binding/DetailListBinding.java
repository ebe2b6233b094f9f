/*
 * Exposes eight TextViews from a layout with a LinearLayout root. inflate creates that layout from
 * a fixed layout resource and passes its root to bind. bind looks up each text view by ID, throws
 * a NullPointerException naming the first one that is absent, and otherwise builds the instance.
 * getRoot returns the same root view that bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.ViewFinder;

public final class DetailListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView noteView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView unitView;

  @NonNull
  public final TextView valueView;

  private DetailListBinding(@NonNull LinearLayout rootView, @NonNull TextView footerView,
          @NonNull TextView labelView, @NonNull TextView noteView, @NonNull TextView statusView,
          @NonNull TextView subtitleView, @NonNull TextView titleView, @NonNull TextView unitView,
          @NonNull TextView valueView) {
    this.rootView = rootView;
    this.footerView = footerView;
    this.labelView = labelView;
    this.noteView = noteView;
    this.statusView = statusView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.unitView = unitView;
    this.valueView = valueView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false even when attachment is requested. That way LayoutInflater
   * returns the new layout root instead of the parent, while parent still supplies layout
   * parameters, and the root is then added by hand. When attachToParent is true, parent must not
   * be null, since addView is called on it.
   */
  @NonNull
  public static DetailListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558704, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a child is missing the root is already attached
    // to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static DetailListBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // All eight lookups share one break target, so id must be reassigned before each lookup, or
      // the message would name the previous view.
      id = 2131361841;
      TextView footerView = (TextView) ViewFinder.findView(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = 2131361890;
      TextView labelView = (TextView) ViewFinder.findView(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = 2131361891;
      TextView noteView = (TextView) ViewFinder.findView(rootView, id);
      if (noteView == null) {
        break missingId;
      }

      id = 2131362073;
      TextView statusView = (TextView) ViewFinder.findView(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = 2131362135;
      TextView subtitleView = (TextView) ViewFinder.findView(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131362816;
      TextView titleView = (TextView) ViewFinder.findView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131363002;
      TextView unitView = (TextView) ViewFinder.findView(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      id = 2131363126;
      TextView valueView = (TextView) ViewFinder.findView(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      return new DetailListBinding((LinearLayout) rootView, footerView, labelView, noteView,
          statusView, subtitleView, titleView, unitView, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

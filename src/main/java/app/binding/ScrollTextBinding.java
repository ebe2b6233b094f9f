/*
 * Wraps a NestedScrollView root holding a title and a body text view. bind finds both by ID and
 * throws with the resource name of the first one missing, and inflate creates the layout and binds
 * it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import util.ViewFinder;

public final class ScrollTextBinding {
  private final NestedScrollView rootView;

  /**
   * The same instance as rootView; bind passes the cast root for both.
   */
  public final NestedScrollView scrollView;

  public final TextView titleText;

  public final TextView bodyText;

  private ScrollTextBinding(NestedScrollView rootView, NestedScrollView scrollView,
      TextView titleText, TextView bodyText) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.bodyText = bodyText;
  }

  public static ScrollTextBinding bind(View rootView) {
    // The root cast comes first, before either child is searched, so a root of the wrong type
    // throws ClassCastException before any missing-view check.
    NestedScrollView scrollView = (NestedScrollView) rootView;
    int id;
    missingId: {
      id = 2131363021;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363022;
      TextView bodyText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      return new ScrollTextBinding(scrollView, scrollView, titleText, bodyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ScrollTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only lends layout parameters here; it must be non-null when attachToParent is true.
    View root = inflater.inflate(2131558628, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

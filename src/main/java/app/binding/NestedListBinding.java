/*
 * Binds a title, an image and a RecyclerView inside a NestedScrollView root. inflate creates the
 * layout from a fixed resource and passes its root to bind. bind checks the three children by ID
 * in order and throws with the first missing one's resource name. getRoot returns that
 * NestedScrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import util.ViewFinder;

public final class NestedListBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView titleView;

  private NestedListBinding(@NonNull NestedScrollView rootView, @NonNull TextView titleView,
          @NonNull AppCompatImageView imageView, @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.listView = listView;
    this.titleView = titleView;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false. Passing a parent with false still lets
   * the inflater give the root layout parameters from parent without attaching it.
   */
  @NonNull
  public static NestedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558500, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NestedListBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = 2131362240;
      TextView titleView = (TextView) ViewFinder.findView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362404;
      AppCompatImageView imageView = (AppCompatImageView) ViewFinder.findView(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // This class only binds the list and sets no adapter or layout manager on it.
      id = 2131363179;
      RecyclerView listView = (RecyclerView) ViewFinder.findView(rootView, id);
      if (listView == null) {
        break missingId;
      }

      return new NestedListBinding((NestedScrollView) rootView, titleView, imageView, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

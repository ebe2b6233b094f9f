/*
 * Inflates or binds the map's more-actions dialog layout and exposes its bottom sheet view. The
 * root is a FrameLayout. inflate builds the view tree and then delegates to bind, so both entry
 * points run the same lookup and cast. bind throws naming bottomSheet if that child comes back
 * null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.view.views.MoreOptionsBottomSheet;
import util.ViewFinder;

/**
 * Binds dialog_more_map_actions: the map's "more" sheet (legend, my maps, download, share, full screen), one MoreOptionsBottomSheet.
 */
public final class MoreOptionsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MoreOptionsBottomSheet bottomSheet;

  private MoreOptionsBinding(@NonNull FrameLayout rootView, @NonNull MoreOptionsBottomSheet bottomSheet) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root's layout_ attributes become
    // LayoutParams for that parent. It also makes inflate return the layout's own root rather than
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.dialog_more_map_actions, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomSheet;
      MoreOptionsBottomSheet bottomSheet = ViewFinder.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      // The cast to FrameLayout runs after the lookup, so a root of another type throws a
      // ClassCastException here.
      return new MoreOptionsBinding((FrameLayout) rootView, bottomSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

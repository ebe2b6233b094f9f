/*
 * Binds the item_text layout. inflate builds the tree and optionally attaches it, and bind finds
 * three FiraTextView children for subtitle, title and type by ID. The root must be a LinearLayout
 * and is exposed both through getRoot and the container field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.view.views.FiraTextView;

import util.ViewFinder;

public final class ItemTextBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FiraTextView subtitleView;

  @NonNull
  public final FiraTextView titleView;

  @NonNull
  public final FiraTextView typeView;

  private ItemTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull FiraTextView subtitleView, @NonNull FiraTextView titleView,
      @NonNull FiraTextView typeView) {
    this.rootView = rootView;
    this.container = container;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.typeView = typeView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent can resolve layout attributes; the root is added only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out of this block with id set to the first missing view.
    missingId: {
      // Subtitle is checked first, so a layout missing both subtitle and title yields a message
      // naming subtitleView.
      id = R.id.subtitleView;
      FiraTextView subtitleView = ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The cast sits between the first and second lookups. A missing subtitle is reported before
      // the root's type is checked, but a missing title or type is reported only after the cast
      // has succeeded.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.titleView;
      FiraTextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.typeView;
      FiraTextView typeView = ViewFinder.findChildViewById(rootView, id);
      if (typeView == null) {
        break missingId;
      }

      return new ItemTextBinding((LinearLayout) rootView, container, subtitleView, titleView,
          typeView);
    }
    // Reached only through a break; id holds the resource of the first of the three text views
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

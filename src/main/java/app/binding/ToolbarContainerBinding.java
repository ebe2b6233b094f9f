/*
 * Binds a FrameLayout root that holds a Toolbar and a LinearLayout, the latter found under
 * R.id.toolbarContent and exposed as kompassImageViewLayout. bind casts the root first, then
 * checks toolbarContent before toolbar. It throws a NullPointerException naming the first id it
 * cannot find. RecyclerScreenBinding applies it to its navSection include.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.R;
import util.ViewFinder;

public final class ToolbarContainerBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final LinearLayout kompassImageViewLayout;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull LinearLayout contentLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.kompassImageViewLayout = contentLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ToolbarContainerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The cast precedes both lookups, so a root that is not a FrameLayout throws
      // ClassCastException before any child is checked.
      FrameLayout containerLayout = (FrameLayout) rootView;

      id = R.id.toolbarContent;
      LinearLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarContainerBinding((FrameLayout) rootView, containerLayout, contentLayout,
          toolbar);
    }
    // If toolbarContent was found but toolbar was not, id is R.id.toolbar and the message names
    // that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

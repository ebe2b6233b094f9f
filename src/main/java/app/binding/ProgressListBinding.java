/*
 * Exposes a progress bar, a title, a recycler view and the LinearLayout root of a list layout.
 * bind fills them in a fixed order and throws on the first child it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.ViewFinder;

public final class ProgressListBinding {
  private final LinearLayout rootView;

  public final ProgressBar progressBar;

  public final TextView title;

  /**
   * Same object as rootView: bind casts the root once and passes it to both parameters.
   */
  public final LinearLayout container;

  public final RecyclerView recyclerView;

  private ProgressListBinding(LinearLayout rootView, ProgressBar progressBar, TextView title,
      LinearLayout container, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.title = title;
    this.container = container;
    this.recyclerView = recyclerView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ProgressListBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131362483;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362859;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast runs after the progress bar and title lookups but before the recycler view
      // lookup, so a wrong root type fails here first.
      LinearLayout container = (LinearLayout) rootView;

      id = 2131363191;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ProgressListBinding(container, progressBar, title, container,
          recyclerView);
    }
    // id holds whichever of the three looked-up IDs returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

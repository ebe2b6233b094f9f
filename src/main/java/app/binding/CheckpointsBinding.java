/*
 * Binds a checkpoints section. With no inflate, it can only wrap a view that already exists, as
 * the bindings of included layouts here do. Three children are looked up in order, and the first
 * one missing is named in the NullPointerException thrown.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds an included checkpoints section: the elevation profile (hidden until it is loaded) and
 * the list of way points with its progress bar.
 */
public final class CheckpointsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView elevationGraphImage;

  @NonNull
  public final ProgressBar checkpointsProgressBar;

  @NonNull
  public final RecyclerView descriptionsRecyclerView;

  private CheckpointsBinding(@NonNull LinearLayout rootView, @NonNull ImageView elevationGraphImage,
      @NonNull ProgressBar checkpointsProgressBar, @NonNull RecyclerView descriptionsRecyclerView) {
    this.rootView = rootView;
    this.elevationGraphImage = elevationGraphImage;
    this.checkpointsProgressBar = checkpointsProgressBar;
    this.descriptionsRecyclerView = descriptionsRecyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckpointsBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so the code after the block can name the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.elevationGraphImage;
      ImageView elevationGraphImage = ViewFinder.findChildViewById(rootView, id);
      if (elevationGraphImage == null) {
        break missingId;
      }

      id = R.id.checkpointsProgressBar;
      ProgressBar checkpointsProgressBar = ViewFinder.findChildViewById(rootView, id);
      if (checkpointsProgressBar == null) {
        break missingId;
      }

      id = R.id.descriptionsRecyclerView;
      RecyclerView descriptionsRecyclerView = ViewFinder.findChildViewById(rootView, id);
      if (descriptionsRecyclerView == null) {
        break missingId;
      }

      // Reached only when all three were found; the root must be a LinearLayout, or the cast
      // throws.
      return new CheckpointsBinding((LinearLayout) rootView, elevationGraphImage,
          checkpointsProgressBar, descriptionsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: without the progress bar, elevationGraphImage passes and id stays
    // R.id.checkpointsProgressBar, so the message ends in :id/checkpointsProgressBar, and
    // descriptionsRecyclerView is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

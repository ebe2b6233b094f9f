/*
 * Wraps an already inflated row whose LinearLayout root holds a label TextView at R.id.labelView
 * and a value TextView at R.id.valueView. There is no inflate method, so callers supply the view
 * to bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class ItemPairBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activateProductLayout;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView navigationDetails;

  /**
   * Stores arguments under different names: container becomes activateProductLayout and valueView
   * becomes navigationDetails. bind passes the same root object as both rootView and container.
   */
  private ItemPairBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView labelView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.activateProductLayout = container;
    this.labelView = labelView;
    this.navigationDetails = valueView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPairBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out of this block with id set to the first missing view.
    missingId: {
      // The cast runs before any lookup, so a non-LinearLayout root fails with ClassCastException
      // ahead of any missing-ID error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.labelView;
      TextView labelView = ViewFinder.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.valueView;
      TextView valueView = ViewFinder.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      return new ItemPairBinding((LinearLayout) rootView, container, labelView, valueView);
    }
    // Reached only through a break; names whichever of labelView or valueView was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

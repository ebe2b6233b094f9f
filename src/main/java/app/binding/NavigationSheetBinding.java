/*
 * Inflates or binds the navigation choice sheet and exposes its close button and its four mode
 * buttons. inflate creates the view tree from navigation_sheet and passes the new root to bind.
 * bind then looks up closeButton, hikeButton, bikeButton, carButton and externalButton in that
 * order. The first null result ends the lookups and throws an error naming that id. When all five
 * are found, the root is cast to LinearLayout and everything is stored in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds navigation_sheet: the choice of how to navigate (on foot, by bike, by car or in another
 * app) and the close button.
 */
public final class NavigationSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is an ImageButton, unlike the four mode buttons, which are plain Buttons.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button hikeButton;

  @NonNull
  public final Button bikeButton;

  @NonNull
  public final Button carButton;

  @NonNull
  public final Button externalButton;

  private NavigationSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton,
      @NonNull Button hikeButton, @NonNull Button bikeButton, @NonNull Button carButton,
      @NonNull Button externalButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.hikeButton = hikeButton;
    this.bikeButton = bikeButton;
    this.carButton = carButton;
    this.externalButton = externalButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the sheet's own root, while
    // parent still supplies its LayoutParams type.
    View root = inflater.inflate(R.layout.navigation_sheet, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationSheetBinding bind(@NonNull View rootView) {
    int id;
    // If closeButton and hikeButton are found but bikeButton is absent, id is R.id.bikeButton at
    // the break. carButton and externalButton are then skipped and the message names bikeButton.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.hikeButton;
      Button hikeButton = ViewFinder.findChildViewById(rootView, id);
      if (hikeButton == null) {
        break missingId;
      }

      id = R.id.bikeButton;
      Button bikeButton = ViewFinder.findChildViewById(rootView, id);
      if (bikeButton == null) {
        break missingId;
      }

      id = R.id.carButton;
      Button carButton = ViewFinder.findChildViewById(rootView, id);
      if (carButton == null) {
        break missingId;
      }

      id = R.id.externalButton;
      Button externalButton = ViewFinder.findChildViewById(rootView, id);
      if (externalButton == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root of the wrong type fails
      // with a ClassCastException rather than the missing-view error.
      return new NavigationSheetBinding((LinearLayout) rootView, closeButton, hikeButton,
          bikeButton, carButton, externalButton);
    }
    // This is reached only through a break; getResourceName turns id into the full resource name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

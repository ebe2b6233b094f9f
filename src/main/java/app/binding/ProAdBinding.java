/*
 * Gives typed access to the upgrade button of the pro advert block. bind looks it up under the
 * given root and throws naming upgradeButton if it comes back null. Otherwise it wraps the button
 * with the root cast to LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds an included pro_ad: the button that offers the upgrade to pro.
 */
public final class ProAdBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button upgradeButton;

  private ProAdBinding(@NonNull LinearLayout rootView, @NonNull Button upgradeButton) {
    this.rootView = rootView;
    this.upgradeButton = upgradeButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProAdBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup means any break leaves id at R.id.upgradeButton.
    missingId: {
      id = R.id.upgradeButton;
      Button upgradeButton = ViewFinder.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException here, after the button was
      // found.
      return new ProAdBinding((LinearLayout) rootView, upgradeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds two buttons found by ID under a LinearLayout root and also exposes that root as
 * buttonLayout. bind checks the buttons in order and throws with the first missing ID, and
 * otherwise builds the binding through the private constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import util.ViewFinder;

public final class ButtonPairBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  private ButtonPairBinding(@NonNull LinearLayout rootView, @NonNull Button primaryButton,
          @NonNull LinearLayout buttonLayout, @NonNull Button secondaryButton) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.buttonLayout = buttonLayout;
    this.secondaryButton = secondaryButton;
  }

  @NonNull
  public static ButtonPairBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = 2131362206;
      Button primaryButton = (Button) ViewFinder.findView(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // No lookup is needed because the root is reused as buttonLayout. It must be a LinearLayout,
      // or this cast throws ClassCastException even after the first button was found.
      LinearLayout buttonLayout = (LinearLayout) rootView;

      id = 2131362863;
      Button secondaryButton = (Button) ViewFinder.findView(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The same root object fills both the private rootView and the public buttonLayout.
      return new ButtonPairBinding(buttonLayout, primaryButton, buttonLayout,
          secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

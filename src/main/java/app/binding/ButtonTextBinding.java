/*
 * Gives typed access to one button and three text views inside a view tree whose root is a
 * ConstraintLayout. bind looks the children up by ID in a fixed order and either returns a holder
 * with all of them or throws, naming the first ID it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import util.ViewFinder;

public final class ButtonTextBinding {
  private final ConstraintLayout rootView;

  public final Button actionButton;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView detailText;

  private ButtonTextBinding(ConstraintLayout rootView, Button actionButton, TextView titleText,
      TextView subtitleText, TextView detailText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ButtonTextBinding bind(View rootView) {
    int id;
    // A break out of this labeled block skips the constructor and reaches the error below with id
    // still set to the lookup that returned null.
    missingId: {
      id = 2131362059;
      Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362210;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362659;
      TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362672;
      TextView detailText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      return new ButtonTextBinding((ConstraintLayout) rootView, actionButton, titleText,
          subtitleText, detailText);
    }
    // Example: if the button is found but the title lookup returns null, the message names the
    // title's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

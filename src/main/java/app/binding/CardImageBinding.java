/*
 * Holds a card view and a circular avatar image found inside a ConstraintLayout root; bind fills
 * both fields or throws with the resource name of the first missing ID.
 */
package app.binding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import util.ViewFinder;

public final class CardImageBinding {
  private final ConstraintLayout rootView;

  public final CardView cardView;

  public final CircleImageView avatarImage;

  /**
   * Private, so bind is the only way to get an instance, and it checks both children for null
   * before calling this.
   */
  private CardImageBinding(ConstraintLayout rootView, CardView cardView,
      CircleImageView avatarImage) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.avatarImage = avatarImage;
  }

  public static CardImageBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131361990;
      CardView cardView = (CardView) ViewFinder.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = 2131362417;
      CircleImageView avatarImage = (CircleImageView) ViewFinder.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new CardImageBinding((ConstraintLayout) rootView, cardView, avatarImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

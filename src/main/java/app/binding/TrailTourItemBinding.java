/*
 * Inflates or binds the card of one trail tour and exposes its image, type icon and four text
 * fields. The card root is exposed twice: getRoot returns the private rootView, and the public
 * cardView field holds the same MaterialCardView. inflate creates the card from trail_tour_item
 * and passes it to bind. bind then looks up the six children in a fixed order and throws naming
 * the first id whose lookup returns null. When all are found, it casts the root to
 * MaterialCardView for both root fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.card.MaterialCardView;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds trail_tour_item: the card of one tour of a trail (picture, activity, title, duration,
 * distance and difficulty). Its root is the cardView.
 */
public final class TrailTourItemBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is the same object as rootView, so card styling set through it also applies to what
   * getRoot returns.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView difficultyText;

  private TrailTourItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView imageView, @NonNull ImageView typeIcon,
      @NonNull TextView titleText, @NonNull TextView durationText, @NonNull TextView distanceText,
      @NonNull TextView difficultyText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.typeIcon = typeIcon;
    this.titleText = titleText;
    this.durationText = durationText;
    this.distanceText = distanceText;
    this.difficultyText = difficultyText;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrailTourItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the card itself, which bind needs, while parent
    // still decides its LayoutParams.
    View root = inflater.inflate(R.layout.trail_tour_item, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrailTourItemBinding bind(@NonNull View rootView) {
    int id;
    // The order is imageView, typeIcon, titleText, durationText, distanceText, difficultyText. If
    // durationText is absent, id holds R.id.durationText at the break, and distanceText and
    // difficultyText are never looked up.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewFinder.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.typeIcon;
      ImageView typeIcon = ViewFinder.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewFinder.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.distanceText;
      TextView distanceText = ViewFinder.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.difficultyText;
      TextView difficultyText = ViewFinder.findChildViewById(rootView, id);
      if (difficultyText == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed, so a root that is not a MaterialCardView
      // throws a ClassCastException here rather than the missing-view error.
      return new TrailTourItemBinding((MaterialCardView) rootView, (MaterialCardView) rootView,
          imageView, typeIcon, titleText, durationText, distanceText, difficultyText);
    }
    // This is reached only through a break; getResourceName gives the full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the item_card_simple layout, found once so callers need
 * no repeated lookups. inflate creates the layout and passes its root to bind. bind looks up seven
 * child ids in a fixed order and builds the holder only when all are present; otherwise it throws,
 * naming the first id it could not find. The root must be a FrameLayout, since bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class CardItemBinding {
  /**
   * Root of the layout, returned by getRoot; the public fields are descendants of it as found by
   * bind.
   */
  private final FrameLayout rootView;

  public final TextView titleText;

  public final MaterialCardView card;

  public final TextView descriptionText;

  public final TextView footerText;

  public final ImageView imageView;

  public final ImageView tourLogo;

  public final ImageView tourBookMark;

  private CardItemBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
      @NonNull MaterialCardView card, @NonNull TextView descriptionText,
      @NonNull TextView footerText, @NonNull ImageView imageView, @NonNull ImageView tourLogo,
      @NonNull ImageView tourBookMark) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.card = card;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
    this.imageView = imageView;
    this.tourLogo = tourLogo;
    this.tourBookMark = tourBookMark;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params, and attachment happens just below if requested. When attachToParent is true,
    // parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_card_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break from any check skips the return and falls through to the throw below, with id still
    // holding the failed lookup. For example, if the title and card are found but descriptionText
    // is not, the message names R.id.descriptionText.
    missingId: {
      id = R.id.cardTitleText;
      TextView titleText = ViewFinder.findView(rootView, R.id.cardTitleText);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewFinder.findView(rootView, R.id.card);
      if (card == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewFinder.findView(rootView, R.id.descriptionText);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewFinder.findView(rootView, R.id.footerText);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewFinder.findView(rootView, R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tourLogo;
      ImageView tourLogo = ViewFinder.findView(rootView, R.id.tourLogo);
      if (tourLogo == null) {
        break missingId;
      }

      id = R.id.tourBookMark;
      ImageView tourBookMark = ViewFinder.findView(rootView, R.id.tourBookMark);
      if (tourBookMark == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast throws ClassCastException
      // if the root is not a FrameLayout.
      return new CardItemBinding((FrameLayout) rootView, titleText, card, descriptionText,
          footerText, imageView, tourLogo, tourBookMark);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

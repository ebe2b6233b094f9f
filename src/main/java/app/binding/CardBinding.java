/*
 * Gives typed access to the views of the card layout. inflate builds the tree from R.layout.card,
 * optionally adds it to a parent, and hands the root to bind. bind looks up each required child by
 * ID in a fixed order and stores it in a final field. The first lookup that returns null ends
 * binding with an exception naming that ID, so a returned instance has every field filled. The
 * root must be a LinearLayout, and it serves as both getRoot's result and the container field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class CardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout chipLayout;

  @NonNull
  public final TextView chipLabel;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final TextView detailLabel;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final ImageView cardIcon1;

  @NonNull
  public final ImageView cardIcon2;

  @NonNull
  public final ImageView cardIcon3;

  /**
   * Private, so bind is the only way to build an instance. Parameters come in bind's lookup order
   * rather than field declaration order, and each argument is stored in the field of the same
   * name.
   */
  private CardBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout chipLayout,
      @NonNull TextView chipLabel, @NonNull ConstraintLayout statusLayout,
      @NonNull TextView statusLabel, @NonNull LinearLayout container,
      @NonNull ConstraintLayout detailLayout, @NonNull TextView detailLabel,
      @NonNull ImageView cardIcon1, @NonNull ImageView cardIcon2, @NonNull ImageView cardIcon3) {
    this.rootView = rootView;
    this.chipLayout = chipLayout;
    this.chipLabel = chipLabel;
    this.statusLayout = statusLayout;
    this.statusLabel = statusLabel;
    this.container = container;
    this.detailLayout = detailLayout;
    this.detailLabel = detailLabel;
    this.cardIcon1 = cardIcon1;
    this.cardIcon2 = cardIcon2;
    this.cardIcon3 = cardIcon3;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout attributes be resolved against
    // the parent's type without attaching it. Attaching is done separately by addView, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the last value assigned survives a break and is
    // available to build the error message after the block.
    int id;
    // Breaks out of this block with id set to the first missing view.
    missingId: {
      id = R.id.chipLayout;
      ConstraintLayout chipLayout = ViewFinder.findChildViewById(rootView, id);
      if (chipLayout == null) {
        break missingId;
      }

      id = R.id.chipLabel;
      TextView chipLabel = ViewFinder.findChildViewById(rootView, id);
      if (chipLabel == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      ConstraintLayout statusLayout = ViewFinder.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = ViewFinder.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      // The container is the root itself, cast to LinearLayout. The cast sits after the first four
      // lookups, so a layout missing chipLayout, chipLabel, statusLayout or statusLabel reports
      // that ID before the root's type is ever checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.detailLayout;
      ConstraintLayout detailLayout = ViewFinder.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.detailLabel;
      TextView detailLabel = ViewFinder.findChildViewById(rootView, id);
      if (detailLabel == null) {
        break missingId;
      }

      id = R.id.cardIcon1;
      ImageView cardIcon1 = ViewFinder.findChildViewById(rootView, id);
      if (cardIcon1 == null) {
        break missingId;
      }

      id = R.id.cardIcon2;
      ImageView cardIcon2 = ViewFinder.findChildViewById(rootView, id);
      if (cardIcon2 == null) {
        break missingId;
      }

      id = R.id.cardIcon3;
      ImageView cardIcon3 = ViewFinder.findChildViewById(rootView, id);
      if (cardIcon3 == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; falling out of the block is impossible because
      // this return ends it.
      return new CardBinding((LinearLayout) rootView, chipLayout, chipLabel, statusLayout,
          statusLabel, container, detailLayout, detailLabel, cardIcon1, cardIcon2, cardIcon3);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name, so the message names the exact view that was not found, e.g. the one for
    // R.id.cardIcon2 if only that icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

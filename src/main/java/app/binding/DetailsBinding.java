/*
 * Collects typed references to a details screen's views from an already created hierarchy; bind is
 * the only factory here, so the caller inflates the layout itself. bind checks fourteen child ids
 * in order, stops at the first absent one and throws with its resource name. The root view must be
 * a ConstraintLayout, and it is stored both as the private root and as the public bottomSheet
 * field. The constructor takes generically named parameters that map onto descriptive public
 * fields, so the argument order in bind is what ties each view to its field.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import eu.ixmero.kompass.R;

import util.ViewFinder;

public final class DetailsBinding {
  /**
   * Same object as bottomSheet, since bind passes the root for both.
   */
  private final ConstraintLayout rootView;

  public final ImageView closeButton;

  public final Button buyButton;

  /**
   * Not looked up by id: bind casts the root view itself into this field.
   */
  public final ConstraintLayout bottomSheet;

  public final TextView titleText;

  public final LinearLayout oneMonthLayout;

  public final TextView tvOneMonthPaymentOption;

  public final LinearLayout oneYearLayout;

  public final TextView tvOneYearPaymentOption;

  public final TextView oneMonthPrice;

  public final TextView oneYearPrice;

  public final LinearLayout threeMonthLayout;

  public final TextView tvThreeMonthPaymentOption;

  public final TextView threeMonthPrice;

  public final TextView subscriptionRenewTimeTextView;

  public final TextView termsText;

  /**
   * Positional parameters map to fields as follows. row1, row2 and row3 go to the one-month,
   * one-year and three-month layouts. text1 and text3 go to the one-month label and price, text2
   * and text4 to the one-year label and price, and text5 and text6 to the three-month label and
   * price. text7 goes to the renew-time text and text8 to the terms text. Reordering same-typed
   * arguments in bind would swap views between fields without a compile error.
   */
  private DetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull Button button, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView titleText, @NonNull LinearLayout row1, @NonNull TextView text1,
      @NonNull LinearLayout row2, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull LinearLayout row3, @NonNull TextView text5,
      @NonNull TextView text6, @NonNull TextView text7, @NonNull TextView text8) {
    this.rootView = rootView;
    this.closeButton = imageView;
    this.buyButton = button;
    this.bottomSheet = contentLayout;
    this.titleText = titleText;
    this.oneMonthLayout = row1;
    this.tvOneMonthPaymentOption = text1;
    this.oneYearLayout = row2;
    this.tvOneYearPaymentOption = text2;
    this.oneMonthPrice = text3;
    this.oneYearPrice = text4;
    this.threeMonthLayout = row3;
    this.tvThreeMonthPaymentOption = text5;
    this.threeMonthPrice = text6;
    this.subscriptionRenewTimeTextView = text7;
    this.termsText = text8;
  }

  @NonNull
  public static DetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any failed check breaks out to the throw below, with id left at the lookup that failed. If
    // the image and button exist but detailsTitleText does not, the message names
    // R.id.detailsTitleText.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewFinder.findView(rootView, R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewFinder.findView(rootView, R.id.button);
      if (button == null) {
        break missingId;
      }

      // The cast happens before the remaining lookups, so a root that is not a ConstraintLayout
      // fails with ClassCastException even if later ids would also be missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      id = R.id.detailsTitleText;
      TextView titleText = ViewFinder.findView(rootView, R.id.detailsTitleText);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.row1;
      LinearLayout row1 = ViewFinder.findView(rootView, R.id.row1);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewFinder.findView(rootView, R.id.text1);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.row2;
      LinearLayout row2 = ViewFinder.findView(rootView, R.id.row2);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewFinder.findView(rootView, R.id.text2);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewFinder.findView(rootView, R.id.text3);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewFinder.findView(rootView, R.id.text4);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.row3;
      LinearLayout row3 = ViewFinder.findView(rootView, R.id.row3);
      if (row3 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = ViewFinder.findView(rootView, R.id.text5);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = ViewFinder.findView(rootView, R.id.text6);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.text7;
      TextView text7 = ViewFinder.findView(rootView, R.id.text7);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.text8;
      TextView text8 = ViewFinder.findView(rootView, R.id.text8);
      if (text8 == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the same root object is passed as both
      // rootView and contentLayout.
      return new DetailsBinding((ConstraintLayout) rootView, imageView, button, contentLayout,
          titleText, row1, text1, row2, text2, text3, text4, row3, text5, text6, text7, text8);
    }
    // Converts the failed numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

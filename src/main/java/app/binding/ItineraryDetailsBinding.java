/*
 * Gathers fourteen child views of a LinearLayout root: eleven TextViews, a RecyclerView and two
 * ProgressBars. bind looks them up by resource ID in ascending ID order. The first lookup that
 * returns null ends the search, and its stored ID becomes a resource name in the thrown
 * NullPointerException. The private constructor is called only when all fourteen are present.
 * Callers must already hold an inflated root view to pass to bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.ViewFinder;

public final class ItineraryDetailsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView distanceView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final ProgressBar linearProgressIndicator;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView noteView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView ratingView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  /**
   * The parameter order follows the lookup order in bind, not the field order: subtitleView and
   * timeView come before listView, and linearProgressIndicator sits just before titleView. With
   * eleven TextView parameters, a misplaced argument still compiles but binds the wrong view.
   */
  private ItineraryDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView actionView,
          @NonNull TextView descriptionView, @NonNull TextView distanceView,
          @NonNull TextView emptyView, @NonNull TextView footerView,
          @NonNull TextView subtitleView, @NonNull TextView timeView,
          @NonNull RecyclerView listView, @NonNull ProgressBar loadingBar,
          @NonNull TextView noteView, @NonNull TextView priceView, @NonNull TextView ratingView,
          @NonNull ProgressBar linearProgressIndicator, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.descriptionView = descriptionView;
    this.distanceView = distanceView;
    this.emptyView = emptyView;
    this.footerView = footerView;
    this.linearProgressIndicator = linearProgressIndicator;
    this.listView = listView;
    this.loadingBar = loadingBar;
    this.noteView = noteView;
    this.priceView = priceView;
    this.ratingView = ratingView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @NonNull
  public static ItineraryDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = 2131362014;
      TextView actionView = (TextView) ViewFinder.findView(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = 2131362326;
      TextView descriptionView = (TextView) ViewFinder.findView(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = 2131362327;
      TextView distanceView = (TextView) ViewFinder.findView(rootView, id);
      if (distanceView == null) {
        break missingId;
      }

      id = 2131363014;
      TextView emptyView = (TextView) ViewFinder.findView(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = 2131363160;
      TextView footerView = (TextView) ViewFinder.findView(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = 2131363161;
      TextView subtitleView = (TextView) ViewFinder.findView(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131363177;
      TextView timeView = (TextView) ViewFinder.findView(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = 2131363179;
      RecyclerView listView = (RecyclerView) ViewFinder.findView(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The two ProgressBars are bound by different IDs. Since both have the same type, the casts
      // would not catch them being swapped.
      id = 2131363180;
      ProgressBar loadingBar = (ProgressBar) ViewFinder.findView(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = 2131363181;
      TextView noteView = (TextView) ViewFinder.findView(rootView, id);
      if (noteView == null) {
        break missingId;
      }

      id = 2131363182;
      TextView priceView = (TextView) ViewFinder.findView(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = 2131363183;
      TextView ratingView = (TextView) ViewFinder.findView(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = 2131363194;
      ProgressBar linearProgressIndicator = (ProgressBar) ViewFinder.findView(rootView, id);
      if (linearProgressIndicator == null) {
        break missingId;
      }

      id = 2131363195;
      TextView titleView = (TextView) ViewFinder.findView(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Arguments are listed in constructor order. A root that is not a LinearLayout fails here
      // with ClassCastException, only after all fourteen lookups have succeeded.
      return new ItineraryDetailsBinding((LinearLayout) rootView, actionView, descriptionView,
          distanceView, emptyView, footerView, subtitleView, timeView, listView, loadingBar,
          noteView, priceView, ratingView, linearProgressIndicator, titleView);
    }
    // If the RecyclerView is absent, for example, id still holds 2131363179 from its last
    // assignment and the message names that resource. The views checked after it are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

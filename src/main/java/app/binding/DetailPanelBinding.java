/*
 * Binds a panel layout whose root is a ConstraintLayout, exposing ten child views of layout,
 * button, progress and text types as typed fields. bind walks ten IDs in a fixed sequence and
 * casts each result to the type its field declares. The first null result aborts the walk and is
 * reported by resource name in a NullPointerException. When all ten resolve, the root is cast and
 * handed to the private constructor with the children, and getRoot returns that root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import util.ViewFinder;

public final class DetailPanelBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout firstContainer;

  public final LinearLayout secondContainer;

  public final ConstraintLayout contentLayout;

  public final LinearLayout thirdContainer;

  public final ImageButton backButton;

  public final ImageButton closeButton;

  public final LinearLayout footerLayout;

  public final CircularProgressIndicator progressIndicator;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Stores the references exactly as bind resolved them; bind has checked each child for null
   * before this runs.
   */
  private DetailPanelBinding(ConstraintLayout rootView, LinearLayout firstContainer,
      LinearLayout secondContainer, ConstraintLayout contentLayout, LinearLayout thirdContainer,
      ImageButton backButton, ImageButton closeButton, LinearLayout footerLayout,
      CircularProgressIndicator progressIndicator, TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.contentLayout = contentLayout;
    this.thirdContainer = thirdContainer;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.footerLayout = footerLayout;
    this.progressIndicator = progressIndicator;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DetailPanelBinding bind(View rootView) {
    int id;
    // The labeled block lets any of the ten null checks jump straight to the shared error path
    // after it, with id naming the failed lookup.
    missingId: {
      id = 2131362139;
      LinearLayout firstContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = 2131362140;
      LinearLayout secondContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = 2131362146;
      // If the view under an ID exists but has another class, the cast throws ClassCastException
      // instead of the missing-view error; this holds for every cast in this method.
      ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362147;
      LinearLayout thirdContainer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = 2131362151;
      ImageButton backButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131362222;
      ImageButton closeButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = 2131362464;
      LinearLayout footerLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131362485;
      CircularProgressIndicator progressIndicator =
          (CircularProgressIndicator) ViewFinder.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = 2131362640;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363232;
      TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only when all ten children were found; the root cast to ConstraintLayout happens
      // here, after every lookup.
      return new DetailPanelBinding((ConstraintLayout) rootView, firstContainer, secondContainer,
          contentLayout, thirdContainer, backButton, closeButton, footerLayout, progressIndicator,
          titleText, subtitleText);
    }
    // Example: if the first six lookups succeed and the footer lookup returns null, id holds the
    // footer's ID and the last three IDs are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to four child views of a layout whose root is a ConstraintLayout. The
 * static bind method looks each child up by resource ID in a fixed order and stops at the first
 * one that is absent. If all four are found, it hands them to the private constructor. Each bind
 * call builds a new instance from the root it is given, and TourPlanningBinding calls it on the
 * root of one of its own children.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.ViewFinder;

public final class BottomActionBinding {
  /**
   * No accessor in this class returns this root, so the public fields are the only way callers
   * reach the views.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private BottomActionBinding(@NonNull ConstraintLayout rootView,
          @NonNull LinearLayout contentLayout, @NonNull TextView textView,
          @NonNull ImageView imageView, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.textView = textView;
  }

  /**
   * The root must itself be a ConstraintLayout, or the cast in the return statement throws
   * ClassCastException once all four lookups have succeeded.
   */
  @NonNull
  public static BottomActionBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      id = 2131361981;
      LinearLayout contentLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131361985;
      TextView textView = (TextView) ViewFinder.findView(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131362599;
      ImageView imageView = (ImageView) ViewFinder.findView(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362889;
      Button actionButton = (Button) ViewFinder.findView(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new BottomActionBinding((ConstraintLayout) rootView, contentLayout, textView, imageView,
          actionButton);
    }
    // This is reached only through a break, so id still holds the ID of the lookup that failed. If
    // the image view is absent, for example, id is 2131362599 and getResourceName turns it into
    // that resource's name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a ConstraintLayout root holding a MultiSlider and two TextViews for its minimum and
 * maximum values. bind takes an already inflated view. Children are checked in the order
 * minValueText, maxValueText, rangeSlider. The first missing one ends binding with a
 * NullPointerException naming its resource. containerLayout is the root itself.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.apptik.widget.MultiSlider;

import app.R;
import util.ViewFinder;

public final class RangeSliderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView minValueText;

  @NonNull
  public final TextView maxValueText;

  @NonNull
  public final MultiSlider rangeSlider;

  private RangeSliderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView minValueText,
      @NonNull TextView maxValueText, @NonNull MultiSlider rangeSlider) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.minValueText = minValueText;
    this.maxValueText = maxValueText;
    this.rangeSlider = rangeSlider;
  }

  @NonNull
  public static RangeSliderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException ahead of the
      // missing-view check.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.minValueText;
      TextView minValueText = ViewFinder.findChildViewById(rootView, id);
      if (minValueText == null) {
        break missingId;
      }

      id = R.id.maxValueText;
      TextView maxValueText = ViewFinder.findChildViewById(rootView, id);
      if (maxValueText == null) {
        break missingId;
      }

      id = R.id.rangeSlider;
      MultiSlider rangeSlider = ViewFinder.findChildViewById(rootView, id);
      if (rangeSlider == null) {
        break missingId;
      }

      return new RangeSliderBinding((ConstraintLayout) rootView, containerLayout, minValueText,
          maxValueText, rangeSlider);
    }
    // For example, with both texts present but no slider, id is R.id.rangeSlider here, and its
    // full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

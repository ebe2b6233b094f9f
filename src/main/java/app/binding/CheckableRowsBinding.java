/*
 * Collects eight child views of a LinearLayout root: two sets of button, label and check box, plus
 * two more image buttons. bind fetches them one by one in a fixed order, and the first absent view
 * ends the search with a NullPointerException naming its resource. Only when all eight are present
 * does it build the instance. The constructor takes its arguments in lookup order, which differs
 * from the field order, so a new view must be added to the parameter list and to the call in bind
 * at matching positions.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import util.ViewFinder;

public final class CheckableRowsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox firstCheckBox;

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final ImageButton fourthButton;

  @NonNull
  public final CheckBox secondCheckBox;

  @NonNull
  public final ImageButton secondButton;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final ImageButton thirdButton;

  /**
   * Several parameters share a type (four ImageButtons, two TextViews, two CheckBoxes), so
   * swapping two of them at the call site still compiles but binds the wrong view.
   */
  private CheckableRowsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton firstButton,
          @NonNull TextView firstLabel, @NonNull CheckBox firstCheckBox,
          @NonNull ImageButton secondButton, @NonNull TextView secondLabel,
          @NonNull CheckBox secondCheckBox, @NonNull ImageButton thirdButton,
          @NonNull ImageButton fourthButton) {
    this.rootView = rootView;
    this.firstCheckBox = firstCheckBox;
    this.firstButton = firstButton;
    this.firstLabel = firstLabel;
    this.fourthButton = fourthButton;
    this.secondCheckBox = secondCheckBox;
    this.secondButton = secondButton;
    this.secondLabel = secondLabel;
    this.thirdButton = thirdButton;
  }

  @NonNull
  public static CheckableRowsBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    missingId: {
      // Lookups run in this order, and when more than one view is missing only the first is
      // reported. With both check boxes absent, for example, the message names the resource for ID
      // 2131362087.
      id = 2131362085;
      ImageButton firstButton = (ImageButton) ViewFinder.findView(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131362086;
      TextView firstLabel = (TextView) ViewFinder.findView(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131362087;
      CheckBox firstCheckBox = (CheckBox) ViewFinder.findView(rootView, id);
      if (firstCheckBox == null) {
        break missingId;
      }

      id = 2131362334;
      ImageButton secondButton = (ImageButton) ViewFinder.findView(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131362335;
      TextView secondLabel = (TextView) ViewFinder.findView(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131362336;
      CheckBox secondCheckBox = (CheckBox) ViewFinder.findView(rootView, id);
      if (secondCheckBox == null) {
        break missingId;
      }

      id = 2131362428;
      ImageButton thirdButton = (ImageButton) ViewFinder.findView(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = 2131362984;
      ImageButton fourthButton = (ImageButton) ViewFinder.findView(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeded, so a root that is not a LinearLayout
      // throws ClassCastException rather than the missing-view exception.
      return new CheckableRowsBinding((LinearLayout) rootView, firstButton, firstLabel, firstCheckBox,
          secondButton, secondLabel, secondCheckBox, thirdButton, fourthButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

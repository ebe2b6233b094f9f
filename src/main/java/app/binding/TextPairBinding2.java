/*
 * Binds a LinearLayout root with two TextViews: labelText, and the view under R.id.valueText,
 * which is exposed as unlockingFailedMessage. bind takes an already inflated root, casts it, and
 * checks both children in order. It throws a NullPointerException naming the first missing id.
 * getRoot and containerLayout both give that same root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.R;
import util.ViewFinder;

public final class TextPairBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView unlockingFailedMessage;

  private TextPairBinding2(@NonNull LinearLayout rootView, @NonNull LinearLayout containerLayout,
      @NonNull TextView labelText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.labelText = labelText;
    this.unlockingFailedMessage = valueText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPairBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Casting first means a root of another type fails with ClassCastException before either
      // text is checked.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.labelText;
      TextView labelText = ViewFinder.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewFinder.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new TextPairBinding2((LinearLayout) rootView, containerLayout, labelText, valueText);
    }
    // If labelText was found but valueText was not, id is R.id.valueText, and its full resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

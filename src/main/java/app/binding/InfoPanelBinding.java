/*
 * Gives typed access to the include_info_panel layout's three FiraTextView children. inflate
 * creates the layout and calls bind, which checks firstText, secondText and thirdText in that
 * order and throws, naming the first one missing. The root must be a LinearLayout; it is held
 * privately and also exposed as the public row field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.view.views.FiraTextView;

import util.ViewFinder;

public final class InfoPanelBinding {
  private final LinearLayout rootView;

  public final FiraTextView firstText;

  /**
   * Not a separate child: bind assigns the root LinearLayout here.
   */
  public final LinearLayout row;

  public final FiraTextView secondText;

  public final FiraTextView thirdText;

  private InfoPanelBinding(@NonNull LinearLayout rootView, @NonNull FiraTextView firstText,
      @NonNull LinearLayout row, @NonNull FiraTextView secondText,
      @NonNull FiraTextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.row = row;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created unattached so the parent contributes only layout params; a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.include_info_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each break jumps past the return to the throw, with id set to the failed lookup. If only
    // thirdText is missing, firstText and secondText are found, id is R.id.thirdText, and that
    // name appears in the message.
    missingId: {
      id = R.id.firstText;
      FiraTextView firstText = ViewFinder.findView(rootView, R.id.firstText);
      if (firstText == null) {
        break missingId;
      }

      // The cast sits between lookups, so a non-LinearLayout root throws ClassCastException only
      // after firstText has been found.
      LinearLayout row = (LinearLayout) rootView;
      id = R.id.secondText;
      FiraTextView secondText = ViewFinder.findView(rootView, R.id.secondText);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.thirdText;
      FiraTextView thirdText = ViewFinder.findView(rootView, R.id.thirdText);
      if (thirdText == null) {
        break missingId;
      }

      return new InfoPanelBinding((LinearLayout) rootView, firstText, row, secondText, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

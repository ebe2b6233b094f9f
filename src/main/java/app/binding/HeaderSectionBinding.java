/*
 * Wraps an inflated LinearLayout and finds three children: a text, a TextView used as a help
 * action and a Button. There is no inflate method, so the root comes from the caller. Lookups run
 * in a fixed order, and the first missing id is reported by name in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds an included header_section: the empty state of a list, its message and the help action.
 * Hidden until a screen shows it.
 */
public final class HeaderSectionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyText;

  /**
   * A TextView rather than a Button despite its name. It needs its own click listener and is
   * styled as text.
   */
  @NonNull
  public final TextView needHelpButton;

  @NonNull
  public final Button contactSupportButton;

  private HeaderSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyText,
      @NonNull TextView needHelpButton, @NonNull Button contactSupportButton) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.needHelpButton = needHelpButton;
    this.contactSupportButton = contactSupportButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyText;
      TextView emptyText = ViewFinder.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The same ids as needHelpButton and contactSupportButton in ErrorLayoutBinding. Each
      // binding searches only under its own root, so the two do not clash.
      id = R.id.needHelpButton;
      TextView needHelpButton = ViewFinder.findChildViewById(rootView, id);
      if (needHelpButton == null) {
        break missingId;
      }

      id = R.id.contactSupportButton;
      Button contactSupportButton = ViewFinder.findChildViewById(rootView, id);
      if (contactSupportButton == null) {
        break missingId;
      }

      // The cast follows the three lookups; a root that is not a LinearLayout fails with a
      // ClassCastException.
      return new HeaderSectionBinding((LinearLayout) rootView, emptyText, needHelpButton,
          contactSupportButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

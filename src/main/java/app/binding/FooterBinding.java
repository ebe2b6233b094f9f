/*
 * Wraps an inflated layout whose root is a LinearLayout, finding the back button and the title
 * text under it. The root is exposed twice, once through getRoot and once as toolbarContainer.
 * Lookups stop at the first missing id, which is reported by name in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds an included footer: a screen's title bar with its back button. Its root is the
 * toolbarContainer.
 */
public final class FooterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout toolbarContainer;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView titleText;

  private FooterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout toolbarContainer,
      @NonNull ImageButton backButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.toolbarContainer = toolbarContainer;
    this.backButton = backButton;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // backButton is checked before titleText, so when both are missing the error names
      // backButton.
      id = R.id.backButton;
      ImageButton backButton = ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // One root object fills both rootView and toolbarContainer, so no separate lookup for the
      // container is made and both refer to the same view.
      return new FooterBinding((LinearLayout) rootView, (LinearLayout) rootView, backButton,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

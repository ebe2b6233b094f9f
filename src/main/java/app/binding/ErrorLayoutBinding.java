/*
 * Wraps an already inflated error layout whose root must be a LinearLayout, finding six child
 * views by id and keeping them in final public fields. There is no inflate method, so the caller
 * supplies the root. The constructor is private, so bind is the only way to get an instance. bind
 * tries the ids in a fixed order, and the first one that is not found stops the walk and is named
 * in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds an included error_layout: the error (or no-results) picture, the message, the retry
 * button and the way to support. Hidden until a screen shows it.
 */
public final class ErrorLayoutBinding {
  /**
   * The root passed to bind, narrowed to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView errorView;

  @NonNull
  public final ImageView noResultsView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final Button footerButton;

  @NonNull
  public final TextView needHelpButton;

  @NonNull
  public final Button contactSupportButton;

  private ErrorLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorView,
      @NonNull ImageView noResultsView, @NonNull TextView firstText, @NonNull Button footerButton,
      @NonNull TextView needHelpButton, @NonNull Button contactSupportButton) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.noResultsView = noResultsView;
    this.firstText = firstText;
    this.footerButton = footerButton;
    this.needHelpButton = needHelpButton;
    this.contactSupportButton = contactSupportButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being tried. When a lookup returns null the block is left with this id still
    // set, so the message names the view that failed.
    int id;
    missingId: {
      id = R.id.errorView;
      ImageView errorView = ViewFinder.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.noResultsView;
      ImageView noResultsView = ViewFinder.findChildViewById(rootView, id);
      if (noResultsView == null) {
        break missingId;
      }

      id = R.id.firstText;
      TextView firstText = ViewFinder.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.footerButton;
      Button footerButton = ViewFinder.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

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

      // The cast runs only after all six lookups succeed. A root of another type passes every
      // lookup and then fails here with a ClassCastException instead of the missing-view message.
      return new ErrorLayoutBinding((LinearLayout) rootView, errorView, noResultsView, firstText,
          footerButton, needHelpButton, contactSupportButton);
    }
    // Reached only through a break. getResourceName turns the int id into its full
    // package:type/entry name, so the message ends in, for example, id/footerButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the two required children of a LinearLayout root, a message TextView and a circular
 * progress indicator, into final fields. There is no inflate here, so bind works on a view that
 * was already inflated elsewhere. containerLayout and the private root hold the same object.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.R;
import util.ViewFinder;

public final class LoadingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  private LoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerLayout,
      @NonNull TextView messageText, @NonNull CircularProgressIndicator loadingIndicator) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.messageText = messageText;
    this.loadingIndicator = loadingIndicator;
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Casting first means a root that is not a LinearLayout fails with ClassCastException before
      // either child is checked.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.messageText;
      TextView messageText = ViewFinder.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      CircularProgressIndicator loadingIndicator = ViewFinder.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      return new LoadingBinding((LinearLayout) rootView, containerLayout, messageText,
          loadingIndicator);
    }
    // id still holds the lookup that failed, for example R.id.loadingIndicator when the message
    // text was found. getResourceName turns it into the full package:type/entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

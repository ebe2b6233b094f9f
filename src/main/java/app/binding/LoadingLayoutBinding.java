/*
 * Gives typed access to the single text view of a loading layout. bind looks it up under the given
 * root and throws naming loadingText if the lookup returns null. Otherwise it wraps the view with
 * the root cast to LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds an included loading_layout: the text shown while a list loads. Hidden until a screen
 * shows it.
 */
public final class LoadingLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingText;

  private LoadingLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.loadingText = loadingText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, any break leaves id at R.id.loadingText, so that is the only name
      // the error can carry.
      id = R.id.loadingText;
      TextView loadingText = ViewFinder.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException here.
      return new LoadingLayoutBinding((LinearLayout) rootView, loadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

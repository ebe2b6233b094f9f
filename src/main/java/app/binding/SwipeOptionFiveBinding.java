/*
 * Inflates or binds a single-button row from swipe_option_five and exposes that button. inflate
 * creates the row and passes its root to bind. bind throws naming the button id if the lookup
 * returns null, and otherwise casts the root to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds swipe_option_five: a row with one button.
 */
public final class SwipeOptionFiveBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  private SwipeOptionFiveBinding(@NonNull LinearLayout rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeOptionFiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the row's own root rather than parent. parent still
    // decides the row's LayoutParams.
    View root = inflater.inflate(R.layout.swipe_option_five, parent, false);
    // A true attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeOptionFiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only id checked is R.id.button, so any break leaves id at that value.
      id = R.id.button;
      Button button = ViewFinder.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException here.
      return new SwipeOptionFiveBinding((LinearLayout) rootView, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

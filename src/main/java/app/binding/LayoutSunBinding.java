/*
 * Gives typed access to the progress bar and the two time labels of a sunrise and sunset panel.
 * bind looks up sunProgress, sunriseText and sunsetText in that order under the given root and
 * throws at the first null result. If all three are found, it wraps them with the root cast to
 * LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import eu.ixmero.kompass.R;
import util.ViewFinder;

/**
 * Binds an included layout_sun: sunrise and sunset, and how far the day has gone between them.
 */
public final class LayoutSunBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar sunProgress;

  @NonNull
  public final TextView sunriseText;

  @NonNull
  public final TextView sunsetText;

  private LayoutSunBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar sunProgress,
      @NonNull TextView sunriseText, @NonNull TextView sunsetText) {
    this.rootView = rootView;
    this.sunProgress = sunProgress;
    this.sunriseText = sunriseText;
    this.sunsetText = sunsetText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSunBinding bind(@NonNull View rootView) {
    // Each step overwrites id before its lookup. If sunriseText is absent, the break leaves id at
    // R.id.sunriseText, so the message names it and sunsetText is never looked up.
    int id;
    missingId: {
      id = R.id.sunProgress;
      ProgressBar sunProgress = ViewFinder.findChildViewById(rootView, id);
      if (sunProgress == null) {
        break missingId;
      }

      id = R.id.sunriseText;
      TextView sunriseText = ViewFinder.findChildViewById(rootView, id);
      if (sunriseText == null) {
        break missingId;
      }

      id = R.id.sunsetText;
      TextView sunsetText = ViewFinder.findChildViewById(rootView, id);
      if (sunsetText == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws a ClassCastException here, after all
      // three children were found.
      return new LayoutSunBinding((LinearLayout) rootView, sunProgress, sunriseText, sunsetText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
